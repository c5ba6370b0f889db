/*
 * Holds a total terms count, a mastery count and a list of terms. The counts are set separately
 * and are not derived from the list, so allTermsCount can differ from terms.size() unless callers
 * keep them equal.
 */
package cn.edu.pellazo.lcell.reading.entity;

import java.io.Serializable;
import java.util.List;

public class TermsAllCountEntity implements Serializable {
    private int allTermsCount;
    private int masteryCount;
    private List<TermsEntity> terms;

    public int getAllTermsCount() {
        return allTermsCount;
    }

    public void setAllTermsCount(int allTermsCount) {
        this.allTermsCount = allTermsCount;
    }

    public int getMasteryCount() {
        return masteryCount;
    }

    public void setMasteryCount(int masteryCount) {
        this.masteryCount = masteryCount;
    }

    public List<TermsEntity> getTerms() {
        return terms;
    }

    public void setTerms(List<TermsEntity> terms) {
        this.terms = terms;
    }
}
