package cn.edu.pellazo.lcell.test.bean;

import java.util.List;

/**
 * One group of characters of a literacy evaluation (yueyeya/words/evaluation/{id}/data); finish
 * tells that the evaluation has no more groups.
 */
public class Data {

    private int group;
    private int leftBorder;
    private int rightBorder;
    private boolean finish;
    private List<WordsBean> words;

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public int getLeftBorder() {
        return leftBorder;
    }

    public void setLeftBorder(int leftBorder) {
        this.leftBorder = leftBorder;
    }

    public int getRightBorder() {
        return rightBorder;
    }

    public void setRightBorder(int rightBorder) {
        this.rightBorder = rightBorder;
    }

    public boolean isFinish() {
        return finish;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }

    public List<WordsBean> getWords() {
        return words;
    }

    public void setWords(List<WordsBean> words) {
        this.words = words;
    }

    /**
     * A character to test; isKnow is 0 while unanswered, 1 for 会 and 2 for 不会, and score is
     * "100", "0" or the speech score.
     */
    public static class WordsBean {

        private int id;
        private String word;
        private String score;
        private int isKnow;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getWord() {
            return word;
        }

        public void setWord(String word) {
            this.word = word;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public int getIsKnow() {
            return isKnow;
        }

        public void setIsKnow(int isKnow) {
            this.isKnow = isKnow;
        }
    }
}
