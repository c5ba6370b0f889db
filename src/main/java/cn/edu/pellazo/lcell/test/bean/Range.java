/*
 * Carries the lower and upper character counts of an evaluation as two plain ints; nothing checks
 * that minCount stays at or below maxCount.
 */
package cn.edu.pellazo.lcell.test.bean;

/**
 * How many characters a literacy evaluation tests (yueyeya/words/evaluation/range).
 */
public class Range {

    private int minCount;
    private int maxCount;

    public int getMinCount() {
        return minCount;
    }

    public void setMinCount(int minCount) {
        this.minCount = minCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }
}
