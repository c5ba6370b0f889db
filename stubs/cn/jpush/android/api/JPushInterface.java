/*
 * Stand-in for the JPush SDK's cn.jpush.android.api.JPushInterface, written from the app's calls
 * (stopPush, resumePush, setAlias; init and setDebugMode for the Application).
 * No push service can be reached here: the alias and the stopped state are kept in the app's
 * preferences, and setAlias answers success (code 0) on the main thread. deliverMessage is the push
 * service's part: it hands a custom message to the app's receiver, as JPush's broadcast does.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class JPushInterface {

    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    private static final String TAG = "JPushInterface";
    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_ALIAS = "alias";
    private static final String KEY_STOPPED = "stopped";

    private static boolean debugMode;

    private JPushInterface() {
    }

    public static void setDebugMode(boolean enable) {
        debugMode = enable;
    }

    public static void init(Context context) {
        if (debugMode) {
            Log.d(TAG, "init, alias '" + prefs(context).getString(KEY_ALIAS, "") + "'");
        }
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, true).apply();
        if (debugMode) Log.d(TAG, "push stopped");
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, false).apply();
        if (debugMode) Log.d(TAG, "push resumed");
    }

    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        prefs(context).edit().putString(KEY_ALIAS, alias == null ? "" : alias).apply();
        if (debugMode) Log.d(TAG, "alias set to '" + alias + "'");
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, alias, null);
                }
            });
        }
    }

    /** Delivers a custom message to the app while its push is on; returns whether it was delivered. */
    public static boolean deliverMessage(Context context, String message) {
        if (prefs(context).getBoolean(KEY_STOPPED, false)) {
            return false;
        }
        String app = context.getPackageName();
        context.sendBroadcast(new Intent(ACTION_MESSAGE_RECEIVED).addCategory(app).setPackage(app)
                .putExtra(EXTRA_MESSAGE, message));
        return true;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
