/*
 * Has the same counts and term list as TermsAllCountEntity, plus an outline code object. The
 * counts are not derived from the list or checked against it, and an outline code that was never
 * set reads null. Serialization succeeds only if the outline code and term objects are
 * serializable too.
 */
package cn.edu.pellazo.lcell.reading.entity;

import java.io.Serializable;
import java.util.List;

public class TermsResultEntity implements Serializable {
    private int allTermsCount;
    private int masteryCount;
    private TermsOutlineCodeEntity outlineCode;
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

    public TermsOutlineCodeEntity getOutlineCode() {
        return outlineCode;
    }

    public void setOutlineCode(TermsOutlineCodeEntity outlineCode) {
        this.outlineCode = outlineCode;
    }

    public List<TermsEntity> getTerms() {
        return terms;
    }

    public void setTerms(List<TermsEntity> terms) {
        this.terms = terms;
    }
}
