/*
 * Edits a plan entry's name and, optionally, a duration with minus and plus buttons. The
 * constructor sets up the window, inflates the layout and binds the annotated views and the click
 * handler at once, so the fields exist before show(). Callers register an OnConfirmListener and
 * open the dialog with showDialog, which fills in the title and name, resets the duration to 3 and
 * asks for the keyboard. Confirm checks the trimmed name length (2 to 8), parses the duration and
 * hands both to the listener. dismissDialog hides the keyboard for both fields before closing.
 */
package cn.edu.pellazo.lcell.reading.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.util.KeyboardUtils;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;

public class UpdateReadingPlanDialog extends Dialog {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_time)
    EditText etTime;
    @BindView(R.id.ll_time)
    LinearLayout llTime;

    /**
     * Cast to Activity in initView and showDialog, so the dialog must be built with an Activity
     * context; any other context throws ClassCastException already in the constructor.
     */
    private Context context;
    private OnConfirmListener listener;
    /**
     * The visibility of the duration row is taken from showDialog's parameter.
     */
    private boolean isShowTime;

    public UpdateReadingPlanDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        // Must precede setContentView, which in turn must precede ButterKnife.bind so the views
        // can be found in the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_update_reading_plan);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        KeyboardUtils.setSoftKeyboardListener((Activity) context, etTime, new KeyboardUtils.OnSoftKeyboardListener() {
            @Override
            public void onOpenKeyboard() {
                // Each time the keyboard opens for the duration field, the cursor moves to the end
                // of its text.
                etTime.setSelection(etTime.getText().toString().length());
            }

            @Override
            public void onCloseKeyboard() {

            }
        });


    }

    @OnClick({R.id.tv_confirm, R.id.iv_close, R.id.fl_sub, R.id.fl_add, R.id.ll_edit_time})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismissDialog();
                break;
            case R.id.tv_confirm:
                String name = etName.getText().toString().trim();
                // Trimming first makes a name of only spaces count as empty.
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.getInstance().showToast("环节名称不能为空");
                    return;
                }
                // Length counts Java chars after trimming: "a" (1) or a 9-char name is rejected,
                // while 2 to 8 chars pass.
                if (name.length() < 2 || name.length() > 8) {
                    ToastUtil.getInstance().showToast("环节名称可输入2-8个字符");
                    return;
                }
                int time;
                try {
                    // Non-integer text, including an empty field, throws NumberFormatException and
                    // shows the format toast. The parsed value is passed on as is; the 1 to 999
                    // range below applies only to the minus and plus buttons.
                    time = Integer.parseInt(etTime.getText().toString().trim());
                    // The dialog closes only when a listener is set.
                    if (listener != null) {
                        listener.onConfirm(name, time);
                        dismissDialog();
                    }
                } catch (Exception e) {
                    ToastUtil.getInstance().showToast("环节时长格式不正确");
                    return;
                }
                break;
            case R.id.fl_sub:
                int time1;
                try {
                    time1 = Integer.parseInt(etTime.getText().toString().trim());
                } catch (Exception e) {
                    // Text that does not parse makes minus do nothing.
                    return;
                }
                time1 = time1 - 1;
                // Keeps the result within 1 to 999: from 1, minus gives 0, which is ignored, so
                // the field stays at 1.
                if (time1 >= 1000 || time1 <= 0) {
                    return;
                }
                etTime.setText(String.valueOf(time1));
                break;
            case R.id.fl_add:
                int time2;
                try {
                    time2 = Integer.parseInt(etTime.getText().toString().trim());
                } catch (Exception e) {
                    return;
                }
                time2 = time2 + 1;
                // From 999, plus gives 1000 and is ignored; from 0, plus gives 1 and is accepted;
                // from -5 it gives -4, which is ignored.
                if (time2 >= 1000 || time2 <= 0) {
                    return;
                }
                etTime.setText(String.valueOf(time2));
                break;
            case R.id.ll_edit_time:
                etTime.requestFocus();
                KeyboardUtils.openKeybord(etTime, context);
                break;
        }
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * The isShowTime argument only sets the visibility of the duration row.
     */
    public void showDialog(String title, String name, boolean isShowTime) {
        if (tvTitle != null) {
            tvTitle.setText(TextUtils.isEmpty(title) ? "" : title);
        }
        if (etName != null) {
            // Moving the cursor to the end and focusing the name field before the keyboard is
            // shown makes typing go to the name.
            etName.setText(TextUtils.isEmpty(name) ? "" : name);
            etName.setSelection(etName.getText().toString().length());
            etName.requestFocus();
            KeyboardUtils.showSoftKeyboard((Activity) context);
        }
        if (llTime != null) {
            llTime.setVisibility(isShowTime ? View.VISIBLE : View.GONE);
        }
        if (etTime != null) {
            // Every call resets the duration to 3, whatever was entered last time.
            etTime.setText(String.valueOf(3));
        }
        show();
    }

    /**
     * Closes the keyboard for both fields, since either may hold focus; the isShowing check skips
     * dismiss when the dialog is already hidden.
     */
    public void dismissDialog() {
        KeyboardUtils.closeKeybord(etName, context);
        KeyboardUtils.closeKeybord(etTime, context);
        if (isShowing()) {
            dismiss();
        }
    }

    public interface OnConfirmListener {
        /**
         * 点击确定
         *
         * @param name
         * @param time
         */
        void onConfirm(String name, int time);
    }
}
