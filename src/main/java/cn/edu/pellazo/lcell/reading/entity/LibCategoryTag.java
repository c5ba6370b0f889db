/*
 * Wraps the list of subjects that belong to a library category.
 */
package cn.edu.pellazo.lcell.reading.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The subjects of a library category.
 */
public class LibCategoryTag implements Serializable {
    private List<Subject> content;

    public List<Subject> getContent() {
        return content;
    }

    public void setContent(List<Subject> content) {
        this.content = content;
    }
}
