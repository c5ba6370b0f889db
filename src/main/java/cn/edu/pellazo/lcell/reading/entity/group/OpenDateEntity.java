package cn.edu.pellazo.lcell.reading.entity.group;

import java.io.Serializable;

public class OpenDateEntity implements Serializable {

    private String mode;
    private int year;
    private int month;
    private int day;

    public OpenDateEntity() {
    }

    public OpenDateEntity(String mode, int year, int month, int day) {
        this.mode = mode;
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public String getMode() {
        return mode;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
