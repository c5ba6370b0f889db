/*
 * Serializable record of one person's reading statistics: note, excerpt and thumbs-up counts,
 * reading speed, reading time, a fractional reading progress, a user id and a nested User profile.
 * The outer userId and the nested User's id are separate fields, and nothing here keeps them
 * equal. The nested User class is also Serializable, which serializing a populated outer record
 * requires. All accessors are plain field reads and writes with no validation or defaults beyond
 * Java's zero, false and null.
 */
package com.gallelio.entity;

import java.io.Serializable;

public class FindPersonReadDataBean implements Serializable {
    /**
     * Counts stored as ints start at 0, so an unset count cannot be told apart from a real zero.
     */
    private int note;
    private int readSpeed;
    /**
     * Unlike the other figures this is a double, so fractional progress such as 0.5 or 37.5
     * survives without rounding.
     */
    private double readProgress;
    private int thumbUp;
    private String userId;
    /**
     * An int with no unit fixed by this class; conversions are left to callers.
     */
    private int readTime;
    /**
     * The nested profile; null until set, so callers reading its fields must check it first.
     */
    private User user;
    private int excerpt;

    public double getReadProgress() {
        return readProgress;
    }

    public void setReadProgress(double readProgress) {
        this.readProgress = readProgress;
    }

    public int getReadSpeed() {
        return readSpeed;
    }

    public void setReadSpeed(int readSpeed) {
        this.readSpeed = readSpeed;
    }

    public int getReadTime() {
        return readTime;
    }

    public void setReadTime(int readTime) {
        this.readTime = readTime;
    }

    public int getExcerpt() {
        return excerpt;
    }

    public void setExcerpt(int excerpt) {
        this.excerpt = excerpt;
    }

    public int getNote() {
        return note;
    }

    public void setNote(int note) {
        this.note = note;
    }
    public int getThumbUp() {
        return thumbUp;
    }

    public void setThumbUp(int thumbUp) {
        this.thumbUp = thumbUp;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * A static nested class, so it holds no reference to an outer record and can be created or
     * deserialized on its own.
     */
    public static class User implements Serializable {

        /**
         * The id is a String here, while counters elsewhere are ints; comparisons with other ids
         * should use equals rather than ==.
         */
        private String id;
        private String username;
        private String nickname;
        private String phone;
        private String sex;
        private boolean passed;
        private boolean teamMember;
        /**
         * Stored as a double, so fractional point totals are kept.
         */
        private double point;
        private boolean roleEnabled;
        private boolean situationMark;
        private boolean popMark;
        private boolean firstIntoGroup;
        /**
         * Kept as a boolean flag rather than a country value; it can only be true or false.
         */
        private boolean nationality;
        /**
         * Plain int size value with no bounds check; negative values are stored as given.
         */
        private int skn2UserNodeSize;
        /**
         * Booleans default to false, so an unset flag reads the same as an explicit false.
         */
        private boolean pending;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public boolean isPassed() {
            return passed;
        }

        public void setPassed(boolean passed) {
            this.passed = passed;
        }

        public boolean isTeamMember() {
            return teamMember;
        }

        public void setTeamMember(boolean teamMember) {
            this.teamMember = teamMember;
        }

        public double getPoint() {
            return point;
        }

        public void setPoint(double point) {
            this.point = point;
        }

        public boolean isRoleEnabled() {
            return roleEnabled;
        }

        public void setRoleEnabled(boolean roleEnabled) {
            this.roleEnabled = roleEnabled;
        }

        public boolean isSituationMark() {
            return situationMark;
        }

        public void setSituationMark(boolean situationMark) {
            this.situationMark = situationMark;
        }

        public boolean isPopMark() {
            return popMark;
        }

        public void setPopMark(boolean popMark) {
            this.popMark = popMark;
        }

        public boolean isFirstIntoGroup() {
            return firstIntoGroup;
        }

        public void setFirstIntoGroup(boolean firstIntoGroup) {
            this.firstIntoGroup = firstIntoGroup;
        }

        public boolean isNationality() {
            return nationality;
        }

        public void setNationality(boolean nationality) {
            this.nationality = nationality;
        }

        public int getSkn2UserNodeSize() {
            return skn2UserNodeSize;
        }

        public void setSkn2UserNodeSize(int skn2UserNodeSize) {
            this.skn2UserNodeSize = skn2UserNodeSize;
        }

        public boolean isPending() {
            return pending;
        }

        public void setPending(boolean pending) {
            this.pending = pending;
        }
    }
}
