/*
 * Serializable catalog node with a path, id, name and book id, plus a Book link and a
 * TwoAndFourWord result; only the book can be set.
 */
package cn.edu.pellazo.lcell.reading.entity.back;

import java.io.Serializable;

public class WordCatalog implements Serializable {

    private String path;
    /**
     * bookId is a separate field, so setBook leaves it unchanged and the two can differ.
     */
    private Book book;
    private String id;
    private String name;
    private String bookId;
    private TwoAndFourWord result;

    public String getPath() {
        return path;
    }

    public Book getBook() {
        return book;
    }

    public void setBook(Book book) {
        this.book = book;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBookId() {
        return bookId;
    }

    public TwoAndFourWord getResult() {
        return result;
    }
}
