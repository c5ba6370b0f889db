/*
 * Holds one exercise question as plain data: its text, type, answer, analysis and list of choices,
 * with each choice reduced to a content string. Every field here, including the choice content,
 * has only a getter, so outside code reads the values but cannot change them through this class.
 */
package cn.edu.pellazo.lcell.reading.entity.back;

import java.io.Serializable;
import java.util.List;

public class ExerciseQuestion implements Serializable {

    private String analysis;
    private String exerciseQuestionsId;
    private String type;
    private String content;
    private String answer;
    private String respondence;
    private List<ExerciseChoice> choices;

    public String getAnalysis() {
        return analysis;
    }

    public String getExerciseQuestionsId() {
        return exerciseQuestionsId;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getAnswer() {
        return answer;
    }

    public String getRespondence() {
        return respondence;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this question.
     */
    public List<ExerciseChoice> getChoices() {
        return choices;
    }

    public static class ExerciseChoice implements Serializable {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
