/*
 * Finds PasswordRetrieval2Activity's three views and its two click targets under a root view and
 * assigns them to the activity, and unbind undoes all of this. Both buttons go to the single
 * onViewClicked handler, which switches on the view id.
 */
package cn.edu.pellazo.lcell.reading;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PasswordRetrieval2Activity_ViewBinding implements Unbinder {
  private PasswordRetrieval2Activity target;

  /**
   * view2131821542 and view2131821545 keep the two clicked views so unbind can detach their
   * listeners.
   */
  private View view2131821542;

  private View view2131821545;

  @UiThread
  public PasswordRetrieval2Activity_ViewBinding(PasswordRetrieval2Activity target) {
    // The activity form searches the window's decor view as its root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PasswordRetrieval2Activity_ViewBinding(final PasswordRetrieval2Activity target,
      View source) {
    this.target = target;

    View view;
    target.mEtPhoneEmail = Utils.findRequiredViewAsType(source, R.id.et_phone_email, "field 'mEtPhoneEmail'", EditText.class);
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_identify, "field 'mEtCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_send_identify, "field 'mBtnSendCode' and method 'onViewClicked'");
    target.mBtnSendCode = Utils.castView(view, R.id.btn_send_identify, "field 'mBtnSendCode'", Button.class);
    view2131821542 = view;
    // The debouncing listener ignores rapid repeated clicks, which limits double taps on the send
    // button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onViewClicked'");
    view2131821545 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PasswordRetrieval2Activity target = this.target;
    // A second call to unbind fails here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtPhoneEmail = null;
    target.mEtCode = null;
    target.mBtnSendCode = null;

    view2131821542.setOnClickListener(null);
    view2131821542 = null;
    view2131821545.setOnClickListener(null);
    view2131821545 = null;
  }
}
