/*
 * Serializable record of one reading-progress entry, holding book, catalog, plan and user ids, two
 * int progress values, a word count and a long update value. Every setter stores its argument as
 * given, with no range or null checks. Serializing a populated instance also serializes the nested
 * BookCatalog, so that class must be serializable whenever the field is non-null.
 */
package com.gallelio.entity;

import java.io.Serializable;

public class BookReadProgress implements Serializable {
    /**
     * A nested object alongside catalogId; the code does not keep the two consistent, so either
     * may be set without the other.
     */
    private BookCatalog bookCatalog;
    private String bookId;
    private String catalogId;
    /**
     * Progress values are plain ints with no enforced range; callers decide their scale.
     */
    private int catalogProgress;
    private int id;
    private int lastProgress;
    private int planId;
    /**
     * Stored as a long, so it can hold millisecond-style timestamps without overflow.
     */
    private long updated;
    private String userId;
    private int wordRecord;

    public BookCatalog getBookCatalog() {
        return bookCatalog;
    }

    public void setBookCatalog(BookCatalog bookCatalog) {
        this.bookCatalog = bookCatalog;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public int getCatalogProgress() {
        return catalogProgress;
    }

    public void setCatalogProgress(int catalogProgress) {
        this.catalogProgress = catalogProgress;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLastProgress() {
        return lastProgress;
    }

    public void setLastProgress(int lastProgress) {
        this.lastProgress = lastProgress;
    }

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public long getUpdated() {
        return updated;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getWordRecord() {
        return wordRecord;
    }

    public void setWordRecord(int wordRecord) {
        this.wordRecord = wordRecord;
    }
}
