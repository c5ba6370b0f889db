/*
 * Serializable data holder for one reply to an activity, with getters and setters only and no
 * checks on its values.
 */
package com.gallelio.entity;

import java.io.Serializable;

/**
 * A reply to an activity; status 0/3 not on the wall, 1 applied, 2 on the wall.
 */
public class ReplyActivity implements Serializable {
    private String id;
    private String content;
    private String mediaName;
    /**
     * A plain int, so an unset status reads 0, which falls in the not-on-the-wall group.
     */
    private int status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMediaName() {
        return mediaName;
    }

    public void setMediaName(String mediaName) {
        this.mediaName = mediaName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
