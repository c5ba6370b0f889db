/*
 * Pairs a User with a pass flag for one application entry. It can also carry the applicant's
 * GroupMemberEntity.ContentBean record.
 */
package cn.edu.pellazo.lcell.reading.entity.group;

import cn.edu.pellazo.lcell.reading.entity.back.User;

public class ApplyEntity {
    private GroupMemberEntity.ContentBean content;
    private boolean isPassed;
    private User userbean;

    /**
     * Leaves content null; use the three-argument constructor or setContent when a member record
     * is available.
     */
    public ApplyEntity(boolean isPassed, User userbean) {
        this.isPassed = isPassed;
        this.userbean = userbean;
    }

    public ApplyEntity(boolean isPassed, GroupMemberEntity.ContentBean content, User userbean) {
        this.isPassed = isPassed;
        this.content = content;
        this.userbean = userbean;
    }

    public GroupMemberEntity.ContentBean getContent() {
        return content;
    }

    public void setContent(GroupMemberEntity.ContentBean content) {
        this.content = content;
    }

    public boolean isPassed() {
        return isPassed;
    }

    public void setPassed(boolean passed) {
        isPassed = passed;
    }

    public User getUserbean() {
        return userbean;
    }

    public void setUserbean(User userbean) {
        this.userbean = userbean;
    }

    @Override
    public String toString() {
        // Prints only isPassed and userbean; the content record is not included.
        return "ApplyEntity{" +
                "isPassed=" + isPassed +
                ", userbean=" + userbean +
                '}';
    }
}
