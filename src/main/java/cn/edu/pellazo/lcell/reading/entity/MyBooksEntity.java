/*
 * Wraps one page of shelf entries as a list of BooksEntity items.
 */
package cn.edu.pellazo.lcell.reading.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the user's shelf.
 */
public class MyBooksEntity implements Serializable {
    private List<BooksEntity> content;

    public List<BooksEntity> getContent() {
        return content;
    }

    public void setContent(List<BooksEntity> content) {
        this.content = content;
    }
}
