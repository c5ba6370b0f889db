/*
 * Shows a two-choice confirmation from the dialog_test layout, with caller-supplied text for the
 * message and for both buttons. The constructor stores the texts, and onCreate applies them after
 * the layout is inflated. A tap on either button first dismisses the dialog and then reports the
 * choice through the listener: the sure view calls onSure and the cancel view calls onCancel.
 */
package cn.edu.pellazo.lcell.test.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import cn.edu.pellazo.lcell.test.R;

public class TestDialog extends Dialog implements View.OnClickListener {

    private TestDialog.TestListener testListener;
    private String title;
    private String cancel;
    private String sure;


    public TestDialog(@NonNull Context context, String title, String cancel, String sure, @NonNull TestDialog.TestListener testListener) {
        super(context, R.style.dialog_style);
        this.testListener = testListener;
        this.title = title;
        this.cancel = cancel;
        this.sure = sure;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_test);
        TextView dialogApplyTvCancel = findViewById(R.id.dialog_apply_tv_cancel);
        TextView dialogApplyTvSure = findViewById(R.id.dialog_apply_tv_sure);
        TextView dialogApplyTvContent = findViewById(R.id.dialog_apply_tv_content);
        dialogApplyTvCancel.setOnClickListener(this);
        dialogApplyTvSure.setOnClickListener(this);
        dialogApplyTvCancel.setText(cancel);
        dialogApplyTvSure.setText(sure);
        dialogApplyTvContent.setText(title);
    }

    @Override
    public void onClick(View v) {
        // Runs for every click, before the id is checked, so the dialog closes even if the view
        // matches neither button.
        dismiss();
        if (v.getId() == R.id.dialog_apply_tv_sure) {
            // There is no null check here, so the listener must be non-null, as the constructor's
            // annotation requires.
            this.testListener.onSure();
        } else if (v.getId() == R.id.dialog_apply_tv_cancel) {
            this.testListener.onCancel();
        }
    }

    public interface TestListener {
        void onCancel();

        void onSure();
    }
}
