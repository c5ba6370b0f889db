/*
 * Serializable word entry with a correctness flag, a numeric value, a catalog id and name, and
 * links to its WordCatalog and Book.
 */
package cn.edu.pellazo.lcell.reading.entity.back;

import java.io.Serializable;

public class Word implements Serializable {

    private boolean isRight;
    private String id;
    private String word;
    private double value;
    /**
     * catalogId and catalogName are kept apart from the catalog object; setCatalog does not update
     * them, and setCatalogName does not touch the catalog.
     */
    private String catalogId;
    private String catalogName;
    private WordCatalog catalog;
    private Book book;

    /**
     * Named isIsRight because the field is isRight; JavaBeans introspection strips the is prefix
     * and decapitalizes, so it reports the property as isRight.
     */
    public boolean isIsRight() {
        return isRight;
    }

    public void setIsRight(boolean isRight) {
        this.isRight = isRight;
    }

    public String getId() {
        return id;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public double getValue() {
        return value;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public WordCatalog getCatalog() {
        return catalog;
    }

    public void setCatalog(WordCatalog catalog) {
        this.catalog = catalog;
    }

    public Book getBook() {
        return book;
    }

    public void setBook(Book book) {
        this.book = book;
    }
}
