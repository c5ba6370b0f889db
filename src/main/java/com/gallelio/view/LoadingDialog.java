/*
 * Loading dialog built on the library's LoadingDialog. The constructor only forwards the theme,
 * and the nested Builder's create() does the rest: it puts the message into the app's loading
 * layout and sets that layout as the content of a dialog themed R.style.LoadingDialog.
 */
package com.gallelio.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallelio.R;

/**
 * The reader's loading dialog: the app's spinner with a message under it.
 */
public class LoadingDialog extends cn.edu.pellazo.lcell.reading.view.LoadingDialog {

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public LoadingDialog create(String message) {
            LoadingDialog dialog = new LoadingDialog(context, R.style.LoadingDialog);
            // Inflated with no parent, so the root's own layout size attributes are not applied.
            // The params passed to setContentView below supply them instead: full width, and
            // height wrapped to the content.
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
            TextView title = (TextView) layout.findViewById(R.id.title);
            title.setText(message);
            dialog.setContentView(layout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            return dialog;
        }
    }
}
