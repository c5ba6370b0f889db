/*
 * Serializable book record with id, title, author, publisher, cover, summary, file and url
 * strings, a created Date, a BookType and a nested Content holder. Only id, file, url and the
 * aBoolean flag can be changed through setters; the other fields are read-only here.
 */
package cn.edu.pellazo.lcell.reading.entity.back;

import java.io.Serializable;
import java.util.Date;

public class Book implements Serializable {

    private String id;
    private String title;
    private String author;
    private String publisher;
    private String cover;
    private String summary;
    private String file;
    private String url;
    private Date created;
    private BookType bookType;
    private Content content;
    /**
     * isBoolean and setBoolean drop the field's leading a, so the bean property they form is named
     * boolean.
     */
    private boolean aBoolean;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getCover() {
        return cover;
    }

    public String getSummary() {
        return summary;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Date getCreated() {
        return created;
    }

    public BookType getBookType() {
        return bookType;
    }

    public Content getContent() {
        return content;
    }

    public boolean isBoolean() {
        return aBoolean;
    }

    public void setBoolean(boolean aBoolean) {
        this.aBoolean = aBoolean;
    }

    /**
     * Wraps the book's content string in its own object; it is static, so it holds no link to an
     * outer Book.
     */
    public static class Content implements Serializable {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
