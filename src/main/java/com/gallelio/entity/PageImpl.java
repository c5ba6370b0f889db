/*
 * One page of a paged list. It holds the page's rows, their place in the whole result, and a
 * SanyuContext of records the rows refer to. Its iterator() walks the rows, so callers can loop
 * over the page directly.
 */
package com.gallelio.entity;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

/**
 * A page of a list (Spring page JSON), iterating its content.
 */
public class PageImpl<T> implements PageService<T>, Serializable {
    private List<T> content;
    /**
     * These values are stored as received, not computed. In Spring page JSON, number is
     * zero-based: 45 rows in pages of size 20 give totalPages 3, and the last page has number 2,
     * last true and numberOfElements 5.
     */
    private long totalElements;
    private int totalPages;
    private int number;
    private int size;
    private boolean first;
    private boolean last;
    private int numberOfElements;
    private SanyuContext context;

    /**
     * A null content, as when the JSON has no content key, yields an empty iterator instead of a
     * NullPointerException. Otherwise each call returns a fresh iterator over the same list.
     */
    @Override
    public Iterator<T> iterator() {
        return content == null ? java.util.Collections.<T>emptyList().iterator() : content.iterator();
    }

    public List<T> getContent() {
        return content;
    }

    public void setContent(List<T> content) {
        this.content = content;
    }

    public long getTotalElements() {
        return totalElements;
    }

    public void setTotalElements(long totalElements) {
        this.totalElements = totalElements;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public int getNumberOfElements() {
        return numberOfElements;
    }

    public void setNumberOfElements(int numberOfElements) {
        this.numberOfElements = numberOfElements;
    }

    public SanyuContext getContext() {
        return context;
    }

    public void setContext(SanyuContext context) {
        this.context = context;
    }
}
