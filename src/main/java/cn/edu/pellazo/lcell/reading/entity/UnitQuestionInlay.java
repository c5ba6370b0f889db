package cn.edu.pellazo.lcell.reading.entity;

import java.io.Serializable;

/**
 * A question inlaid in a unit writing task, with the user's answer.
 */
public class UnitQuestionInlay implements Serializable {
    private String id;
    private String content;
    private String answer;
    private String answerId;
    private boolean checked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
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

    public String getAnswerId() {
        return answerId;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
