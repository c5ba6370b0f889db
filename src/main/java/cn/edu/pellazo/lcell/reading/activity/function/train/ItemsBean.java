/*
 * Public-field record of a word, an id and a selection flag.
 */
package cn.edu.pellazo.lcell.reading.activity.function.train;

public class ItemsBean {

    public String word;
    public int id;
    public boolean isselect;
}
