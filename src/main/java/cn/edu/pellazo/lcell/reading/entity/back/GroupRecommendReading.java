/*
 * Describes one recommended reading for a group: a book with its catalogs, sections and resource
 * activities, plus a checked flag that is the only field with a setter.
 */
package cn.edu.pellazo.lcell.reading.entity.back;

import java.io.Serializable;
import java.util.List;

public class GroupRecommendReading implements Serializable {

    private String id;
    private Book book;
    private boolean checked;
    private List<BookCatalog> catalogs;
    private List<GroupSection> sections;
    private List<ResourceActivity> resourceActivities;

    public String getId() {
        return id;
    }

    public Book getBook() {
        return book;
    }

    /**
     * Reads false until setChecked is called or the field is written directly.
     */
    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public List<BookCatalog> getCatalogs() {
        return catalogs;
    }

    public List<GroupSection> getSections() {
        return sections;
    }

    public List<ResourceActivity> getResourceActivities() {
        return resourceActivities;
    }
}
