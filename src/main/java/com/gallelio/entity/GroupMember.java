/*
 * Pairs a catalog entry with an int progress for it; unlike the Serializable entities here it
 * implements no interface.
 */
package com.gallelio.entity;

public class GroupMember{

    /**
     * May be null until set; getCatalog returns whatever was stored.
     */
    private BookCatalog catalog;

    private int catalogProgress;

    public BookCatalog getCatalog() {
        return catalog;
    }

    public void setCatalog(BookCatalog catalog) {
        this.catalog = catalog;
    }

    public int getCatalogProgress() {
        return catalogProgress;
    }

    public void setCatalogProgress(int catalogProgress) {
        this.catalogProgress = catalogProgress;
    }
}
