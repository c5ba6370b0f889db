/*
 * Serializable record of one vocabulary word: a numeric id, the word text, a double score, and a
 * firstSpell string next to a string array named firstSpellArray.
 */
package cn.edu.pellazo.lcell.reading.entity;

import java.io.Serializable;

/**
 * One word of the vocabulary lists.
 */
public class TermsEntity implements Serializable {
    private int id;
    private String terms;
    private double score;
    private String firstSpell;
    /**
     * Stored apart from firstSpell; neither setter derives one from the other, so each must be set
     * on its own or it stays null.
     */
    private String[] firstSpellArray;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTerms() {
        return terms;
    }

    public void setTerms(String terms) {
        this.terms = terms;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public String getFirstSpell() {
        return firstSpell;
    }

    public void setFirstSpell(String firstSpell) {
        this.firstSpell = firstSpell;
    }

    public String[] getFirstSpellArray() {
        return firstSpellArray;
    }

    public void setFirstSpellArray(String[] firstSpellArray) {
        this.firstSpellArray = firstSpellArray;
    }
}
