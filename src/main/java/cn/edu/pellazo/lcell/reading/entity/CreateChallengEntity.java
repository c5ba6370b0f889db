package cn.edu.pellazo.lcell.reading.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Event between the challenge editor and its preview: tag says what happened, index the question
 * to scroll to, listQuestion the questions edited in the preview.
 */
public class CreateChallengEntity implements Serializable {
    private int tag;
    private int index;
    private List<ExerciseQuestions> listQuestion;

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public List<ExerciseQuestions> getListQuestion() {
        return listQuestion;
    }

    public void setListQuestion(List<ExerciseQuestions> listQuestion) {
        this.listQuestion = listQuestion;
    }
}
