/*
 * Wires PasswordResetActivity's annotated fields to views found by id under a source view, and
 * sends clicks on the four clickable views to onViewClicked. The one-argument constructor uses the
 * activity window's decor view as the source. Views that get click listeners are also kept in
 * fields so that unbind can detach them, and unbind clears everything and may run only once.
 */
package cn.edu.pellazo.lcell.reading;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PasswordResetActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private PasswordResetActivity target;

  /**
   * This and the next three fields keep the views that received click listeners, so unbind can
   * remove those listeners after the target's fields are cleared.
   */
  private View view2131820873;

  private View view2131821542;

  private View view2131820864;

  private View view2131820872;

  @UiThread
  public PasswordResetActivity_ViewBinding(PasswordResetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PasswordResetActivity_ViewBinding(final PasswordResetActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field when the id is missing from the source
    // or the view has the wrong type.
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.etPasswordAgain = Utils.findRequiredViewAsType(source, R.id.et_password_again, "field 'etPasswordAgain'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'onViewClicked'");
    target.btnRegister = Utils.castView(view, R.id.btn_register, "field 'btnRegister'", Button.class);
    view2131820873 = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before forwarding to
    // onViewClicked. The same pattern repeats for the other three clickable views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_identify, "field 'mEtCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_send_identify, "field 'mBtnSendCode' and method 'onViewClicked'");
    target.mBtnSendCode = Utils.castView(view, R.id.btn_send_identify, "field 'mBtnSendCode'", Button.class);
    view2131821542 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_password_eye, "field 'ivPasswordEye' and method 'onViewClicked'");
    target.ivPasswordEye = Utils.castView(view, R.id.iv_password_eye, "field 'ivPasswordEye'", ImageView.class);
    view2131820864 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_password_again_eye, "field 'ivPasswordAgainEye' and method 'onViewClicked'");
    target.ivPasswordAgainEye = Utils.castView(view, R.id.iv_password_again_eye, "field 'ivPasswordAgainEye'", ImageView.class);
    view2131820872 = view;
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
    PasswordResetActivity target = this.target;
    // A second call to unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPassword = null;
    target.etPasswordAgain = null;
    target.btnRegister = null;
    target.tvPhone = null;
    target.mEtCode = null;
    target.mBtnSendCode = null;
    target.ivPasswordEye = null;
    target.ivPasswordAgainEye = null;

    // Removing the listeners ensures the views no longer point back to the activity through the
    // anonymous listener classes.
    view2131820873.setOnClickListener(null);
    view2131820873 = null;
    view2131821542.setOnClickListener(null);
    view2131821542 = null;
    view2131820864.setOnClickListener(null);
    view2131820864 = null;
    view2131820872.setOnClickListener(null);
    view2131820872 = null;
  }
}
