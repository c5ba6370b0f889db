/*
 * Serializable holder for a single int position, passed between components as a value.
 */
package com.gallelio.entity;

import java.io.Serializable;

public class Selection implements Serializable{
    int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
