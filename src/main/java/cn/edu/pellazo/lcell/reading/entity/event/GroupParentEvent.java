/*
 * Empty class with no state; only its type carries meaning.
 */
package cn.edu.pellazo.lcell.reading.entity.event;

public class GroupParentEvent {
}
