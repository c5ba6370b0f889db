/*
 * Serializable notice with its GroupParent, id, content, creator id, and created and updated times
 * held as long values.
 */
package cn.edu.pellazo.lcell.reading.entity.group;

import cn.edu.pellazo.lcell.reading.entity.back.GroupParent;

import java.io.Serializable;

public class GroupNotice implements Serializable {

    private GroupParent groupParent;
    private String id;
    private String content;
    private String creatorId;
    private long created;
    private long updated;

    public GroupParent getGroupParent() {
        return groupParent;
    }

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatorId() {
        return creatorId;
    }

    /**
     * Setting created leaves updated unchanged; updated has no setter, so the two times can
     * differ.
     */
    public void setCreated(long created) {
        this.created = created;
    }

    public long getUpdated() {
        return updated;
    }
}
