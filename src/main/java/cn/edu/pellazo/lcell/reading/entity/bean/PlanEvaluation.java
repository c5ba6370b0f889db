/*
 * Serializable evaluation result with a top-level score and an EvaluationData holding an id, its
 * own score, a praise text and an encouragement text.
 */
package cn.edu.pellazo.lcell.reading.entity.bean;

import java.io.Serializable;

public class PlanEvaluation implements Serializable {

    /**
     * Separate from evaluation.score; EvaluationData.setScore changes only that inner score, and
     * this outer one has no setter.
     */
    private int score;
    private EvaluationData evaluation;

    public int getScore() {
        return score;
    }

    public EvaluationData getEvaluation() {
        return evaluation;
    }

    public static class EvaluationData implements Serializable {
        private int id;
        private int score;
        private String praise;
        private String encourage;

        public int getId() {
            return id;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public String getPraise() {
            return praise;
        }

        public String getEncourage() {
            return encourage;
        }
    }
}
