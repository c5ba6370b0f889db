package com.gallelio.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The records a page's rows refer to.
 */
public class SanyuContext implements Serializable {
    private List<Group> group;

    public List<Group> getGroup() {
        return group;
    }

    public void setGroup(List<Group> group) {
        this.group = group;
    }
}
