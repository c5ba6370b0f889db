/*
 * Binds Register3Activity to its layout: 13 views by id and the clicks of 3. Written by hand in the style of
 * the other _ViewBinding classes; unbind clears them and may run only once.
 */
package cn.edu.pellazo.lcell.reading;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Each view is looked up once in the constructor and its reference copied into the activity's
 * fields. The three clickable views are also kept here, because the activity has no field for the
 * go_to_login view and unbind needs all three to detach their listeners.
 */
public class Register3Activity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; its null value is what marks the bindings as already
   * cleared.
   */
  private Register3Activity target;
  private View btnSendVerifyCodeView;
  private View btnRegisterView;
  private View goToLoginView;

  @UiThread
  public Register3Activity_ViewBinding(Register3Activity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    // Each required lookup fails with an exception carrying its description string when the id is
    // absent or the view is of another type.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Register3Activity_ViewBinding(final Register3Activity target, View source) {
    this.target = target;

    View view;
    target.mEtPhoneEmail = Utils.findRequiredViewAsType(source, R.id.et_phone_email, "field 'mEtPhoneEmail'", EditText.class);
    target.mRlVerifyCode = Utils.findRequiredViewAsType(source, R.id.rl_verify_code, "field 'mRlVerifyCode'", RelativeLayout.class);
    target.mEtVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'mEtVerifyCode'", EditText.class);
    target.ivPasswordEye = Utils.findRequiredViewAsType(source, R.id.iv_login_password, "field 'ivPasswordEye'", ImageView.class);
    target.mEtNickName = Utils.findRequiredViewAsType(source, R.id.et_nick_name, "field 'mEtNickName'", EditText.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", EditText.class);
    // Looked up once as a plain View and then cast for the field, so the same instance serves as
    // both field and click source.
    view = Utils.findRequiredView(source, R.id.btn_send_verify_code, "field 'mBtnSendVerifyCode' and method 'onViewClicked'");
    target.mBtnSendVerifyCode = Utils.castView(view, R.id.btn_send_verify_code, "field 'mBtnSendVerifyCode'", Button.class);
    btnSendVerifyCodeView = view;
    // All three listeners call the same onViewClicked, which has to tell the views apart by the id
    // of p0. The debouncing base drops clicks on any debounced view until the reset posted by the
    // previous click has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'btRegister' and method 'onViewClicked'");
    target.btRegister = Utils.castView(view, R.id.btn_register, "field 'btRegister'", Button.class);
    btnRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rbStudent = Utils.findRequiredViewAsType(source, R.id.rb_register_student, "field 'rbStudent'", RadioButton.class);
    target.rbTeacher = Utils.findRequiredViewAsType(source, R.id.rb_register_teacher, "field 'rbTeacher'", RadioButton.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.rg_register_role, "field 'radioGroup'", RadioGroup.class);
    target.tvUser = Utils.findRequiredViewAsType(source, R.id.tv_user, "field 'tvUser'", TextView.class);
    target.tvPrivate = Utils.findRequiredViewAsType(source, R.id.tv_private, "field 'tvPrivate'", TextView.class);
    // This view is only a click target with no activity field, so no cast is done and
    // goToLoginView is its one reference.
    view = Utils.findRequiredView(source, R.id.go_to_login, "method 'onViewClicked'");
    goToLoginView = view;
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
    Register3Activity target = this.target;
    // A second call throws instead of touching the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtPhoneEmail = null;
    target.mRlVerifyCode = null;
    target.mEtVerifyCode = null;
    target.ivPasswordEye = null;
    target.mEtNickName = null;
    target.mEtPassword = null;
    target.mBtnSendVerifyCode = null;
    target.btRegister = null;
    target.rbStudent = null;
    target.rbTeacher = null;
    target.radioGroup = null;
    target.tvUser = null;
    target.tvPrivate = null;

    // The listeners capture target, so clearing them stops the views from keeping the activity
    // reachable.
    btnSendVerifyCodeView.setOnClickListener(null);
    btnSendVerifyCodeView = null;
    btnRegisterView.setOnClickListener(null);
    btnRegisterView = null;
    goToLoginView.setOnClickListener(null);
    goToLoginView = null;
  }
}
