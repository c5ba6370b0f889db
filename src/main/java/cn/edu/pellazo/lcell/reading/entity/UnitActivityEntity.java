package cn.edu.pellazo.lcell.reading.entity;

import java.io.Serializable;

/**
 * The activity created for a unit writing task.
 */
public class UnitActivityEntity implements Serializable {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
