/*
 * Serializable carrier of one int position, used as a navigation value to the catalog.
 */
package com.gallelio.entity;

import java.io.Serializable;

public class ToCatalog implements Serializable {

    int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
