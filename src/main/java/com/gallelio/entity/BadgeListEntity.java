package com.gallelio.entity;

import java.io.Serializable;

/**
 * A count of one reading action (note, excerpt, search, draw) sent with the reading record,
 * from which the server awards badges.
 */
public class BadgeListEntity implements Serializable {
    private String action;
    private int num;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
