package com.gallelio.entity;

/**
 * T is the id type.
 */
public interface Entity<T> {
    /**
     * Returns the id of the entity.
     *
     * @return the id
     */
    T getId();
}
