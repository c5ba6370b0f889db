/*
 * Binds AccountSafeActivity's toolbar, labels and phone row, and routes four clicks to its
 * onClick. tv_account_edit is both a field and a click target, while the other three ids are bound
 * only for clicks. Each clickable view is kept in a field so unbind can detach its listener.
 * ButterKnife's DebouncingOnClickListener drops a click that arrives before its posted re-enable
 * has run. This limits rapid double taps to one onClick call.
 */
package cn.edu.pellazo.lcell.reading.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class AccountSafeActivity_ViewBinding implements Unbinder {
  private AccountSafeActivity target;

  /**
   * These four references exist only so unbind can remove the listeners; the activity never sees
   * them.
   */
  private View tvEditView;
  private View rlExitView;
  private View resetPasswordView;
  private View cancellRlView;

  @UiThread
  public AccountSafeActivity_ViewBinding(AccountSafeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountSafeActivity_ViewBinding(final AccountSafeActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tb_account_activity, "field 'mToolbar'", Toolbar.class);
    // The description names both the field and the method, so a missing view reports both uses.
    view = Utils.findRequiredView(source, R.id.tv_account_edit, "field 'mTvEdit' and method 'onClick'");
    // Looked up as a plain View first, because the same reference also gets the click listener.
    // The type is checked separately here.
    target.mTvEdit = Utils.castView(view, R.id.tv_account_edit, "field 'mTvEdit'", TextView.class);
    tvEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view so onClick can switch on its id.
        target.onClick(p0);
      }
    });
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_account_phone, "field 'mTvPhone'", TextView.class);
    target.mTvEmail = Utils.findRequiredViewAsType(source, R.id.tv_account_email, "field 'mTvEmail'", TextView.class);
    target.rlPhone = Utils.findRequiredViewAsType(source, R.id.rl_phone, "field 'rlPhone'", RelativeLayout.class);
    // This id has no field on the activity; only the listener is attached.
    view = Utils.findRequiredView(source, R.id.rl_account_exit, "method 'onClick'");
    rlExitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reset_password, "method 'onClick'");
    resetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancell_rl, "method 'onClick'");
    cancellRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountSafeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a second unbind throws before any listener is touched again.
    this.target = null;

    target.mToolbar = null;
    target.mTvEdit = null;
    target.mTvPhone = null;
    target.mTvEmail = null;
    target.rlPhone = null;

    // Each listener holds the final target, so detaching them drops the views' references to the
    // activity.
    tvEditView.setOnClickListener(null);
    tvEditView = null;
    rlExitView.setOnClickListener(null);
    rlExitView = null;
    resetPasswordView.setOnClickListener(null);
    resetPasswordView = null;
    cancellRlView.setOnClickListener(null);
    cancellRlView = null;
  }
}
