/*
 * Generic contract for any object that exposes an id of type T.
 */
package cn.edu.pellazo.lcell.reading.entity.back;

public interface Entity<T> {
    public T getId();
}
