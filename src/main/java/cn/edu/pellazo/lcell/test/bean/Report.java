/*
 * Holds a date and a mastery count. The setters take primitives, so each getter returns null only
 * until its setter is first called.
 */
package cn.edu.pellazo.lcell.test.bean;

public class Report {

    private Long   date;
    private Integer masteryCount;

    public Long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public Integer getMasteryCount() {
        return masteryCount;
    }

    public void setMasteryCount(int masteryCount) {
        this.masteryCount = masteryCount;
    }
}
