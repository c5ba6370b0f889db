/*
 * Serializable pair of a file path and a file name; the name can be replaced through setName, but
 * the path has no setter.
 */
package cn.edu.pellazo.lcell.reading.entity.back;

import java.io.Serializable;

public class UploadFile implements Serializable {

    private String path;
    private String name;

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
