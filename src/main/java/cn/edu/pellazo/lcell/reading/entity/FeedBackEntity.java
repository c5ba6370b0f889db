package cn.edu.pellazo.lcell.reading.entity;

import java.io.Serializable;

/**
 * Event: the feedback picture at position was tapped.
 */
public class FeedBackEntity implements Serializable {
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
