/*
 * Shows a dialog without a title that has one text field and cancel and submit buttons. On submit
 * the text is trimmed and checked. If it is not empty, the dialog closes and hands the text to the
 * listener passed to the constructor. Cancel only closes the dialog and never calls the listener.
 * showDialog builds and shows the dialog in one call.
 */
package cn.edu.pellazo.lcell.reading.ui.write;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;

/**
 * 新建分析: asks for the text of a new analysis question of a unit-writing task and hands it on.
 */
public class CreateWriteTaskAnalysisDialog extends Dialog {
    /**
     * May be null. Submit then only closes the dialog and the text is dropped.
     */
    private OnSubmitListener listener;

    public CreateWriteTaskAnalysisDialog(@NonNull Context context, OnSubmitListener listener) {
        super(context);
        this.listener = listener;
    }

    public static void showDialog(Context context, OnSubmitListener listener) {
        new CreateWriteTaskAnalysisDialog(context, listener).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android throws if a window feature is requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_create_write_task_analysis);
        final EditText etContent = (EditText) findViewById(R.id.et_content);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ((TextView) findViewById(R.id.tv_submit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = etContent.getText().toString().trim();
                // Input of only whitespace counts as empty after the trim. A toast shows the hint
                // and the dialog stays open so the user can type again.
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.getInstance().showToast(getContext().getString(R.string.writing_new_analysis_hint));
                    return;
                }
                // The dialog is closed before the listener runs, so whatever the listener does
                // happens with this dialog already gone.
                dismiss();
                if (listener != null) {
                    listener.onSubmit(content);
                }
            }
        });
    }

    public interface OnSubmitListener {
        void onSubmit(String content);
    }
}
