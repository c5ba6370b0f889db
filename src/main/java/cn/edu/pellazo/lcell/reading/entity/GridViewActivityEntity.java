package cn.edu.pellazo.lcell.reading.entity;

import java.io.Serializable;

/**
 * One kind of reading activity in the chapter grid: its name and icon.
 */
public class GridViewActivityEntity implements Serializable {
    private String type;
    private int img;

    public GridViewActivityEntity() {
    }

    public GridViewActivityEntity(String type, int img) {
        this.type = type;
        this.img = img;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }
}
