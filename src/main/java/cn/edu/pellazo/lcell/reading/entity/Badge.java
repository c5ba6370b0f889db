/*
 * Serializable badge record that can nest: a category carries its member badges in badges, and
 * those entries use this same class. Its fields are plain values with getters and setters and no
 * logic.
 */
package cn.edu.pellazo.lcell.reading.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One badge, or a badge category whose badges list holds its badges.
 */
public class Badge implements Serializable {
    private String name;
    private String discription;
    private String path;
    /**
     * Boxed, so it stays null when no time is given.
     */
    private Long createTime;
    private String userRecord;
    /**
     * Primitive, so a badge without this value reads as false, not lit.
     */
    private boolean light;
    /**
     * Each nested entry may carry its own list, so the tree has no fixed depth.
     */
    private List<Badge> badges;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDiscription() {
        return discription;
    }

    public void setDiscription(String discription) {
        this.discription = discription;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getUserRecord() {
        return userRecord;
    }

    public void setUserRecord(String userRecord) {
        this.userRecord = userRecord;
    }

    public boolean isLight() {
        return light;
    }

    public void setLight(boolean light) {
        this.light = light;
    }

    public List<Badge> getBadges() {
        return badges;
    }

    public void setBadges(List<Badge> badges) {
        this.badges = badges;
    }
}
