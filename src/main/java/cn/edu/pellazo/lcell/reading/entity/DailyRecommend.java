package cn.edu.pellazo.lcell.reading.entity;

import java.io.Serializable;

/**
 * The daily saying shown on the welcome screen.
 */
public class DailyRecommend implements Serializable {
    private String id;
    private String content;
    private String author;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }
}
