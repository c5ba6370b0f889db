/*
 * Shows a title-less dialog on a transparent window with a notice text and a single ok view.
 * Content is set and bound in the constructor, so tvContent can be used before the dialog is
 * shown. showDialog replaces the text only when the notice is non-empty, and tapping ok dismisses
 * the dialog before calling the listener.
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

public class GroupNoticeDialog extends Dialog {

    @BindView(R.id.tv_content)
    TextView tvContent;
    private Context context;
    private OnConfirmListener listener;

    public GroupNoticeDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        // Runs before setContentView, since a window refuses feature requests once content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_group_notice);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.iv_ok)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_ok:
                // The dialog is closed before the listener runs, so the listener sees it already
                // dismissed.
                dismissDialog();
                if (listener != null)
                    listener.onConfirm();
                break;
        }
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public void showDialog(String notice) {
        // A null or empty notice leaves whatever text the view already shows, such as an earlier
        // notice.
        if (tvContent != null && !TextUtils.isEmpty(notice))
            tvContent.setText(notice);
        show();
    }

    public void dismissDialog() {
        // Dismisses only when the dialog is showing, so calling this after it is closed does
        // nothing.
        if (isShowing())
            dismiss();
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
