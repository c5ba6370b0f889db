/*
 * A Gson-mapped wrapper whose only field is the option list. Each option has an id, its text, a
 * correctness flag and a clicked flag, each with a getter and setter and no other logic.
 */
package cn.edu.pellazo.lcell.test.bean;

import java.util.List;

/**
 * The options of one rhetoric question (yueyeya/rhetoric/question/{id}, wrapped as
 * {"list": ...}); clicked is the screen's own mark of a tapped option.
 */
public class Answers {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private int id;
        private String answer;
        private boolean isRightAns;
        private boolean clicked;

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

        /**
         * Named by putting an is prefix on the field isRightAns, so the bean property name differs
         * from the field name.
         */
        public boolean isIsRightAns() {
            return isRightAns;
        }

        public void setIsRightAns(boolean isRightAns) {
            this.isRightAns = isRightAns;
        }

        public boolean isClicked() {
            return clicked;
        }

        public void setClicked(boolean clicked) {
            this.clicked = clicked;
        }
    }
}
