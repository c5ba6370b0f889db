/*
 * Saves and reads one refresh-time string in the "refresh_time" shared preferences file under a
 * single key; both methods open the same file and key, so a value written by setRefreshTime is
 * what getRefreshTime later returns.
 */
package cn.edu.pellazo.lcell.reading.view.pullrefresh.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @description 持久化刷新时间的工具类
 */

public class RefreshTime {
    static final String PRE_NAME = "refresh_time";
    static final String SET_FRESHTIME = "set_refresh_time";

    public static String getRefreshTime(Context context) {
        SharedPreferences sp =
                context.getSharedPreferences(PRE_NAME, Context.MODE_APPEND);
        // Returns an empty string until a time has been stored.
        return sp.getString(SET_FRESHTIME, "");
    }

    public static void setRefreshTime(Context context, String time) {
        SharedPreferences sp =
                context.getSharedPreferences(PRE_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(SET_FRESHTIME, time);
        editor.commit();
    }
}
