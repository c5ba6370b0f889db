/*
 * Shows a dialog with no title bar and a transparent window background, holding one text line and
 * cancel and ok text buttons. onCreate sets up the window, inflates the layout and routes both
 * buttons to this class. A cancel tap calls the negative listener with which = 0 and an ok tap
 * calls the positive listener with which = 1. Neither path closes the dialog. The setContentStr
 * overloads write into a view found in onCreate, so they work only after show().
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

public class ReadFinishedDialog extends Dialog implements View.OnClickListener {

    private TextView tvContent;

    // 保存取消按钮的监听器的引用
    private DialogInterface.OnClickListener onNegativeListener;
    // 保存确定按钮的监听器的引用
    private DialogInterface.OnClickListener onPositiveListener;

    public ReadFinishedDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, or requesting the feature throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setContentView(R.layout.dialog_read_finished);

        // This is the view both setContentStr overloads fill.
        tvContent = (TextView) findViewById(R.id.tv_finished_name);
        TextView tvNegative = (TextView) findViewById(R.id.tv_cancel);
        TextView tvPositive = (TextView) findViewById(R.id.tv_ok);

        tvNegative.setOnClickListener(this);
        tvPositive.setOnClickListener(this);

    }

    /**
     * Listeners may be null; the dialog is left open either way, so a listener must dismiss it if
     * needed.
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
    public void setContentStr(@StringRes int res){
        tvContent.setText(res);
    }

    public void setContentStr(String content){
        tvContent.setText(content);
    }
    public void setOnPositiveListener(DialogInterface.OnClickListener listener) {
        onPositiveListener = listener;
    }

    public void setOnNegativeListener(DialogInterface.OnClickListener listener) {
        onNegativeListener = listener;
    }
}
