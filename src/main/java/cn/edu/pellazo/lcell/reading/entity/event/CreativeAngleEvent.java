/*
 * Serializable event carrying an int imageId and an activeName. Both come from the single
 * constructor and can be replaced later through setters.
 */
package cn.edu.pellazo.lcell.reading.entity.event;

import java.io.Serializable;

public class CreativeAngleEvent implements Serializable {
    private int imageId;
    private String activeName;

    public CreativeAngleEvent(int imageId, String activeName) {
        this.imageId = imageId;
        this.activeName = activeName;
    }

    public int getImageId() {
        return imageId;
    }

    public void setActiveName(String activeName) {
        this.activeName = activeName;
    }

    public String getActiveName() {
        return this.activeName;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }
}
