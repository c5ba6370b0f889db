/*
 * Models one page of a paged list together with its paging figures. An optional context carries
 * the users, books and activities that the rows refer to. Its size and count fields are stored
 * values and are not computed from content, so they can differ from content.size() if they are set
 * inconsistently.
 */
package cn.edu.pellazo.lcell.reading.entity;

import cn.edu.pellazo.lcell.reading.entity.back.Activity;
import cn.edu.pellazo.lcell.reading.entity.back.Book;
import cn.edu.pellazo.lcell.reading.entity.back.User;
import java.io.Serializable;
import java.util.List;

/**
 * A page of a list, with the records that the rows refer to in its context.
 */
public class Page<T> implements Serializable {
    private List<T> content;
    /**
     * This is an int, not a long, so a total above Integer.MAX_VALUE cannot be represented.
     */
    private int totalElements;
    private int totalPages;
    private int number;
    private int size;
    private boolean first;
    private boolean last;
    /**
     * Set separately from content; the class does not check it against content.size().
     */
    private int numberOfElements;
    /**
     * Stays null unless it is set, so code that resolves row references must check for null first.
     */
    private InLine context;

    public List<T> getContent() {
        return content;
    }

    public void setContent(List<T> content) {
        this.content = content;
    }

    public int getTotalElements() {
        return totalElements;
    }

    public void setTotalElements(int totalElements) {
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

    public InLine getContext() {
        return context;
    }

    public void setContext(InLine context) {
        this.context = context;
    }

    /**
     * The records that the page's rows refer to by id.
     */
    public class InLine implements Serializable {
        /**
         * Each list stays null until it is set.
         */
        private List<User> users;
        private List<Book> books;
        private List<Activity> activities;

        public List<User> getUsers() {
            return users;
        }

        public void setUsers(List<User> users) {
            this.users = users;
        }

        public List<Book> getBooks() {
            return books;
        }

        public void setBooks(List<Book> books) {
            this.books = books;
        }

        public List<Activity> getActivities() {
            return activities;
        }

        public void setActivities(List<Activity> activities) {
            this.activities = activities;
        }
    }
}
