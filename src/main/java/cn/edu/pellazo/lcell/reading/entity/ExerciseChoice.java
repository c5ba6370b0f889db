/*
 * Holds one selectable choice of a question: its text, whether it is an answer, where it sits, and
 * the editing mark. The class has no logic of its own.
 */
package cn.edu.pellazo.lcell.reading.entity;

import java.io.Serializable;

/**
 * One choice of a question. selectType marks it chosen (1) or not (0) while editing.
 */
public class ExerciseChoice implements Serializable {
    private String id;
    private String content;
    private boolean answer;
    /**
     * The position is what the answer string of ExerciseQuestion refers to, so changing a choice's
     * position changes which answer selects it.
     */
    private int position;
    /**
     * Defaults to 0, so by the rule in the class comment a new choice starts out not chosen.
     */
    private int selectType;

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

    public boolean isAnswer() {
        return answer;
    }

    public void setAnswer(boolean answer) {
        this.answer = answer;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getSelectType() {
        return selectType;
    }

    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }
}
