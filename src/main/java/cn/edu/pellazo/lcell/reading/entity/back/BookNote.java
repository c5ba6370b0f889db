/*
 * Serializable note on a book passage: like an excerpt, it holds resource and catalog names, the
 * passage content and an updated time, plus the note text itself.
 */
package cn.edu.pellazo.lcell.reading.entity.back;

import java.io.Serializable;

public class BookNote implements Serializable {

    private String resourceName;
    private String catalogName;
    private String content;
    private String note;
    private long updated;

    public String getResourceName() {
        return resourceName;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public String getContent() {
        return content;
    }

    public String getNote() {
        return note;
    }

    public long getUpdated() {
        return updated;
    }
}
