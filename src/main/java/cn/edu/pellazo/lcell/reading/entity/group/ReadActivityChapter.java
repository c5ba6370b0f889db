/*
 * Holds a private BookCatalog list that has no constructor parameter or accessors.
 */
package cn.edu.pellazo.lcell.reading.entity.group;

import cn.edu.pellazo.lcell.reading.entity.back.BookCatalog;

import java.util.List;

public class ReadActivityChapter {
    private List<BookCatalog> mCatalogs;
}
