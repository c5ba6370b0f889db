package cn.edu.pellazo.lcell.reading.entity.back;

import java.io.Serializable;
import java.util.List;

public class LibraryEntity implements Serializable {

    private List<Book> content;
    private long totalElements;

    public List<Book> getContent() {
        return content;
    }

    public long getTotalElements() {
        return totalElements;
    }
}
