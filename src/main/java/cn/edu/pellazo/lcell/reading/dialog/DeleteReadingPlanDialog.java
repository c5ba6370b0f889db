/*
 * Confirmation dialog for deleting a reading plan step. The window is set up once in the
 * constructor; each showDialog call then sets the text and whether deleting is allowed, and shows
 * the dialog. Confirm calls the listener only when deleting is allowed and a listener is set, and
 * both buttons close the dialog.
 */
package cn.edu.pellazo.lcell.reading.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.reading.R;

/**
 * 删除阅读计划环节的确认框。不能删除时（如只剩一个环节）只显示提示和一个确定按钮
 */
public class DeleteReadingPlanDialog extends Dialog {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.divider)
    View divider;

    /**
     * Optional, and read only when confirm is tapped, so it may be set before or after showDialog.
     */
    private OnDeleteListener listener;
    /**
     * Overwritten by each showDialog call, so the most recent call decides what confirm does.
     */
    private boolean canDelete;

    public DeleteReadingPlanDialog(@NonNull Context context) {
        super(context);
        init();
    }

    private void init() {
        // The title is removed before setContentView, as the window requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog background.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_delete_reading_plan);
        // Binding must follow setContentView so the @BindView fields find their views; showDialog
        // relies on them.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                // Confirm deletes only when deleting is allowed; otherwise it just closes the hint.
                if (canDelete && listener != null) {
                    listener.onDelete();
                }
                dismiss();
                break;
        }
    }

    public void setListener(OnDeleteListener listener) {
        this.listener = listener;
    }

    /**
     * @param title     提示文字
     * @param canDelete false 时隐藏取消按钮和分隔线，确定只关闭
     */
    public void showDialog(String title, boolean canDelete) {
        this.canDelete = canDelete;
        // A null or empty title shows as blank text.
        tvTitle.setText(TextUtils.isEmpty(title) ? "" : title);
        tvCancel.setVisibility(canDelete ? View.VISIBLE : View.GONE);
        divider.setVisibility(canDelete ? View.VISIBLE : View.GONE);
        show();
    }

    public interface OnDeleteListener {
        /**
         * 点击确定删除
         */
        void onDelete();
    }
}
