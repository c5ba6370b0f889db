/*
 * Plain, Serializable data holder for one note. It carries the passage (content, selection, the
 * chapter's catalogName and catalogPath, the resource), the note's text and feedback, its author
 * and its thumbs-up state. No method has logic: each getter returns its field and each setter
 * replaces it. No field is derived from another, so callers must keep related fields in step
 * themselves.
 */
package com.gallelio.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * A note on a passage of a book; group marks a note shared with the reading group.
 */
public class BookNote implements Serializable {
    /**
     * Boxed ids stay null when unset, and unboxing them without a check throws
     * NullPointerException.
     */
    private Long id;
    private Long highlightId;
    private String title;
    private String content;
    private String note;
    private String feedback;
    private String selection;
    private String catalogName;
    private String catalogPath;
    private String resourceId;
    private String resourceName;
    /**
     * Gson matches JSON keys to field names, so this flag is read from a key named group even
     * though the getter is isGroup.
     */
    private boolean group;
    /**
     * The author. Java serialization of a note also writes this User, which is itself
     * Serializable.
     */
    private User user;
    private Date updated;
    /**
     * Nothing ties the flag to the count. Calling setThumbup(true) on a note with thumbupCount 4
     * leaves the count at 4, so a caller that toggles a like must also call setThumbupCount(5).
     */
    private boolean thumbup;
    private int thumbupCount;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getHighlightId() {
        return highlightId;
    }

    public void setHighlightId(Long highlightId) {
        this.highlightId = highlightId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public String getSelection() {
        return selection;
    }

    public void setSelection(String selection) {
        this.selection = selection;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public String getCatalogPath() {
        return catalogPath;
    }

    public void setCatalogPath(String catalogPath) {
        this.catalogPath = catalogPath;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Date getUpdated() {
        return updated;
    }

    public void setUpdated(Date updated) {
        this.updated = updated;
    }

    public boolean isThumbup() {
        return thumbup;
    }

    public void setThumbup(boolean thumbup) {
        this.thumbup = thumbup;
    }

    public int getThumbupCount() {
        return thumbupCount;
    }

    public void setThumbupCount(int thumbupCount) {
        this.thumbupCount = thumbupCount;
    }
}
