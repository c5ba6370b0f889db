/*
 * Shows toasts through one lazily created singleton that keeps a single Toast and reuses it. Every
 * show request is posted to a Handler bound to the main looper, so callers on any thread get the
 * same behaviour, and mToast is read and written only on the main thread. A separate static helper
 * shows a one-off toast with a custom image-and-text layout, centred on screen.
 */
package cn.edu.pellazo.lcell.reading.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.pellazo.lcell.reading.R;

/**
 * Description: Toast 工具类 （统一控制）
 */
public class ToastUtil {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ToastUtil sToastUtil = null;
    private Toast mToast = null;
    protected Handler handler = new Handler(Looper.getMainLooper());

    public static ToastUtil getInstance() {
        if (sToastUtil == null) {
            synchronized (ToastUtil.class) {
                if (sToastUtil == null) {
                    sToastUtil = new ToastUtil();
                }
            }
        }
        return sToastUtil;
    }

    public void showToast(final String tips) {
        showToast(tips, Toast.LENGTH_SHORT);
    }

    public void showToast(final int resId) {
        showToast(resId, Toast.LENGTH_SHORT);
    }

    public void showToast(final String tips, final int duration) {
        if (TextUtils.isEmpty(tips)) {
            return;
        }
        // Posting to the main-looper handler puts Toast creation and updates on the UI thread,
        // whatever thread the caller is on.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // After the first call, later messages change the text and duration of the same
                // Toast and show it again, so a newer message replaces an older one on screen.
                if (mToast == null) {
                    mToast = Toast.makeText(ApplicationUtil.getAppContext(), tips, duration);
                    mToast.show();
                } else {
                    mToast.setText(tips);
                    mToast.setDuration(duration);
                    mToast.show();
                }
            }
        });
    }

    public void showToast(final int resId, final int duration) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mToast == null) {
                    mToast = Toast.makeText(ApplicationUtil.getAppContext(), resId, duration);
                    mToast.show();
                } else {
                    mToast.setText(resId);
                    mToast.setDuration(duration);
                    mToast.show();
                }
            }
        });
    }

    public static void showImgToast(Context context, String msg) {
        // Builds a new Toast on every call; it does not use or change the shared mToast.
        Toast toast = new Toast(context);
        View inflate = LayoutInflater.from(context).inflate(R.layout.toast_img_text, null);
        TextView tv_toast_tip = inflate.findViewById(R.id.tv_toast_tip);
        tv_toast_tip.setText(msg);
        toast.setView(inflate);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
