package cn.edu.pellazo.lcell.reading.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Guards against a second click on the same thing (named by key) within 800 ms.
 */
public class ClickUtil {

    private static final long INTERVAL = 800;
    private static final Map<String, Long> LAST_CLICKS = new HashMap<>();

    public static boolean isDoubleClick(String key) {
        long now = System.currentTimeMillis();
        Long last = LAST_CLICKS.get(key);
        LAST_CLICKS.put(key, now);
        return last != null && now - last < INTERVAL;
    }
}
