/*
 * A focusable, wrap-content popup built around a given view that holds ignore and edit buttons. A
 * tap on either reports the stored position to the listener through onIgnore or onEdit, and then
 * closes the popup. The position is fixed at construction.
 */
package cn.edu.pellazo.lcell.reading.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.reading.R;

public class EditWordPopupWindow extends PopupWindow {
    @BindView(R.id.layout_popup_tv_ignore)
    TextView tvIgnore;
    @BindView(R.id.layout_popup_tv_edit)
    TextView tvEdit;

    private int position;

    public EditWordPopupWindow(View view, int position) {
        // The final true makes the popup focusable, so it takes key input such as back while it is
        // open.
        super(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        this.position = position;

        // Binds the fields and click handlers against the given content view, not against a
        // window.
        ButterKnife.bind(this, view);
    }

    @OnClick({R.id.layout_popup_tv_ignore, R.id.layout_popup_tv_edit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_popup_tv_ignore:
                if (listener != null) {
                    listener.onIgnore(position);
                }
                break;
            case R.id.layout_popup_tv_edit:
                if (listener != null) {
                    listener.onEdit(position);
                }
                break;
            default:
                break;
        }
        // Closes the popup after any tap, even when no listener is set.
        dismiss();
    }


    public interface OnEditListener {
        void onIgnore(int position);

        void onEdit(int position);
    }

    private OnEditListener listener;

    public void setOnEditListener(OnEditListener listener) {
        this.listener = listener;
    }
}
