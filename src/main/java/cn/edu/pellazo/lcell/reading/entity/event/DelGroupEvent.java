/*
 * Serializable event carrying one Group, built either empty or with the group passed to its
 * constructor.
 */
package cn.edu.pellazo.lcell.reading.entity.event;

import cn.edu.pellazo.lcell.reading.entity.back.Group;

import java.io.Serializable;

public class DelGroupEvent implements Serializable {

    private Group group;

    /**
     * The no-argument form leaves group null, so getGroup() returns null for events built this
     * way.
     */
    public DelGroupEvent() {
    }

    /** Posted by GroupManagerActivity after it deleted the group. */
    public DelGroupEvent(Group group) {
        this.group = group;
    }

    public Group getGroup() {
        return group;
    }
}
