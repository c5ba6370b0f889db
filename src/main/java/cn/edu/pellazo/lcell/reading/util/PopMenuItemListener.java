package cn.edu.pellazo.lcell.reading.util;

import cn.edu.pellazo.lcell.reading.view.PopMenu;

public interface PopMenuItemListener {
    /**
     * <p>
     * param PopMenu
     * param position Start with 0
     */

    void onItemClick(PopMenu popMenu,int position);

}
