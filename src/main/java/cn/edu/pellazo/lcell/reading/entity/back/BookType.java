/*
 * Lists the two book kinds, CLASSIC and TEACHING, with ordinals 0 and 1.
 */
package cn.edu.pellazo.lcell.reading.entity.back;

import java.io.Serializable;

public enum BookType implements Serializable {
     CLASSIC,TEACHING
}
