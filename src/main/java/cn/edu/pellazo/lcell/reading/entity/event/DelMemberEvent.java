/*
 * Event carrying memberIds as a single String. The class neither splits nor checks it, so the
 * sender and the receiver decide its format.
 */
package cn.edu.pellazo.lcell.reading.entity.event;

/**
 * 移除小组成员
 */
public class DelMemberEvent {

    private String memberIds;

    public DelMemberEvent(String memberIds) {
        this.memberIds = memberIds;
    }

    public String getMemberIds() {
        return memberIds;
    }

    public void setMemberIds(String memberIds) {
        this.memberIds = memberIds;
    }

}
