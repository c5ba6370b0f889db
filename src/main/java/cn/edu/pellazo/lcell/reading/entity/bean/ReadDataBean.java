/*
 * Serializable read-only reading summary for one User: progress, time, speed, and counts of
 * excerpts, notes and thumbs-up.
 */
package cn.edu.pellazo.lcell.reading.entity.bean;

import cn.edu.pellazo.lcell.reading.entity.back.User;

import java.io.Serializable;

public class ReadDataBean implements Serializable {

    private User user;
    /**
     * A double, while the other statistics are whole numbers; this class sets no unit or range for
     * it.
     */
    private double readProgress;
    /**
     * A long rather than an int, so totals above the int limit still fit.
     */
    private long readTime;
    private int readSpeed;
    private int excerpt;
    private int note;
    private int thumbUp;

    public User getUser() {
        return user;
    }

    public double getReadProgress() {
        return readProgress;
    }

    public long getReadTime() {
        return readTime;
    }

    public int getReadSpeed() {
        return readSpeed;
    }

    public int getExcerpt() {
        return excerpt;
    }

    public int getNote() {
        return note;
    }

    public int getThumbUp() {
        return thumbUp;
    }
}
