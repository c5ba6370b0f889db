/*
 * Tree node for a book's table of contents. Each BookCatalog holds its sub-chapters in children,
 * which can nest to any depth. The whole tree can be Java-serialized because the element type is
 * this same Serializable class.
 */
package com.gallelio.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One chapter of a book; children are its sub-chapters, alreadyRead marks it read in a plan.
 */
public class BookCatalog implements Serializable {
    private String id;
    private String name;
    private String path;
    private boolean alreadyRead;
    /**
     * Null until set, so code that walks the tree must check it before descending.
     */
    private List<BookCatalog> children;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isAlreadyRead() {
        return alreadyRead;
    }

    public void setAlreadyRead(boolean alreadyRead) {
        this.alreadyRead = alreadyRead;
    }

    public List<BookCatalog> getChildren() {
        return children;
    }

    public void setChildren(List<BookCatalog> children) {
        this.children = children;
    }
}
