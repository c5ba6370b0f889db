/*
 * Holds the look of one menu button, which SMListView reads when it builds the popup; every field
 * is a plain value with no checks.
 */
package com.alviren.srlibrary;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a SwipeMenu: its background, width (px) and title with colour and size (sp).
 */
public class SwipeMenuItem {
    private final Context mContext;
    private Drawable background;
    /**
     * Used as the button's layout width in pixels, so a width of 0 gives a button that takes no
     * space.
     */
    private int width;
    private String title;
    /**
     * Defaults to 0, a fully transparent colour, so an unset title can't be seen.
     */
    private int titleColor;
    /**
     * Applied in sp, not px, when the button text is sized.
     */
    private int titleSize;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }
}
