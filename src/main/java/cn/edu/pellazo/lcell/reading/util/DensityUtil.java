package cn.edu.pellazo.lcell.reading.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Unit conversions, and sizes scaled from the design drafts: the landscape draft is 1024 x 768 dp
 * and the portrait one 768 x 1024 dp. A size (w, h) of the draft becomes pixels of this screen, the
 * width scaled by the long (landscape) or short (portrait) side, the height by the other side.
 */
public class DensityUtil {

    private static final float DRAFT_LONG = 1024f;
    private static final float DRAFT_SHORT = 768f;

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float px2sp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    private static float longSide(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return Math.max(dm.widthPixels, dm.heightPixels);
    }

    private static float shortSide(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return Math.min(dm.widthPixels, dm.heightPixels);
    }

    public static int getLandscapeWidth(Context context, float width, float height) {
        return (int) (width * longSide(context) / DRAFT_LONG + 0.5f);
    }

    public static int getLandscapeHeight(Context context, float width, float height) {
        return (int) (height * shortSide(context) / DRAFT_SHORT + 0.5f);
    }

    public static int getPortraitWidth(Context context, float width, float height) {
        return (int) (width * shortSide(context) / DRAFT_SHORT + 0.5f);
    }

    public static int getPortraitHeight(Context context, float width, float height) {
        return (int) (height * longSide(context) / DRAFT_LONG + 0.5f);
    }

    /** Text size in sp of a draft size (sp) on the landscape draft. */
    public static float getLandscapeTextSize(Context context, float size) {
        return size * shortSide(context) / (DRAFT_SHORT * context.getResources().getDisplayMetrics().density);
    }

    /** Text size in sp of a draft size (sp) on the portrait draft. */
    public static float getPortraitTextSize(Context context, float size) {
        return getLandscapeTextSize(context, size);
    }

    public static boolean isTabletDevice(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Moves the view with the given id down by the status bar's height (for screens drawn under a
     * transparent status bar).
     */
    public static void setPaddingTop(Activity activity, int viewId) {
        View view = activity.findViewById(viewId);
        if (view == null) {
            return;
        }
        int statusBarHeight = 0;
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            statusBarHeight = activity.getResources().getDimensionPixelSize(resId);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
                view.getPaddingRight(), view.getPaddingBottom());
    }
}
