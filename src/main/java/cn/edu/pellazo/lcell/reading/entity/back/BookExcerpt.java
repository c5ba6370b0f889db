/*
 * Serializable excerpt from a book: resource and catalog names, the excerpt text, and an updated
 * time as a primitive long, all read-only here.
 */
package cn.edu.pellazo.lcell.reading.entity.back;

import java.io.Serializable;

public class BookExcerpt implements Serializable {

    private String resourceName;
    private String catalogName;
    private String content;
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

    public long getUpdated() {
        return updated;
    }
}
