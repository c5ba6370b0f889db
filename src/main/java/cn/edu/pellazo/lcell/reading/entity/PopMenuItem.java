/*
 * Describes one pop-menu row. The same object is reused with a position to report which row was
 * picked.
 */
package cn.edu.pellazo.lcell.reading.entity;

import android.graphics.drawable.Drawable;
import java.io.Serializable;

/**
 * One row of a pop menu: title and icon; posted with a position when a row is picked.
 */
public class PopMenuItem implements Serializable {
    private String title;
    /**
     * Marked transient, so Java serialization does not write it. A copy restored from serialized
     * form has a null drawable, and a reader must handle that.
     */
    private transient Drawable drawable;
    private int position;

    public PopMenuItem() {
    }

    /**
     * Leaves position at 0, which is also a valid index, so this form cannot mark an object as
     * unpicked.
     */
    public PopMenuItem(String title, Drawable drawable) {
        this.title = title;
        this.drawable = drawable;
    }

    /**
     * Sets the row index along with the title and icon.
     */
    public PopMenuItem(String title, Drawable drawable, int position) {
        this.title = title;
        this.drawable = drawable;
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
