package cn.edu.pellazo.lcell.test.util;

import android.os.Build;

/**
 * Tells the vendor systems whose status bar needs its own call for dark text.
 */
public class OEMUtils {

    /**
     * MIUI (Xiaomi).
     */
    public static boolean isMiui() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Flyme (Meizu), which names itself in the build's display id.
     */
    public static boolean isFlyme() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }
}
