/*
 * Carries a single Group as an event payload; the constructor and setter both replace the held
 * reference.
 */
package cn.edu.pellazo.lcell.reading.entity.group;

import cn.edu.pellazo.lcell.reading.entity.back.Group;

public class CustomEvent {
    private Group mGroup;

    public CustomEvent(Group mGroup) {
        this.mGroup = mGroup;
    }

    public Group getGroup() {
        return mGroup;
    }

    public void setGroup(Group mGroup) {
        this.mGroup = mGroup;
    }
}
