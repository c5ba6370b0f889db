/*
 * Event holding one GroupParent, given at construction. Its setter is named setGroup rather than
 * setGroupParent, so the get and set names do not match.
 */
package cn.edu.pellazo.lcell.reading.entity.event;

import cn.edu.pellazo.lcell.reading.entity.back.GroupParent;

/**
 * 点击图标，删除小组
 */
public class DelGroupParentEvent {
    private GroupParent groupParent;

    public DelGroupParentEvent(GroupParent groupParent) {
        super();
        this.groupParent = groupParent;
    }

    public GroupParent getGroupParent() {
        return groupParent;
    }

    public void setGroup(GroupParent groupParent) {
        this.groupParent = groupParent;
    }

}
