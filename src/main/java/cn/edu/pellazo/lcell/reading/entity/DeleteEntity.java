package cn.edu.pellazo.lcell.reading.entity;

import java.io.Serializable;

/**
 * Event: a work or a reply resource was deleted; type tells which, position the list row.
 */
public class DeleteEntity implements Serializable {
    private String type;
    private String resourceId;
    private int position;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
