/*
 * Event wrapping one GroupParent. Its accessors are named getGroup and setGroup, although the
 * field and the type are GroupParent.
 */
package cn.edu.pellazo.lcell.reading.entity.event;

import cn.edu.pellazo.lcell.reading.entity.back.GroupParent;

public class EditGroupEvent {
    private GroupParent mGroupParent;

    public EditGroupEvent(GroupParent mGroupParent) {
        this.mGroupParent = mGroupParent;
    }

    public GroupParent getGroup() {
        return mGroupParent;
    }

    public void setGroup(GroupParent mGroupParent) {
        this.mGroupParent = mGroupParent;
    }

}
