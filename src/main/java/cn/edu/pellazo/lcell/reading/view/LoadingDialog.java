/*
 * A Dialog subclass whose Builder inflates the loading layout, writes the given message into its
 * title text and sets that layout as the content of a dialog in the LoadingDialog style.
 */
package cn.edu.pellazo.lcell.reading.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;

/**
 * @description 加载中对话框：转圈的进度条和下面的提示文字
 */
public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context);
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected LoadingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Holds only the context; each create call inflates a fresh layout and returns a new dialog.
     */
    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Builds a LoadingDialog showing message under the spinner, in the LoadingDialog theme;
         * the caller shows it.
         */
        public LoadingDialog create(String message) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LoadingDialog dialog = new LoadingDialog(context, R.style.LoadingDialog);
            // Inflated with a null parent, so the root's layout attributes from XML are not
            // applied; setContentView below supplies full width and wrapped height instead.
            View layout = inflater.inflate(R.layout.dialog_loading, null);
            TextView title = layout.findViewById(R.id.title);
            title.setText(message);
            dialog.setContentView(layout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            return dialog;
        }
    }
}
