/*
 * Holds one submitted answer per question: the question and chosen answer ids as strings, whether
 * it was right, and the options shown, each as id, text and right-answer flag. The outer class has
 * no fields, so only UserAnsBean objects carry data.
 */
package cn.edu.pellazo.lcell.test.bean;

import java.util.List;

/**
 * The answers sent with POST yueyeya/rhetoric/{id}/questions, a JSON array of UserAnsBean (the
 * getters give the JSON names).
 */
public class RequestAnswers {

    public static class UserAnsBean {

        /**
         * Both ids are Strings here while option ids are ints, so numeric ids must be turned into
         * text before they are set.
         */
        private String questionId;
        private String answerId;
        private boolean result;
        private List<OptionJsonBean> optionJson;

        public String getQuestionId() {
            return questionId;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public String getAnswerId() {
            return answerId;
        }

        public void setAnswerId(String answerId) {
            this.answerId = answerId;
        }

        public boolean isResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        public List<OptionJsonBean> getOptionJson() {
            return optionJson;
        }

        public void setOptionJson(List<OptionJsonBean> optionJson) {
            this.optionJson = optionJson;
        }

        /**
         * Same fields and accessors as OptionJson.ListBean but a separate class, so a change to
         * one is not reflected in the other.
         */
        public static class OptionJsonBean {

            private int id;
            private String answer;
            private boolean isRightAns;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getAnswer() {
                return answer;
            }

            public void setAnswer(String answer) {
                this.answer = answer;
            }

            public boolean isIsRightAns() {
                return isRightAns;
            }

            public void setIsRightAns(boolean isRightAns) {
                this.isRightAns = isRightAns;
            }
        }
    }
}
