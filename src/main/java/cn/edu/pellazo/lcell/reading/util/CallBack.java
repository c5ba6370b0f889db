package cn.edu.pellazo.lcell.reading.util;

/**
 * Hands one result back to the caller.
 */
public interface CallBack<T> {
    void done(T result);
}
