/*
 * Holds a semester's id, name and word catalogs, and orders semesters by id.
 */
package cn.edu.pellazo.lcell.reading.entity.back;

import java.io.Serializable;
import java.util.List;

public class Semester implements Serializable, Comparable<Semester> {

    private Long id;
    private String name;
    private List<WordCatalog> catalogs;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<WordCatalog> getCatalogs() {
        return catalogs;
    }

    @Override
    public int compareTo(Semester o) {
        // A null id sorts before any non-null id, and two null ids compare equal; otherwise
        // Long.compareTo decides, so ids 3 and 7 give a negative result.
        if (id == null || o.id == null) {
            return id == null ? (o.id == null ? 0 : -1) : 1;
        }
        return id.compareTo(o.id);
    }
}
