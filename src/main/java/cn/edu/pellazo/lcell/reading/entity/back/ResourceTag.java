/*
 * Describes a tag by id, name, parent id and checked flag; the four-argument constructor is the
 * only way ordinary code sets them, and only id and name can be read back.
 */
package cn.edu.pellazo.lcell.reading.entity.back;

import java.io.Serializable;

public class ResourceTag implements Serializable {

    private String id;
    private String name;
    private String parentId;
    private boolean checked;

    public ResourceTag() {
    }

    public ResourceTag(String id, String name, String parentId, boolean checked) {
        this.id = id;
        this.name = name;
        this.parentId = parentId;
        this.checked = checked;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
