/*
 * Serializable holder for a styled text annotation. It stores a selection, title, content and
 * highlight string, an int tag, a long highlight id, an int removed-highlight value, a note and a
 * line flag. Every setter stores its value unchanged, and no field is derived from another.
 */
package com.gallelio.entity;

import java.io.Serializable;

public class BookStyle implements Serializable {

    private  String selection;


    private  String title;


    private  String content;


    private String highlight;

    private int tag;
    /**
     * The id is a long while highlightIdRemoved is an int, so copying an id into the removed field
     * needs a narrowing cast that can lose high bits.
     */
    private long highlightId;
    private int highlightIdRemoved;
    private String note;
    /**
     * The accessors drop the field's "is" prefix: they are isLine() and setLine(boolean), and the
     * setter parameter shadows the field, which is why it assigns through this.
     */
    private boolean isLine;

    public boolean isLine() {
        return isLine;
    }

    public void setLine(boolean isLine) {
        this.isLine = isLine;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getHighlightIdRemoved() {
        return highlightIdRemoved;
    }

    public void setHighlightIdRemoved(int highlightIdRemoved) {
        this.highlightIdRemoved = highlightIdRemoved;
    }


    public String getHighlight() {
        return highlight;
    }

    public void setHighlight(String highlight) {
        this.highlight = highlight;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public long getHighlightId() {
        return highlightId;
    }

    public void setHighlightId(long highlightId) {
        this.highlightId = highlightId;
    }

    public String getSelection() {
        return selection;
    }

    public void setSelection(String selection) {
        this.selection = selection;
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
}
