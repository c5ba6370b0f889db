/*
 * Empty class with no fields; receivers can act only on its type.
 */
package cn.edu.pellazo.lcell.reading.entity.event;

public class NotifyUpdateUi {
}
