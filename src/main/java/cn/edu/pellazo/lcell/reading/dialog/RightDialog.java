/*
 * Shows a titled message with one ok button, using the dialog_style theme. The title and the
 * listener are passed to the constructor and applied in onCreate. Tapping ok first dismisses the
 * dialog and then calls the listener's onSure.
 */
package cn.edu.pellazo.lcell.reading.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;

public class RightDialog extends Dialog implements View.OnClickListener {

    private TestListener testListener;
    private String title;

    public RightDialog(@NonNull Context context, String title, @NonNull TestListener testListener) {
        super(context, R.style.dialog_style);
        this.testListener = testListener;
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_right);

        TextView tv_title = (TextView) findViewById(R.id.dialog_right_tv_content);
        TextView btn_sure = (TextView) findViewById(R.id.dialog_right_btn_ok);
        tv_title.setText(title);
        btn_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // dismiss runs before any case, so the dialog is already closing when onSure is called.
        dismiss();
        switch (v.getId()) {
            case R.id.dialog_right_btn_ok:
                if (testListener != null) testListener.onSure();
                break;
            default:
                break;
        }
    }

    /**
     * Only onSure is invoked by this dialog.
     */
    public interface TestListener {
        void onSure();

        void onCancel();
    }


}
