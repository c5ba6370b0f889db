/*
 * Carries an entered activity title together with the ids of the activity being renamed and the
 * one it quotes. The two constructors differ only in whether they set type.
 */
package cn.edu.pellazo.lcell.reading.entity;

import cn.edu.pellazo.lcell.reading.entity.back.Activity;
import java.io.Serializable;

/**
 * Event: the title of an activity was entered; questionId and quotaId are the ids of the activity
 * being renamed and of the one it quotes.
 */
public class QuestionEntity implements Serializable {
    private String questionId;
    private String question;
    /**
     * Holds the activity object itself alongside questionId; the class does not check that the two
     * match.
     */
    private Activity activity;
    private String type;
    private String quotaId;

    public QuestionEntity() {
    }

    /**
     * Leaves type null.
     */
    public QuestionEntity(String questionId, String question, Activity activity, String quotaId) {
        this.questionId = questionId;
        this.question = question;
        this.activity = activity;
        this.quotaId = quotaId;
    }

    /**
     * Delegates to the four-argument constructor and then sets type, so both forms fill the other
     * four fields in the same way.
     */
    public QuestionEntity(String questionId, String question, Activity activity, String type, String quotaId) {
        this(questionId, question, activity, quotaId);
        this.type = type;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getQuotaId() {
        return quotaId;
    }

    public void setQuotaId(String quotaId) {
        this.quotaId = quotaId;
    }
}
