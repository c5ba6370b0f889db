/*
 * Groups words by catalog within one semester: a semester id and name plus a list of CatalogWords.
 * Each CatalogWords holds a catalog id and name, its own semester name, a WordCatalog, its words
 * and a Book.
 */
package cn.edu.pellazo.lcell.reading.entity.back;

import java.io.Serializable;
import java.util.List;

public class SemesterWords implements Serializable {

    private Long semesterId;
    private String semesterName;
    private List<CatalogWords> catalogWords;

    public Long getSemesterId() {
        return semesterId;
    }

    public String getSemesterName() {
        return semesterName;
    }

    public void setSemesterName(String semesterName) {
        this.semesterName = semesterName;
    }

    public List<CatalogWords> getCatalogWords() {
        return catalogWords;
    }

    public void setCatalogWords(List<CatalogWords> catalogWords) {
        this.catalogWords = catalogWords;
    }

    public static class CatalogWords implements Serializable {
        private String catalogId;
        private String catalogName;
        /**
         * Stored apart from the outer semesterName, and setting one does not update the other, so
         * a caller that needs them equal sets both.
         */
        private String semesterName;
        private WordCatalog catalog;
        private List<Word> words;
        /**
         * book can be set but has no getter, so code outside the class cannot read it back.
         */
        private Book book;

        public String getCatalogId() {
            return catalogId;
        }

        public String getCatalogName() {
            return catalogName;
        }

        public void setCatalogName(String catalogName) {
            this.catalogName = catalogName;
        }

        public String getSemesterName() {
            return semesterName;
        }

        public void setSemesterName(String semesterName) {
            this.semesterName = semesterName;
        }

        public WordCatalog getCatalog() {
            return catalog;
        }

        public void setCatalog(WordCatalog catalog) {
            this.catalog = catalog;
        }

        /**
         * Returned by reference; with no setter, the words change only through this list or by
         * direct field writes.
         */
        public List<Word> getWords() {
            return words;
        }

        public void setBook(Book book) {
            this.book = book;
        }
    }
}
