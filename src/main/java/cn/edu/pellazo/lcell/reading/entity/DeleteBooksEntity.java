/*
 * Holds a list of Long ids to remove together; the setter stores the list as given.
 */
package cn.edu.pellazo.lcell.reading.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The shelf entries to remove.
 */
public class DeleteBooksEntity implements Serializable {
    private List<Long> ids;

    public List<Long> getIds() {
        return ids;
    }

    public void setIds(List<Long> ids) {
        this.ids = ids;
    }
}
