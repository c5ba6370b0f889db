/*
 * Holds a poem name and, for each of its questions, the question itself with counts of right and
 * wrong answers.
 */
package cn.edu.pellazo.lcell.reading.entity.back;

import java.io.Serializable;
import java.util.List;

public class PoemsStatisticsQuestions implements Serializable {

    private String poemName;
    private List<PoemsQuestionsStatistics> questions;

    public String getPoemName() {
        return poemName;
    }

    public List<PoemsQuestionsStatistics> getQuestions() {
        return questions;
    }

    public static class PoemsQuestionsStatistics implements Serializable {
        private ExerciseQuestion question;
        /**
         * Both counts are ints that default to 0, so rightCount plus wrongCount can be 0 and must
         * be checked before dividing by it for a ratio.
         */
        private int rightCount;
        private int wrongCount;

        public ExerciseQuestion getQuestion() {
            return question;
        }

        public int getRightCount() {
            return rightCount;
        }

        public int getWrongCount() {
            return wrongCount;
        }
    }
}
