/*
 * Event pairing a GroupNotice with an int position. The no-arg constructor leaves position at 0
 * and notice null until the setters run.
 */
package cn.edu.pellazo.lcell.reading.entity.event;

import cn.edu.pellazo.lcell.reading.entity.group.GroupNotice;

public class AnnEditEvent {
    private int position;
    private GroupNotice notice;

    public AnnEditEvent() {
    }

    public AnnEditEvent(int position, GroupNotice notice) {
        this.position = position;
        this.notice = notice;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public GroupNotice getNotice() {
        return notice;
    }

    public void setNotice(GroupNotice notice) {
        this.notice = notice;
    }
}
