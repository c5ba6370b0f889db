/*
 * Holds a single integer tag id, read-only from outside, which reads 0 when unset.
 */
package cn.edu.pellazo.lcell.reading.entity.back;

import java.io.Serializable;

public class MyLikeTag implements Serializable {

    private int tagId;

    public int getTagId() {
        return tagId;
    }
}
