/*
 * Maps the option list of one question to Java objects: one ListBean per option with its id, its
 * text and a flag for a right answer, set and read through plain accessors without any checks.
 */
package cn.edu.pellazo.lcell.test.bean;

import java.util.List;

/**
 * The options of a wrong-answer record (its optionJson string, wrapped as {"list": ...}).
 */
public class OptionJson {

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
         * Bean naming puts "is" before the whole field name, so this accessor pair names the
         * property isRightAns.
         */
        public boolean isIsRightAns() {
            return isRightAns;
        }

        public void setIsRightAns(boolean isRightAns) {
            this.isRightAns = isRightAns;
        }
    }
}
