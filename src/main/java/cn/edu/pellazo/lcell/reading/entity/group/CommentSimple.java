/*
 * Empty serializable type with no fields or methods of its own.
 */
package cn.edu.pellazo.lcell.reading.entity.group;

import java.io.Serializable;

public class CommentSimple implements Serializable {
}
