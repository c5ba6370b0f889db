/*
 * Serializable event carrying one int status, set only by the constructor; the empty constructor
 * leaves it 0.
 */
package cn.edu.pellazo.lcell.reading.entity.event;

import java.io.Serializable;

public class DownloadEvent implements Serializable {

    private int status;

    public DownloadEvent() {
    }

    public DownloadEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
