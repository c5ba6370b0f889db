/*
 * Holds one evidence link as plain fields, each with a getter and setter and no other logic. Every
 * field starts as null or zero until it is set, so callers must not assume that any of them is
 * filled.
 */
package cn.edu.pellazo.lcell.reading.entity;

import java.io.Serializable;

/**
 * One link of an evidence chain: the word, the evidence text, the page and when it was taken.
 */
public class EvidenceChainEntity implements Serializable {
    private String type;
    private String word;
    private String evidence;
    private int page;
    /**
     * Stored as a long; the class fixes no unit or epoch for it.
     */
    private long time;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getEvidence() {
        return evidence;
    }

    public void setEvidence(String evidence) {
        this.evidence = evidence;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
