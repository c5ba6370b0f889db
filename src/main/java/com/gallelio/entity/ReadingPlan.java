/*
 * Plain, serializable record of one reading plan: the book it covers, its start and end chapters
 * (as ids and as loaded BookCatalog objects), a target time, seconds already read, a numeric
 * status, a separate boolean target flag, start and latest read-progress snapshots, creation time,
 * a progress value and the owner. Every field changes only through its setter, and no setter keeps
 * related fields in step, so callers must fill the id and object forms of a chapter themselves.
 */
package com.gallelio.entity;

import java.io.Serializable;

public class ReadingPlan implements Serializable {
    /**
     * 计划ID
     */
    private String id;

    /**
     * 图书ID
     */
    private String bookId;

    /**
     * 目标阅读时间
     */
    private int time;

    /**
     * 已读时间, 单位/秒
     */
    private long readTime;

    /**
     * 开始章节ID
     */
    private String startCatalogId;

    /**
     * 结束章节ID
     */
    private String endCatalogId;

    /**
     * 开始章节
     */
    private BookCatalog startCatalog;

    /**
     * 结束章节
     */
    private BookCatalog endCatalog;

    /**
     * 状态
     */
    private int status;

    /**
     * 状态
     */
    private boolean targetStatus;

    /**
     * 开始阅读进度信息
     */
    private BookReadProgress bookReadProgress;

    /**
     * 最后阅读进度信息
     */
    private BookReadProgress lastBookReadProgress;

    /**
     *创建时间
     */
    private long createTime;

    /**
     *阅读进度
     */
    private int progress;

    /**
     *计划拥有者
     */
    private String creator;
    /**
     * Boolean flag kept apart from the int status; the two are read and written independently.
     */
    public boolean isTargetStatus() {
        return targetStatus;
    }

    public void setTargetStatus(boolean targetStatus) {
        this.targetStatus = targetStatus;
    }


    /**
     * Target time; the code gives no unit, unlike readTime, which is in seconds.
     */
    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public long getReadTime() {
        return readTime;
    }

    /**
     * Derived from readTime in seconds by integer division, so partial minutes are dropped: 150
     * seconds gives 2, and 59 gives 0.
     */
    public int getMinute(){
        return (int)(readTime / 60);
    }
    /**
     * Despite the parameter name, this writes readTime (seconds read), not the time field.
     */
    public void setReadTime(long time) {
        this.readTime = time;
    }

    public String getStartCatalogId() {
        return startCatalogId;
    }

    public void setStartCatalogId(String startCatalogId) {
        this.startCatalogId = startCatalogId;
    }

    public String getEndCatalogId() {
        return endCatalogId;
    }

    public void setEndCatalogId(String endCatalogId) {
        this.endCatalogId = endCatalogId;
    }

    /**
     * Not tied to startCatalogId; setting one leaves the other unchanged.
     */
    public BookCatalog getStartCatalog() {
        return startCatalog;
    }

    public void setStartCatalog(BookCatalog startCatalog) {
        this.startCatalog = startCatalog;
    }

    public BookCatalog getEndCatalog() {
        return endCatalog;
    }

    public void setEndCatalog(BookCatalog endCatalog) {
        this.endCatalog = endCatalog;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Snapshot of progress when the plan was started; lastBookReadProgress holds the most recent
     * one.
     */
    public BookReadProgress getBookReadProgress() {
        return bookReadProgress;
    }

    public void setBookReadProgress(BookReadProgress bookReadProgress) {
        this.bookReadProgress = bookReadProgress;
    }

    public BookReadProgress getLastBookReadProgress() {
        return lastBookReadProgress;
    }

    public void setLastBookReadProgress(BookReadProgress lastBookReadProgress) {
        this.lastBookReadProgress = lastBookReadProgress;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }
}
