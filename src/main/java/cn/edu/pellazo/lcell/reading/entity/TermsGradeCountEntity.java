/*
 * Serializable summary row for one grade's vocabulary: an id, a name, an int word count and a
 * double mastery value.
 */
package cn.edu.pellazo.lcell.reading.entity;

import java.io.Serializable;

/**
 * The vocabulary of one grade: the count of words and how much is mastered.
 */
public class TermsGradeCountEntity implements Serializable {
    private int id;
    private String name;
    private int wordsCount;
    /**
     * No range is enforced here, and nothing ties it to wordsCount, so the scale is up to whoever
     * sets it.
     */
    private double mastery;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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

    public double getMastery() {
        return mastery;
    }

    public void setMastery(double mastery) {
        this.mastery = mastery;
    }
}
