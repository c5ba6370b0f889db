/*
 * Pairs a badge with the time it was created; neither field is derived.
 */
package cn.edu.pellazo.lcell.reading.entity;

import java.io.Serializable;

/**
 * A badge the user was given.
 */
public class NoticeBadgeEntity implements Serializable {
    private Badge badge;
    /**
     * A long with no unit fixed by the class.
     */
    private long createTime;

    public Badge getBadge() {
        return badge;
    }

    public void setBadge(Badge badge) {
        this.badge = badge;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
