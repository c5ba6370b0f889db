/*
 * Shows a title-less hint dialog with a single text on a transparent window, through static
 * showDialog helpers that create and show a new instance on each call. Each helper sets
 * autoDismiss before show() and the hint after it. show() runs onCreate, which reads autoDismiss
 * to start the timer and assigns mTvHint, so setHint before show() would reach a null view. With
 * autoDismiss true the dialog closes itself 2000 ms after creation; otherwise it stays open until
 * dismissed.
 */
package cn.edu.pellazo.lcell.reading.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.Window;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 提示对话框
 */
public class HintDialog extends Dialog {

    /**
     * Null until onCreate runs on the first show.
     */
    private TextView mTvHint;
    private static final String TAG ="HintDialog";
    /**
     * Read only in onCreate, so it must be set before the first show().
     */
    private boolean autoDismiss =false;

    public HintDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * 显示对话框
     * @param context 对话框所在的活动
     * @param hint 提示信息
     * @param autoDismiss 是否自动隐藏
     */
    public static void showDialog(Context context,String hint,boolean autoDismiss){
        HintDialog hintDialog =new HintDialog(context);
        // Must precede show(), because onCreate reads the flag during show().
        hintDialog.setAutoDismiss(autoDismiss);
        hintDialog.show();
        // Comes after show(), because mTvHint is only found in onCreate.
        hintDialog.setHint(hint);
    }

    /**
     * 显示对话框
     * @param context 对话框所在的活动
     * @param hintId 提示信息
     * @param autoDismiss  是否自动隐藏
     */
    public static void showDialog(Context context, @StringRes int hintId, boolean autoDismiss){
        HintDialog hintDialog =new HintDialog(context);
        hintDialog.setAutoDismiss(autoDismiss);
        hintDialog.show();
        hintDialog.setHint(hintId);
    }

    /**
     * 显示对话框,并不会自动隐藏
     * @param context 对话框所在的活动
     * @param hint 提示信息
     */
    public static void showDialog(Context context,String hint){
        HintDialog hintDialog =new HintDialog(context);
        // autoDismiss stays false here, so the dialog needs an explicit dismiss.
        hintDialog.show();
        hintDialog.setHint(hint);
    }

    /**
     * 显示对话框,并不会自动隐藏
     * @param context 对话框所在的活动
     * @param hint 提示信息
     */
    public static void showDialog(Context context,@StringRes int hint){
        HintDialog hintDialog =new HintDialog(context);
        hintDialog.show();
        hintDialog.setHint(hint);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_hint);
        mTvHint =findViewById(R.id.tv_hint);

        // The delay is measured from creation, so a dialog shown again later does not start a new
        // countdown.
        if (autoDismiss) {
            autoDismiss();
        }
    }

    /**
     * 自动隐藏
     */
    private void autoDismiss() {
        // A new Timer thread per dialog; the task cancels the timer after its single run so the
        // thread ends, then dismisses the dialog.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                HintDialog.this.dismiss();
            }
        },2000);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * 设置提示信息
     * @param hint  提示信息
     */
    public void setHint(String hint){
        // A null string leaves the layout's text in place, while the int overload sets whatever
        // resource id it is given.
        if (hint == null){
            return;
        }
        mTvHint.setText(hint);
    }

    /**
     * 设置提示信息
     * @param hintId 提示信息id
     */
    public void setHint(int hintId){
        mTvHint.setText(hintId);
    }

    /**
     * 设置是否自动隐藏
     * @param autoDismiss 是否自动隐藏
     */
    public void setAutoDismiss(boolean autoDismiss){
        this.autoDismiss = autoDismiss;
    }
}
