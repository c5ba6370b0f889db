/*
 * Colors an activity's status bar and picks dark or light icons for it. Screens such as
 * StructureMeActivity and SentenceTrainActivity call setDarkMode in onCreate with white and mode
 * 1.
 */
package cn.edu.pellazo.lcell.reading;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏工具：设置状态栏颜色和图标的深浅
 */
public class StatusBarUtil {

    /**
     * 状态栏设为 colorRes 的颜色；mode 为 1 时用深色图标（浅色背景），否则浅色图标
     */
    public static void setDarkMode(Activity activity, int colorRes, int mode) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // Translucent status must be off and system bar backgrounds drawn, or setStatusBarColor
        // has no effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = window.getDecorView();
            // Only the light-status-bar bit is changed, keeping the other visibility flags. Any
            // mode but 1, such as 0 or 2, clears it.
            int flags = decorView.getSystemUiVisibility();
            if (mode == 1) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        }
    }
}
