/*
 * Serializable progress event with a maximum, a current progress and a type, set only through the
 * constructor.
 */
package cn.edu.pellazo.lcell.reading.entity.event;

import java.io.Serializable;

public class DownloadApkEvent implements Serializable {

    private int max;
    private int progress;
    private int type;

    /**
     * The empty constructor leaves max, progress and type all at 0.
     */
    public DownloadApkEvent() {
    }

    public DownloadApkEvent(int max, int progress, int type) {
        this.max = max;
        this.progress = progress;
        this.type = type;
    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }
}
