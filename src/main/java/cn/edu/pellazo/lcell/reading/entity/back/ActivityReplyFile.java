/*
 * Serializable file attached to an activity reply, with an id, a name, an int tag, a long created
 * time and its ResourceFile.
 */
package cn.edu.pellazo.lcell.reading.entity.back;

import java.io.Serializable;

public class ActivityReplyFile implements Serializable {

    private String id;
    private String name;
    private int tag;
    private long created;
    private ResourceFile resourceFile;

    public ActivityReplyFile() {
    }

    /**
     * Leaves tag and created at 0 and resourceFile null; of the constructors, only the
     * three-argument one sets tag.
     */
    public ActivityReplyFile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public ActivityReplyFile(String id, String name, int tag) {
        this.id = id;
        this.name = name;
        this.tag = tag;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getTag() {
        return tag;
    }

    public long getCreated() {
        return created;
    }

    public ResourceFile getResourceFile() {
        return resourceFile;
    }
}
