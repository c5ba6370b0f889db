/*
 * Empty class with no members or behaviour.
 */
package cn.edu.pellazo.lcell.reading.adapter;

public class LibDetailAdapter {
}
