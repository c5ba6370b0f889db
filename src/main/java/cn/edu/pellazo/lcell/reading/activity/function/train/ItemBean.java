/*
 * Public-field record pairing a word with an id and a selection flag.
 */
package cn.edu.pellazo.lcell.reading.activity.function.train;

public class ItemBean {

    public String word;
    public int id;
    public boolean isselect;
}
