/*
 * Serializable shelf entry pairing a book with when it was added, its reading progress and a
 * recommendation flag; it has only plain getters and setters.
 */
package cn.edu.pellazo.lcell.reading.entity;

import cn.edu.pellazo.lcell.reading.entity.back.Book;
import java.io.Serializable;

/**
 * One book on the user's shelf.
 */
public class BooksEntity implements Serializable {
    private Long id;
    private Book book;
    /**
     * Primitive long, so it is 0 when no time is given.
     */
    private long createTime;
    /**
     * Boxed Double, so it can be null when no progress is recorded; callers must check it before
     * unboxing.
     */
    private Double progress;
    private boolean recommend;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Book getBook() {
        return book;
    }

    public void setBook(Book book) {
        this.book = book;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public Double getProgress() {
        return progress;
    }

    public void setProgress(Double progress) {
        this.progress = progress;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }
}
