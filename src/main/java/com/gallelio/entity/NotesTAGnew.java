/*
 * Serializable holder of a single int tag with a getter and setter.
 */
package com.gallelio.entity;

import java.io.Serializable;

public class NotesTAGnew implements Serializable {
    int tag;

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }
}
