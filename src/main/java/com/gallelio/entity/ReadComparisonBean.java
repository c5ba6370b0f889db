/*
 * Serializable record comparing one user's reading position with others. It holds a current-user
 * flag, user id and name, a position label and percentage, high and low ratios, and a text
 * proposal. Numeric-looking values are kept as Strings.
 */
package com.gallelio.entity;

import java.io.Serializable;

public class ReadComparisonBean implements Serializable {


    /**
     * current : false
     * positionPercentage : -50
     * position : down
     * ratioHigh : 50
     * ratioLow : 68
     * proposal : 你的进度落后于大家，请务必在12月3日完成作品的阅读。
     */

    private boolean current;
    /**
     * The id and name are independent fields; setting one does not update the other.
     */
    private String userId;
    private String userName;
    /**
     * Kept as text, so a value like -50 must be parsed by the caller; Integer.parseInt("-50")
     * gives -50, and non-numeric text throws NumberFormatException.
     */
    private String positionPercentage;
    private String position;
    /**
     * The ratios are also Strings; comparing them as text orders "50" after "100", so parse them
     * before numeric comparison.
     */
    private String ratioHigh;
    private String ratioLow;
    private String proposal;

    public boolean isCurrent() {
        return current;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPositionPercentage() {
        return positionPercentage;
    }

    public void setPositionPercentage(String positionPercentage) {
        this.positionPercentage = positionPercentage;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getRatioHigh() {
        return ratioHigh;
    }

    public void setRatioHigh(String ratioHigh) {
        this.ratioHigh = ratioHigh;
    }

    public String getRatioLow() {
        return ratioLow;
    }

    public void setRatioLow(String ratioLow) {
        this.ratioLow = ratioLow;
    }

    public String getProposal() {
        return proposal;
    }

    public void setProposal(String proposal) {
        this.proposal = proposal;
    }
}
