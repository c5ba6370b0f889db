/*
 * Holds one member row in a removal list: a checked flag, the member's
 * GroupMemberEntity.ContentBean record, and an optional User.
 */
package cn.edu.pellazo.lcell.reading.entity.group;

import cn.edu.pellazo.lcell.reading.entity.back.User;

public class DelMemberEntity {
    private boolean isChekced;
    private GroupMemberEntity.ContentBean content;
    private User user;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Leaves user null; set it later with setUser, or use the three-argument constructor.
     */
    public DelMemberEntity(boolean isChekced, GroupMemberEntity.ContentBean content) {
        this.isChekced = isChekced;
        this.content = content;
    }

    public DelMemberEntity(boolean isChekced, GroupMemberEntity.ContentBean content, User user) {
        this.isChekced = isChekced;
        this.content = content;
        this.user = user;
    }

    public boolean isChekced() {
        return isChekced;
    }

    public void setChekced(boolean chekced) {
        isChekced = chekced;
    }

    public GroupMemberEntity.ContentBean getContent() {
        return content;
    }

    public void setContent(GroupMemberEntity.ContentBean content) {
        this.content = content;
    }

    @Override
    public String toString() {
        // Unlike ApplyEntity's text, this includes all three fields.
        return "DelMemberEntity{" +
                "isChekced=" + isChekced +
                ", content=" + content +
                ", user=" + user +
                '}';
    }
}
