/*
 * Serializable question of a unit writing task, holding its id and text together with an answer
 * string, the id of that answer and a checked flag for selection in a list.
 */
package cn.edu.pellazo.lcell.reading.entity;

import java.io.Serializable;

/**
 * A question inlaid in a unit writing task, with the user's answer.
 */
public class UnitQuestionInlay implements Serializable {
    private int id;
    private String content;
    private String answer;
    private int answerId;
    /**
     * Starts false on a new object and only setChecked changes it, so a list that reuses these
     * objects must clear it itself.
     */
    private boolean checked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getAnswerId() {
        return answerId;
    }

    public void setAnswerId(int answerId) {
        this.answerId = answerId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
