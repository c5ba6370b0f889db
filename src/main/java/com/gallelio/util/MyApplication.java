package com.gallelio.util;

/**
 * App-wide reader state.
 */
public class MyApplication {
    /**
     * The reading screen's brightness (亮度); -1 = follow the system.
     */
    public static int liangdu = -1;
}
