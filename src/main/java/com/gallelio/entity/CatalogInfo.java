package com.gallelio.entity;

/**
 * Posted on FolioActivity.BUS about the reading of a chapter: tag 0 carries the chapter's
 * progress (pro, percent), tag 1 tells that the reader is closing.
 */
public class CatalogInfo {
    private int tag;
    private double pro;

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public double getPro() {
        return pro;
    }

    public void setPro(double pro) {
        this.pro = pro;
    }
}
