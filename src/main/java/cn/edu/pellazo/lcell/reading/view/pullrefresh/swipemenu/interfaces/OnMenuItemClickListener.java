package cn.edu.pellazo.lcell.reading.view.pullrefresh.swipemenu.interfaces;

import cn.edu.pellazo.lcell.reading.view.pullrefresh.swipemenu.bean.SwipeMenu;

/**
 * @description 侧滑菜单项点击
 */

public interface OnMenuItemClickListener {
    /**
     * @param position 条目在adapter中的位置（不含列表头）
     * @param menu     该条目的菜单
     * @param index    菜单项的位置，从0开始
     */
    void onMenuItemClick(int position, SwipeMenu menu, int index);
}
