/*
 * Holds one point of a structure diagram as a position and its text.
 */
package cn.edu.pellazo.lcell.reading.entity;

import java.io.Serializable;

/**
 * One point of a structure diagram: its place and text.
 */
public class PointEntity implements Serializable {
    private int position;
    private String content;

    public PointEntity() {
    }

    /**
     * Sets both fields at once, while the no-argument constructor leaves position at 0 and content
     * null.
     */
    public PointEntity(int position, String content) {
        this.position = position;
        this.content = content;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
