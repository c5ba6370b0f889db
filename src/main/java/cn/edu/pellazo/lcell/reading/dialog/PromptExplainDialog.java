/*
 * Shows a dialog with no title bar and a transparent window background, holding a content line, a
 * tip line and cancel and ok text buttons. onCreate sets up the window, inflates the layout and
 * routes both buttons to this class. Clicks go to the negative listener with which = 0 or the
 * positive listener with which = 1. Neither path dismisses the dialog, so the listeners decide
 * when it closes. The content and tip setters touch views that exist only after onCreate, so call
 * them after show().
 */
package cn.edu.pellazo.lcell.reading.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;

public class PromptExplainDialog extends Dialog implements View.OnClickListener {
    private TextView tvContent;
    private TextView tvTip;

    // 保存取消按钮的监听器的引用
    private DialogInterface.OnClickListener onNegativeListener;
    // 保存确定按钮的监听器的引用
    private DialogInterface.OnClickListener onPositiveListener;


    public PromptExplainDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView, or the framework throws once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only what the layout itself draws visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setContentView(R.layout.dialog_prompt_explain);

        tvContent = (TextView) findViewById(R.id.tv_dialog_content);
        tvTip = (TextView) findViewById(R.id.tv_dialog_tip);
        TextView tvNegative = (TextView) findViewById(R.id.tv_cancel);
        TextView tvPositive = (TextView) findViewById(R.id.tv_ok);

        tvNegative.setOnClickListener(this);
        tvPositive.setOnClickListener(this);

    }
    /**
     * A tap with no listener set does nothing, and the dialog stays open on both paths.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_cancel) {
            if (onNegativeListener != null) {
                onNegativeListener.onClick(this, 0);
            }
        } else if (view.getId() == R.id.tv_ok) {
            if (onPositiveListener != null) {
                onPositiveListener.onClick(this, 1);
            }
        }
    }

    /**
     * Takes a string resource id rather than text; the TextView resolves it.
     */
    public void setContentStr(@StringRes int res){
        tvContent.setText(res);
    }

    public void setContentStr(String content){
        tvContent.setText(content);
    }

    /**
     * tvTip is found in onCreate, so this works only after the dialog has been shown.
     */
    public void setTipString(String tipString){
        tvTip.setText(tipString);
    }
    public void setOnPositiveListener(DialogInterface.OnClickListener listener) {
        onPositiveListener = listener;
    }

    public void setOnNegativeListener(DialogInterface.OnClickListener listener) {
        onNegativeListener = listener;
    }
}
