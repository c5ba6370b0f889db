/*
 * Serializable answer record that links its own id and answer text to the UnitQuestionInlay it
 * answers.
 */
package cn.edu.pellazo.lcell.reading.entity;

import java.io.Serializable;

/**
 * An answer to an inlaid question.
 */
public class UnitQuestionInlayEntity implements Serializable {
    private int id;
    private String answer;
    /**
     * Holds a reference to the question object, not its id, so several answers can point at one
     * shared question.
     */
    private UnitQuestionInlay question;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public UnitQuestionInlay getQuestion() {
        return question;
    }

    public void setQuestion(UnitQuestionInlay question) {
        this.question = question;
    }
}
