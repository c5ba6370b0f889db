/*
 * Places one question in a paper and carries that question's value together with the user's answer
 * and score. It implements MultiItemEntity so that a BaseRecyclerViewAdapter-style multi-type list
 * can pick a layout for each row through getItemType. Every other member is a plain field.
 */
package cn.edu.pellazo.lcell.reading.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.io.Serializable;

/**
 * A question in a paper with its value, and the user's answer while answering.
 */
public class ExerciseQuestions implements MultiItemEntity, Serializable {
    private String id;
    private ExerciseQuestion question;
    /**
     * The value of the question and userScore are separate doubles. The class does not compute one
     * from the other.
     */
    private double value;
    private String userAnswer;
    private double userScore;
    /**
     * Stored as an int and given no meaning inside this class.
     */
    private int choiceViewId;

    /**
     * The adapter's item type, from the question type: DanXuan 0, DuoXuan 1, PanDuan 2, PaiXu 3.
     */
    @Override
    public int getItemType() {
        // A missing question gives a null type. Because each test calls equals on the string
        // literal, a null type simply fails every check and reaches the default.
        String type = question == null ? null : question.getType();
        if ("DuoXuan".equals(type)) {
            return 1;
        }
        if ("PanDuan".equals(type)) {
            return 2;
        }
        if ("PaiXu".equals(type)) {
            return 3;
        }
        // The fallback covers DanXuan, null and any unknown type alike. For example, a type of
        // "TianKong" also renders as item type 0.
        return 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ExerciseQuestion getQuestion() {
        return question;
    }

    public void setQuestion(ExerciseQuestion question) {
        this.question = question;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public double getUserScore() {
        return userScore;
    }

    public void setUserScore(double userScore) {
        this.userScore = userScore;
    }

    public int getChoiceViewId() {
        return choiceViewId;
    }

    public void setChoiceViewId(int choiceViewId) {
        this.choiceViewId = choiceViewId;
    }
}
