/*
 * Holds one row's menu: its context, the items added to it, and its row's view type, which the
 * list sets before handing the menu to the creator so items can differ by row type.
 */
package cn.edu.pellazo.lcell.reading.view.pullrefresh.swipemenu.bean;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 一行的侧滑菜单：由SwipeMenuCreator填入菜单项，按加入顺序从左到右排列
 */

public class SwipeMenu {
    private Context mContext;
    private List<SwipeMenuItem> mItems;
    private int mViewType;

    public SwipeMenu(Context context) {
        mContext = context;
        mItems = new ArrayList<>();
    }

    public Context getContext() {
        return mContext;
    }

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    /**
     * Returns the live list; rows read it only when built, so items added later do not appear.
     */
    public List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }

    /**
     * The adapter's view type of the row the menu belongs to.
     */
    public int getViewType() {
        return mViewType;
    }

    public void setViewType(int viewType) {
        this.mViewType = viewType;
    }
}
