/*
 * Shows a one-button modal from the dialog_error layout, with the given text in the content view
 * and the given drawable resource drawn above it. The constructor only stores the values, and
 * onCreate applies them once the layout exists. Tapping the button dismisses the dialog and then
 * calls the listener's onSure.
 */
package cn.edu.pellazo.lcell.test.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import cn.edu.pellazo.lcell.test.R;

public class ErrorDialog extends Dialog implements View.OnClickListener {
    private TestListener testListener;
    private String title;
    private int resource;


    public ErrorDialog(@NonNull Context context, String title, int resource, @NonNull TestListener testListener) {
        super(context, R.style.dialog_style);
        this.testListener = testListener;
        this.title = title;
        this.resource = resource;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_error);
        TextView dialogErrorTvContent = findViewById(R.id.dialog_error_tv_content);
        TextView dialogErrorBtnOk = findViewById(R.id.dialog_error_btn_ok);
        dialogErrorTvContent.setText(title);
        // Passing the resource in the top slot puts the icon above the text. A resource id of 0
        // leaves that slot empty.
        dialogErrorTvContent.setCompoundDrawablesRelativeWithIntrinsicBounds(0, resource, 0, 0);
        dialogErrorBtnOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        dismiss();
        // Dismissal happens for any click, before the id and null checks.
        if (view.getId() == R.id.dialog_error_btn_ok && testListener != null) {
            testListener.onSure();
        }
    }

    public interface TestListener {
        void onCancel();

        void onSure();
    }
}
