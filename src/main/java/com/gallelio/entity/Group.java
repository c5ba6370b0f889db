/*
 * Serializable data holder for a reading group's settings and plan, with getters and setters only.
 * catalogs holds BookCatalog trees and sections holds GroupSection entries. Neither list is copied
 * on get or set, so callers share, and can change, the same list object.
 */
package com.gallelio.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A reading group as the reader knows it.
 */
public class Group implements Serializable {
    private String id;
    private int type;
    /**
     * creatorId and creator are set separately and nothing keeps them in agreement, so either may
     * be present without the other.
     */
    private String creatorId;
    private User creator;
    /**
     * Matches a NotesSpinnerAdapter position, so a value outside that adapter's array has no entry
     * to show.
     */
    private int noteStatus;
    private boolean instantFeedback;
    /**
     * recruitTime is a nullable Long, while startTime is a primitive long that reads 0 when never
     * set.
     */
    private Long recruitTime;
    private long startTime;
    private List<BookCatalog> catalogs;
    private List<GroupSection> sections;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public User getCreator() {
        return creator;
    }

    public void setCreator(User creator) {
        this.creator = creator;
    }

    public int getNoteStatus() {
        return noteStatus;
    }

    public void setNoteStatus(int noteStatus) {
        this.noteStatus = noteStatus;
    }

    public boolean isInstantFeedback() {
        return instantFeedback;
    }

    public void setInstantFeedback(boolean instantFeedback) {
        this.instantFeedback = instantFeedback;
    }

    public Long getRecruitTime() {
        return recruitTime;
    }

    public void setRecruitTime(Long recruitTime) {
        this.recruitTime = recruitTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public List<BookCatalog> getCatalogs() {
        return catalogs;
    }

    public void setCatalogs(List<BookCatalog> catalogs) {
        this.catalogs = catalogs;
    }

    public List<GroupSection> getSections() {
        return sections;
    }

    public void setSections(List<GroupSection> sections) {
        this.sections = sections;
    }
}
