/*
 * Describes one respondent's answer to one question of an exercise, with the score it got and when
 * it was submitted. Ids sit beside the related User and ExerciseQuestion objects, so a sheet can
 * carry either the id, the object or both.
 */
package cn.edu.pellazo.lcell.reading.entity;

import cn.edu.pellazo.lcell.reading.entity.back.User;

import java.io.Serializable;

public class ExerciseAnswerSheet implements Serializable {

    //答卷ID
    private String id;
    //练习单ID
    private String exerciseId;
    //答题人ID
    private String respondentId;
    //答题人
    private User respondent;
    //问题ID
    private String questionId;
    //问题
    private ExerciseQuestion question;
    //作答内容
    private String respondence;
    //得分
    private Double score;
    //提交时间
    private long submitTime;

    /**
     * Boxed like score, so it stays null until set and can tell "no total" apart from a total of
     * zero.
     */
    private Double totalScore;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getExerciseId() {
        return exerciseId;
    }

    public void setExerciseId(String exerciseId) {
        this.exerciseId = exerciseId;
    }

    public String getRespondentId() {
        return respondentId;
    }

    public void setRespondentId(String respondentId) {
        this.respondentId = respondentId;
    }

    /**
     * Holds the User object separately from respondentId; setting one does not update the other,
     * so callers must keep them matching.
     */
    public User getRespondent() {
        return respondent;
    }

    public void setRespondent(User respondent) {
        this.respondent = respondent;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    /**
     * Like the respondent, this question object is independent of questionId and is not checked
     * against it.
     */
    public ExerciseQuestion getQuestion() {
        return question;
    }

    public void setQuestion(ExerciseQuestion question) {
        this.question = question;
    }

    public String getRespondence() {
        return respondence;
    }

    public void setRespondence(String respondence) {
        this.respondence = respondence;
    }

    /**
     * Returns null until a score is set; unboxing it into a primitive double at that point throws
     * a NullPointerException.
     */
    public Double getScore() {
        return score;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    /**
     * A primitive long, so it reads 0 rather than null when no submit time was set.
     */
    public long getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(long submitTime) {
        this.submitTime = submitTime;
    }

    public Double getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(Double totalScore) {
        this.totalScore = totalScore;
    }
}
