package cn.edu.pellazo.lcell.reading.entity;

import java.io.Serializable;

/**
 * Event: the catalog path a reading activity was opened for.
 */
public class CatalogTag implements Serializable {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
