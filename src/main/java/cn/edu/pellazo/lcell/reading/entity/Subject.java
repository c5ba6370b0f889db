package cn.edu.pellazo.lcell.reading.entity;

import java.io.Serializable;

/**
 * A subject, grade or category: id and name; checked when picked in a list.
 */
public class Subject implements Serializable {
    private int id;
    private String name;
    private boolean checked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
