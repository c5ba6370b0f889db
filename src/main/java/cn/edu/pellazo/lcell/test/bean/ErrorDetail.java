package cn.edu.pellazo.lcell.test.bean;

import java.util.List;

/**
 * A page of wrong answers of one rhetoric type (yueyeya/rhetoric/{id}/wrong/questions): each
 * record holds the question, its options as a JSON string and the answer given (option ids,
 * comma-separated for a multiple-choice question).
 */
public class ErrorDetail {

    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    public static class ContentBean {

        private int id;
        private QuestionBean question;
        private String optionJson;
        private String answer;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public QuestionBean getQuestion() {
            return question;
        }

        public void setQuestion(QuestionBean question) {
            this.question = question;
        }

        public String getOptionJson() {
            return optionJson;
        }

        public void setOptionJson(String optionJson) {
            this.optionJson = optionJson;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public static class QuestionBean {

            private String title;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
