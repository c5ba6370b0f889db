/*
 * A dialog that cannot be cancelled by back press or by an outside touch. Builder inflates the
 * auto-correct layout and applies the LoadingDialog style. Every constructor makes the same two
 * non-cancelable calls, so the dialog can only be closed from code.
 */
package cn.edu.pellazo.lcell.reading.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import cn.edu.pellazo.lcell.reading.R;

public class AutoCorrectDialog extends Dialog {

	public AutoCorrectDialog(Context context) {
		super(context);
		this.setCanceledOnTouchOutside(false);
		this.setCancelable(false);
	}

	public AutoCorrectDialog(Context context, int theme) {
		super(context, theme);
		this.setCanceledOnTouchOutside(false);
		this.setCancelable(false);
	}

	protected AutoCorrectDialog(Context context, boolean cancelable,
								OnCancelListener cancelListener) {
		// The cancelable argument given to super is overridden by the setCancelable(false) call
		// below.
		super(context, cancelable, cancelListener);
		this.setCanceledOnTouchOutside(false);
		this.setCancelable(false);
	}

	public static class Builder {
		private final Context context;

		public Builder(Context context) {
			this.context = context;
		}

		public AutoCorrectDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final AutoCorrectDialog dialog = new AutoCorrectDialog(context,
					R.style.LoadingDialog);
			// Inflated with a null parent, so the root's layout params come from the
			// addContentView call rather than from the layout file.
			View layout = inflater.inflate(R.layout.dialog_auto_correct, null);
			dialog.addContentView(layout, new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
