/*
 * Shows a borderless, untitled dialog with a text hint and an optional image, mostly through
 * static showDialog helpers that build, configure and show it in one call. Each helper sets the
 * auto-dismiss flag before show(), because onCreate runs during the first show() and reads that
 * flag to decide whether to start the two-second timer. Text and image are set only after show(),
 * because the views are looked up in onCreate. Calling setHint or setImageHint before the first
 * show() would dereference still-null view fields.
 */
package com.gallelio.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallelio.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 自定义提示
 */

public class HintAlertDialog extends Dialog {
    private TextView mTvHint;
    private ImageView mIvHint;
    /**
     * Read only in onCreate, so it must be set before the first show() to have any effect; later
     * changes are ignored.
     */
    private boolean autoDismiss = false;
    private static final String TAG = "HintDialog";

    public HintAlertDialog(@NonNull Context context) {
        super(context);
    }


    /**
     * Shows a text hint; when autoDismiss is true the dialog closes itself two seconds after
     * creation. A null hint is skipped, so the layout's own text stays.
     */
    public static void showDialog(Context context, String hint, boolean autoDismiss) {

        HintAlertDialog hintDialog = new HintAlertDialog(context);
        hintDialog.setAutoDismiss(autoDismiss);
        hintDialog.show();
        hintDialog.setHint(hint);

    }

    public static void showDialog(Context context, @StringRes int hintId, boolean autoDismiss) {

        HintAlertDialog hintDialog = new HintAlertDialog(context);
        hintDialog.setAutoDismiss(autoDismiss);
        hintDialog.show();
        hintDialog.setHint(hintId);

    }

    /**
     * Shows both a string-resource hint and a drawable; both ids must resolve, or the view setters
     * throw Resources.NotFoundException.
     */
    public static void showDialog(Context context, @DrawableRes int imgId, @StringRes int hintId, boolean autoDismiss) {

        HintAlertDialog hintDialog = new HintAlertDialog(context);
        hintDialog.setAutoDismiss(autoDismiss);
        hintDialog.show();
        hintDialog.setHint(hintId);
        hintDialog.setImageHint(imgId);
    }

    public static void showDialog(Context context, @DrawableRes int imgId, String hint, boolean autoDismiss) {

        HintAlertDialog hintDialog = new HintAlertDialog(context);
        hintDialog.setAutoDismiss(autoDismiss);
        hintDialog.show();
        hintDialog.setHint(hint);
        hintDialog.setImageHint(imgId);

    }

    /**
     * Overloads without the flag never auto-dismiss, since the field defaults to false.
     */
    public static void showDialog(Context context, String hint) {

        HintAlertDialog hintDialog = new HintAlertDialog(context);
        hintDialog.show();
        hintDialog.setHint(hint);

    }

    public static void showDialog(Context context, @StringRes int hintId) {

        HintAlertDialog hintDialog = new HintAlertDialog(context);
        hintDialog.show();
        hintDialog.setHint(hintId);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Colour 0 is fully transparent ARGB, so only the layout's own background shows instead of
        // the default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.dialog_hint_alert);

        mTvHint = (TextView) findViewById(R.id.tv_hint);
        mIvHint = (ImageView) findViewById(R.id.iv_hint);

        // This check runs once per dialog, because onCreate runs only on the first show(); the
        // two-second countdown therefore starts at creation, not at each later show().
        if (autoDismiss) {
            autoDismiss();
        }
    }

    /**
     * 自动消失
     */
    private void autoDismiss() {
        // The Timer runs its task on its own background thread; Dialog.dismiss may be called from
        // any thread because it posts the work to the dialog's handler.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Cancelling inside the single run ends the Timer's thread; without it that thread
                // would keep waiting for further tasks.
                timer.cancel();
                dismiss();
            }
        }, 2000L);
    }

    @Override
    public void dismiss() {
        super.dismiss();

    }

    /**
     * 设置提示内容
     *
     * @param hint
     */
    public void setHint(String hint) {
        // A null hint leaves the current text unchanged instead of clearing it.
        if (hint == null) {
            return;
        }

        mTvHint.setText(hint);
    }

    /**
     * 设置提示内容
     *
     * @param hintId
     */
    public void setHint(@StringRes int hintId) {
        // The int overload resolves a string resource id; an id that is not a valid string
        // resource throws Resources.NotFoundException.
        mTvHint.setText(hintId);
    }

    /**
     * 设置提示图片
     *
     * @param imgId
     */
    public void setImageHint(@DrawableRes int imgId) {
        // Replaces whatever image the layout shows; the image view keeps the layout's default
        // until this is called.
        mIvHint.setImageResource(imgId);
    }

    /**
     * 设置是否自动消失
     *
     * @param autoDismiss
     */
    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }
}
