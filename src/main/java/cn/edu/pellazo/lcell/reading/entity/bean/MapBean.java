/*
 * Serializable holder for one module's counts by mastery state (mastered, to consolidate,
 * unmastered) plus a total. It only stores what its setters are given and computes nothing from
 * them.
 */
package cn.edu.pellazo.lcell.reading.entity.bean;

import java.io.Serializable;

public class MapBean implements Serializable {


    private int masteryCount;    //掌握总数
    private String module;
    private int toConsolidateCount;   //待强化总数
    private int unMasteredCount;          //未掌握总数
    /**
     * Set on its own through setAllCount; nothing in this class adds up the three status counts to
     * produce it.
     */
    private int allCount;   //总数



    public int getAllCount() {
        return allCount;
    }

    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }


    public int getUnMasteredCount() {
        return unMasteredCount;
    }

    public void setUnMasteredCount(int unMasteredCount) {
        this.unMasteredCount = unMasteredCount;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public int getToConsolidateCount() {
        return toConsolidateCount;
    }

    public void setToConsolidateCount(int toConsolidateCount) {
        this.toConsolidateCount = toConsolidateCount;
    }

    public int getMasteryCount() {
        return masteryCount;
    }

    public void setMasteryCount(int masteryCount) {
        this.masteryCount = masteryCount;
    }

    @Override
    public String toString() {
        // allCount is not part of this string, so logged output shows only the module and the
        // three status counts.
        return "MapBean{" +
                "unMasteredCount=" + unMasteredCount +
                ", module='" + module + '\'' +
                ", toConsolidateCount=" + toConsolidateCount +
                ", masteryCount=" + masteryCount +
                '}';
    }
}
