/*
 * Holds one file attached to a reply, with its upload state. The constructors fill progressively
 * more of the fields.
 */
package cn.edu.pellazo.lcell.reading.entity;

import cn.edu.pellazo.lcell.reading.entity.back.ResourceFile;
import java.io.Serializable;

/**
 * A file attached to a reply; tag 0 while only local, 1 once uploaded.
 */
public class MediaFileEntity implements Serializable {
    private String id;
    private String name;
    private int tag;
    private ResourceFile resourceFile;

    public MediaFileEntity() {
    }

    /**
     * Leaves tag at 0, which marks the file as local only, and leaves resourceFile null.
     */
    public MediaFileEntity(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Sets the resource file but leaves tag at 0, so the object still counts as not uploaded.
     */
    public MediaFileEntity(String id, String name, ResourceFile resourceFile) {
        this.id = id;
        this.name = name;
        this.resourceFile = resourceFile;
    }

    /**
     * Delegates to the three-argument constructor and then sets tag. For example, new
     * MediaFileEntity(id, name, 1, file) yields an object marked as uploaded.
     */
    public MediaFileEntity(String id, String name, int tag, ResourceFile resourceFile) {
        this(id, name, resourceFile);
        this.tag = tag;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public ResourceFile getResourceFile() {
        return resourceFile;
    }

    public void setResourceFile(ResourceFile resourceFile) {
        this.resourceFile = resourceFile;
    }
}
