/*
 * Summarises one poem's exercise results: the poem's id, the wrong questions themselves, how many
 * were wrong and how many questions there were in all.
 */
package cn.edu.pellazo.lcell.reading.entity.back;

import java.io.Serializable;
import java.util.List;

public class PoemsWrongQuestions implements Serializable {
    private String poem;//poem id
    /**
     * Stored apart from wrongQuestions, so it need not equal wrongQuestions.size(); nothing here
     * keeps the two in step.
     */
    private int wrongQuestionsCount;//cuoti shu
    private List<ExerciseQuestion> wrongQuestions;
    /**
     * Total question count; nothing here checks that it is at least wrongQuestionsCount.
     */
    private int AllQuestionsCount;


    public String getPoem() {
        return poem;
    }

    public void setPoem(String poem) {
        this.poem = poem;
    }

    public int getWrongQuestionsCount() {
        return wrongQuestionsCount;
    }

    public void setWrongQuestionsCount(int wrongQuestionsCount) {
        this.wrongQuestionsCount = wrongQuestionsCount;
    }

    public List<ExerciseQuestion> getWrongQuestions() {
        return wrongQuestions;
    }

    public void setWrongQuestions(List<ExerciseQuestion> wrongQuestions) {
        this.wrongQuestions = wrongQuestions;
    }

    public int getAllQuestionsCount() {
        return AllQuestionsCount;
    }

    public void setAllQuestionsCount(int AllQuestionsCount) {
        this.AllQuestionsCount = AllQuestionsCount;
    }
}
