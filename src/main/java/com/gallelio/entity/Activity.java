/*
 * Plain data holder for a reading activity. It has no logic: each field is read and written only
 * through its own getter and setter. The object, together with its nested Group (which is also
 * Serializable), can be passed whole through Java serialization.
 */
package com.gallelio.entity;

import java.io.Serializable;

/**
 * A reading activity as the reader knows it.
 */
public class Activity implements Serializable {
    private String id;
    private String title;
    /**
     * A boxed Long, so a missing creation time reads as null. Callers must check it before
     * unboxing.
     */
    private Long created;
    /**
     * These primitive counts and flags stay 0 or false when never set, so an absent value cannot
     * be told apart from a real zero.
     */
    private int finishCount;
    private int unfinishCount;
    private int recommendStatus;
    private boolean done;
    private Group group;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Long getCreated() {
        return created;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    public int getFinishCount() {
        return finishCount;
    }

    public void setFinishCount(int finishCount) {
        this.finishCount = finishCount;
    }

    public int getUnfinishCount() {
        return unfinishCount;
    }

    public void setUnfinishCount(int unfinishCount) {
        this.unfinishCount = unfinishCount;
    }

    public int getRecommendStatus() {
        return recommendStatus;
    }

    public void setRecommendStatus(int recommendStatus) {
        this.recommendStatus = recommendStatus;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }
}
