/*
 * Serializable holder for one integer target time, with a no-argument constructor and plain
 * accessors.
 */
package cn.edu.pellazo.lcell.reading.api.service;

import java.io.Serializable;

public class TimeBean implements Serializable {

    private int targetTime;

    public TimeBean() {
    }

    public int getTargetTime() {
        return targetTime;
    }

    public void setTargetTime(int targetTime) {
        this.targetTime = targetTime;
    }
}
