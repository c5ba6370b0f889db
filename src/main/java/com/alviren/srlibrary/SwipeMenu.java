package com.alviren.srlibrary;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons a row of an SMListView uncovers, filled by a SwipeMenuCreatorInterfaceUtil.
 */
public class SwipeMenu {
    private final Context mContext;
    private final List<SwipeMenuItem> mItems = new ArrayList<>();

    public SwipeMenu(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
