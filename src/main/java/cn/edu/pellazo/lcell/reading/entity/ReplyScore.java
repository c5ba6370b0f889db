package cn.edu.pellazo.lcell.reading.entity;

import java.io.Serializable;

/**
 * The weight of one scoring item (questionId 100 centre, 200 content, 300 language, 400 structure).
 */
public class ReplyScore implements Serializable {
    private String questionId;
    private Integer scale;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public Integer getScale() {
        return scale;
    }

    public void setScale(Integer scale) {
        this.scale = scale;
    }
}
