/*
 * Serializable holder that pairs an answer string with a boolean result flag, read and written
 * only through its getters and setters.
 */
package cn.edu.pellazo.lcell.reading.api.service;

import java.io.Serializable;

public class RecordBean implements Serializable {
    private String answer;
    private boolean resilt;

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public boolean isResilt() {
        return resilt;
    }

    public void setResilt(boolean resilt) {
        this.resilt = resilt;
    }
}
