/*
 * Holds a list of books and a separate totalElements count; the two are independent fields, so the
 * count need not equal the list's size.
 */
package cn.edu.pellazo.lcell.reading.entity.back;

import java.io.Serializable;
import java.util.List;

public class LibraryEntity implements Serializable {

    private List<Book> content;
    private int totalElements;

    public List<Book> getContent() {
        return content;
    }

    public int getTotalElements() {
        return totalElements;
    }
}
