/*
 * Holds one int tag, which is zero until set, in a Java-serializable object.
 */
package cn.edu.pellazo.lcell.reading.entity;

import java.io.Serializable;

public class ExerciseEntity implements Serializable {
    int tag;

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }
}
