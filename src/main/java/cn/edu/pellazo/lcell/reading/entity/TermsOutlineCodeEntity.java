package cn.edu.pellazo.lcell.reading.entity;

import java.io.Serializable;

/**
 * The outline a word list belongs to and its count of words.
 */
public class TermsOutlineCodeEntity implements Serializable {
    private String name;
    private int wordsCount;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getWordsCount() {
        return wordsCount;
    }

    public void setWordsCount(int wordsCount) {
        this.wordsCount = wordsCount;
    }
}
