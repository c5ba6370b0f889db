/*
 * Plain data holder for a saved passage, with no logic: each field is read and written only
 * through its getter and setter. Every field type (Long, String, Date) is Serializable, so an
 * excerpt can be passed whole between components.
 */
package com.gallelio.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * A passage of a book the user kept.
 */
public class BookExcerpt implements Serializable {
    /**
     * The ids are boxed Longs, so an unset id stays null rather than 0. Callers must check it
     * before unboxing.
     */
    private Long id;
    private Long highlightId;
    private String title;
    private String content;
    private String selection;
    private String catalogName;
    private String catalogPath;
    private String resourceId;
    private String resourceName;
    /**
     * If read through ServiceGenerator's Gson, a numeric value such as 1500000000000 becomes new
     * Date(1500000000000) directly. A value that is not a number falls back to Gson's default date
     * parsing.
     */
    private Date updated;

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

    public Date getUpdated() {
        return updated;
    }

    public void setUpdated(Date updated) {
        this.updated = updated;
    }
}
