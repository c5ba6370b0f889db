/*
 * Single-method callback that receives a SwipeMenu instance through create.
 */
package com.alviren.srlibrary.interfaceutil;

import com.alviren.srlibrary.SwipeMenu;

public interface SwipeMenuCreatorInterfaceUtil {
    void create(SwipeMenu menu);
}
