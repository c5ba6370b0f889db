/*
 * Shows a two-button dialog with up to two content lines and optional button labels. Callers set
 * texts, labels and the listener before the first show(). onCreate reads the texts once: it makes
 * each content view visible only when its text is non-empty, and replaces a button label only when
 * a non-empty label was set. Setters called after that do not change what is shown. Either button
 * reports POSITIVE or NEGATIVE to the OnDialogClickListener and then dismisses the dialog.
 */
package cn.edu.pellazo.lcell.reading.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;

public class TwoContentDialog extends Dialog implements View.OnClickListener {

    /**
     * POSITIVE is 0 and NEGATIVE is 1, the reverse of the which values the cancel/ok dialogs in
     * this package send (cancel 0, ok 1).
     */
    public static final int POSITIVE = 0;
    public static final int NEGATIVE = 1;
    /**
     * Package-private, assigned in onCreate; null until the dialog is first shown.
     */
    TextView dialogFirstContent;
    TextView dialogSecondContent;
    TextView dialogPos;
    TextView dialogNeg;
    private String mFirstContent;
    private String mSecondContent;
    /**
     * Left empty, the layout's own button text is kept; see the checks at the end of onCreate.
     */
    private String cancel = "";
    private String confirm = "";
    private OnDialogClickListener mListener;


    public TwoContentDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, as the framework requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);


        setContentView(R.layout.layout_dialog_two_content);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialogFirstContent = (TextView) findViewById(R.id.dialog_first_content);
        dialogSecondContent = (TextView) findViewById(R.id.dialog_second_content);
        dialogPos = (TextView) findViewById(R.id.dialog_pos);
        dialogNeg = (TextView) findViewById(R.id.dialog_neg);
        dialogPos.setOnClickListener(this);
        dialogNeg.setOnClickListener(this);
        // TextUtils.isEmpty is true for both null and empty text, so an unset content line keeps
        // the visibility the layout gives it.
        if (!TextUtils.isEmpty(mFirstContent)) {
            dialogFirstContent.setVisibility(View.VISIBLE);
            dialogFirstContent.setText(mFirstContent);
        }

        if (!TextUtils.isEmpty(mSecondContent)) {
            dialogSecondContent.setVisibility(View.VISIBLE);
            dialogSecondContent.setText(mSecondContent);
        }

        // A label set to null or empty text leaves the layout's label in place.
        if (!TextUtils.isEmpty(cancel)) {
            dialogNeg.setText(cancel);
        }

        if (!TextUtils.isEmpty(confirm)) {
            dialogPos.setText(confirm);
        }
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View view) {
        // The listener runs before dismiss on both buttons, and a null listener still closes the
        // dialog.
        switch (view.getId()) {
            case R.id.dialog_neg:
                if (mListener != null) {
                    mListener.onClick(NEGATIVE);
                }
                dismiss();
                break;
            case R.id.dialog_pos:
                if (mListener != null) {
                    mListener.onClick(POSITIVE);
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Read only in onCreate, so call this before the first show().
     */
    public void setFirstContent(String mFirstContent) {
        this.mFirstContent = mFirstContent;
    }

    public void setSecondContent(String mSecondContent) {
        this.mSecondContent = mSecondContent;
    }

    public void setCancel(String cancel) {
        this.cancel = cancel;
    }

    public void setConfirm(String confirm) {
        this.confirm = confirm;
    }

    public interface OnDialogClickListener {
        void onClick(int which);
    }
}
