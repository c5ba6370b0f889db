package cn.edu.pellazo.lcell.reading.entity;

import java.io.Serializable;

/**
 * The daily saying shown on the welcome screen.
 */
public class DailyRecommend implements Serializable {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
