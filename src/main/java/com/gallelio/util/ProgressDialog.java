package com.gallelio.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The reader's plain progress dialogs: a spinner, with a message when one is given.
 */
public class ProgressDialog {

    public static Dialog getProgressDialog(Context context) {
        return build(context, null);
    }

    /**
     * Builds and shows a dialog with the spinner and message.
     */
    public static Dialog show(Context context, String message) {
        Dialog dialog = build(context, message);
        dialog.show();
        return dialog;
    }

    private static Dialog build(Context context, String message) {
        Dialog dialog = new Dialog(context);
        dialog.setCancelable(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(40, 40, 40, 40);
        layout.addView(new ProgressBar(context));
        if (message != null) {
            TextView text = new TextView(context);
            text.setText(message);
            layout.addView(text);
        }
        dialog.setContentView(layout);
        return dialog;
    }
}
