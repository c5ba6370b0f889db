/*
 * Wraps android.util.Log so that info, debug and error messages are written only when
 * BuildConfig.DEBUG is true, and release builds drop them. The one-argument overloads forward to
 * the two-argument ones with TAG, so each level keeps its debug check in a single place.
 */
package cn.edu.pellazo.lcell.reading.util;

import android.util.Log;

import cn.edu.pellazo.lcell.reading.BuildConfig;

/**
 * Log that writes only in debug builds. The one-argument forms log under this class's tag.
 */
public class LogUtils {

    private static final String TAG = "LogUtils";

    public static void i(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            // String.valueOf turns a null msg into the text "null", so a null message is still
            // logged as that text.
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }
}
