/*
 * Describes one question on its own: its kind, text, explanation, answer string and the lists of
 * choices. A paper places it through ExerciseQuestions, which adds the value of the question and
 * the user's answer. The getItemType method of ExerciseQuestions reads the type string of this
 * class to choose a layout.
 */
package cn.edu.pellazo.lcell.reading.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One question: type is DanXuan, DuoXuan, PanDuan or PaiXu; answer the chosen choice positions.
 */
public class ExerciseQuestion implements Serializable {
    private String id;
    /**
     * Compared as an exact, case-sensitive string by ExerciseQuestions.getItemType. Any spelling
     * other than the four listed falls back to item type 0.
     */
    private String type;
    private String content;
    private String analysis;
    /**
     * Stored as one string; the class neither parses it nor checks it against choices or
     * answerChoice.
     */
    private String answer;
    /**
     * Every choice on offer, while answerChoice is a separate list of the same type. The class
     * does not keep the two lists consistent.
     */
    private List<ExerciseChoice> choices;
    private List<ExerciseChoice> answerChoice;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public List<ExerciseChoice> getChoices() {
        return choices;
    }

    public void setChoices(List<ExerciseChoice> choices) {
        this.choices = choices;
    }

    public List<ExerciseChoice> getAnswerChoice() {
        return answerChoice;
    }

    public void setAnswerChoice(List<ExerciseChoice> answerChoice) {
        this.answerChoice = answerChoice;
    }
}
