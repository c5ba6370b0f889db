/*
 * Serializable data holder for one chapter's highlights, with only getters and setters. Content is
 * stored and returned unchanged, so any format it carries is set by whoever writes it.
 */
package com.gallelio.entity;

import java.io.Serializable;

/**
 * The highlights of one chapter; content holds them as the reader writes them.
 */
public class BookHighlight implements Serializable {
    /**
     * Boxed, so an unset id stays null instead of 0.
     */
    private Long id;
    private String content;
    private String catalogName;
    private String catalogPath;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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
}
