/*
 * Holds the mastery counts and grade returned by FunctionApi.getMastery. Gson fills it through the
 * @SerializedName keys, and callers read it through plain getters and setters.
 */
package cn.edu.pellazo.lcell.reading.api.service;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson sets each field from the matching JSON key; any key missing from the response leaves its
 * int at 0 and grade at null.
 */
public class MasteryBean implements Serializable{

        /**
         * toConsolidateCount : 0
         * unMasteredCount : 0
         * allCount : 3
         * grade : 初中
         * masteryCount : 0
         */

        @SerializedName("toConsolidateCount")
        private int toConsolidateCount;
        @SerializedName("unMasteredCount")
        private int unMasteredCount;
        @SerializedName("allCount")
        private int allCount;
        @SerializedName("grade")
        private String grade;
        @SerializedName("masteryCount")
        private int masteryCount;

        public int getToConsolidateCount() {
            return toConsolidateCount;
        }

        public void setToConsolidateCount(int toConsolidateCount) {
            this.toConsolidateCount = toConsolidateCount;
        }

        public int getUnMasteredCount() {
            return unMasteredCount;
        }

        public void setUnMasteredCount(int unMasteredCount) {
            this.unMasteredCount = unMasteredCount;
        }

        public int getAllCount() {
            return allCount;
        }

        public void setAllCount(int allCount) {
            this.allCount = allCount;
        }

        /**
         * The setters assign without checks, so a count can be negative and grade can be any
         * string or null.
         */
        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public int getMasteryCount() {
            return masteryCount;
        }

        public void setMasteryCount(int masteryCount) {
            this.masteryCount = masteryCount;
        }

}
