/*
 * Builds a loading dialog that shows a message. The Builder inflates dialog_loading, writes the
 * message into its title view and attaches that layout to a new dialog with the LoadingDialog
 * style. The three constructors only forward to Dialog; content is set only on the Builder's path.
 */
package cn.edu.pellazo.lcell.test.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.pellazo.lcell.test.R;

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

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Returns the dialog without showing it, so the caller must call show(). The builder's
         * context supplies both the inflater and the dialog.
         */
        public LoadingDialog create(String message) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LoadingDialog dialog = new LoadingDialog(context, R.style.LoadingDialog);
            // The layout is inflated with no parent, so its root gets no layout params from the
            // XML; the params passed below take their place.
            View layout = inflater.inflate(R.layout.dialog_loading, null);
            TextView title = layout.findViewById(R.id.title);
            title.setText(message);
            dialog.addContentView(layout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

            dialog.setContentView(layout);

            return dialog;
        }
    }
}
