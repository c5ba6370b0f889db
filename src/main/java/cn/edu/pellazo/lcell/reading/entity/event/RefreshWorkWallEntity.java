/*
 * Serializable event holding a from string, set only by its constructor and null when built empty.
 */
package cn.edu.pellazo.lcell.reading.entity.event;

import java.io.Serializable;

public class RefreshWorkWallEntity implements Serializable {

    private String from;

    public RefreshWorkWallEntity() {
    }

    public RefreshWorkWallEntity(String from) {
        this.from = from;
    }
}
