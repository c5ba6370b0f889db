/*
 * Holds a report: a word amount, a grade, a level, high and low counts, and a list of graded
 * standard descriptions. The int counts read 0 when unset, while the strings and list read null.
 */
package cn.edu.pellazo.lcell.reading.entity;

import java.io.Serializable;
import java.util.List;

public class ReportEntity implements Serializable {
    private int wordAmount;
    /**
     * Each entry carries its own grade, separate from the report-level grade field.
     */
    private List<StandRedEntity> standred;
    private String grade;
    private int highCount;
    private int lowCount;
    private String level;

    public int getLowCount() {
        return lowCount;
    }

    public void setLowCount(int lowCount) {
        this.lowCount = lowCount;
    }

    public int getHighCount() {
        return highCount;
    }

    public void setHighCount(int highCount) {
        this.highCount = highCount;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public int getWordAmount() {
        return wordAmount;
    }

    public void setWordAmount(int wordAmount) {
        this.wordAmount = wordAmount;
    }

    public List<StandRedEntity> getStandred() {
        return standred;
    }

    public void setStandred(List<StandRedEntity> standred) {
        this.standred = standred;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    /**
     * A non-static inner class, so each instance keeps a reference to a ReportEntity and can only
     * be created through one, for example report.new StandRedEntity(); serializing an entry also
     * serializes that enclosing report.
     */
    public class StandRedEntity implements Serializable {

        private String grade;
        private String descOne;
        private String descTwo;

        public String getDescOne() {
            return descOne;
        }

        public void setDescOne(String descOne) {
            this.descOne = descOne;
        }

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public String getDescTwo() {
            return descTwo;
        }

        public void setDescTwo(String descTwo) {
            this.descTwo = descTwo;
        }
    }
}
