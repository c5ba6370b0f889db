/*
 * A single callback through which the caller is handed a SwipeMenu to set up.
 */
package cn.edu.pellazo.lcell.reading.view.pullrefresh.swipemenu.interfaces;

import cn.edu.pellazo.lcell.reading.view.pullrefresh.swipemenu.bean.SwipeMenu;

/**
 * @description 为每种条目类型创建侧滑菜单
 */

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
