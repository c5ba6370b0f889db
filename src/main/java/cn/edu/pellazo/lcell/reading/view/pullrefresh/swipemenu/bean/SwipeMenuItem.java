/*
 * Holds the look of one swipe-menu entry: background, icon and width each have a getter and a
 * setter. Only the icon is resolved from a resource id, through the Context given at construction.
 */
package cn.edu.pellazo.lcell.reading.view.pullrefresh.swipemenu.bean;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * @description 侧滑菜单项：背景、图标和宽度（像素）
 */

public class SwipeMenuItem {
    private Context mContext;
    private Drawable icon;
    private Drawable background;
    private int width;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public Drawable getIcon() {
        return icon;
    }

    /**
     * Goes through ContextCompat.getDrawable, so the constructor's Context must not be null when
     * an icon is set.
     */
    public void setIcon(int resId) {
        this.icon = ContextCompat.getDrawable(mContext, resId);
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
}
