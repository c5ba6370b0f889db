/*
 * Dialog with a cancel and a confirm label from the two-button layout. Each label dismisses the
 * dialog, then calls onCancel or onSubmit on the listener if one is set. Both handlers read
 * mListener at click time, so the listener can be set before or after show().
 */
package com.gallelio.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gallelio.R;

/**
 * A question with two buttons (取消 / 确定), here 加入书架? when the reader closes.
 */
public class TowButtonDialog extends Dialog {

    public interface OnDialogClickListener {
        void onCancel();

        void onSubmit();
    }

    private OnDialogClickListener mListener;

    public TowButtonDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setListener(OnDialogClickListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tow_button);
        TextView cancel = (TextView) findViewById(R.id.tv_cancel);
        TextView confirm = (TextView) findViewById(R.id.tv_confirm);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback, so a listener that finishes the
                // activity or opens another dialog does so with this one already closed.
                dismiss();
                if (mListener != null) {
                    mListener.onCancel();
                }
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.onSubmit();
                }
            }
        });
    }
}
