package com.gallelio.entity;

import java.util.List;

/**
 * One page of a paged result; iterating it walks the page content.
 */
public interface PageService<T> extends Iterable<T> {
    /**
     * Returns the number of the current {@link PageService}.
     *
     * @return the number of the current {@link PageService}.
     */
    int getNumber();

    /**
     * Returns the number of total pages.
     *
     * @return the number of total pages
     */
    int getTotalPages();

    /**
     * Returns the page content as {@link List}.
     *
     * @return the page content as {@link List}
     */
    List<T> getContent();

    /**
     * Returns the number of elements in the current {@link PageService}.
     *
     * @return the number of elements in the current {@link PageService}
     */
    int getNumberOfElements();

    /**
     * Returns the total amount of elements.
     *
     * @return the total amount of elements
     */
    long getTotalElements();

    /**
     * Returns the context of the {@link PageService}.
     *
     * @return the context of the {@link PageService}
     */
    SanyuContext getContext();
}
