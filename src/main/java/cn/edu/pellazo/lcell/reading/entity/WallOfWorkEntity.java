/*
 * Holds a title and a clicked flag, which starts false; the flag is changed only through
 * setClicked.
 */
package cn.edu.pellazo.lcell.reading.entity;

public class WallOfWorkEntity {
    private String title;
    private boolean isClicked;

    public String getTitle() {
        return title;
    }

    public boolean isClicked() {
        return isClicked;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setClicked(boolean clicked) {
        isClicked = clicked;
    }
}
