/*
 * Connects PhoneEditActivity's toolbar, phone and email inputs, error text and save button to the
 * views in its layout. The constructor finds each id under the root and wires tv_edit_save through
 * a debouncing listener to onClick. unbind clears everything and may run only once.
 */
package cn.edu.pellazo.lcell.reading.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class PhoneEditActivity_ViewBinding implements Unbinder {
  private PhoneEditActivity target;

  private View tvEditSaveView;

  @UiThread
  public PhoneEditActivity_ViewBinding(PhoneEditActivity target) {
    // Uses the window's decor view as the root, so ids are searched for across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhoneEditActivity_ViewBinding(final PhoneEditActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tb_edit_activity, "field 'mToolbar'", Toolbar.class);
    target.mPhoneEt = Utils.findRequiredViewAsType(source, R.id.et_edit_phone, "field 'mPhoneEt'", EditText.class);
    target.mEmailEt = Utils.findRequiredViewAsType(source, R.id.et_edit_email, "field 'mEmailEt'", EditText.class);
    target.mErrorTv = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'mErrorTv'", TextView.class);
    // Kept in a field so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.tv_edit_save, "method 'onClick'");
    tvEditSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneEditActivity target = this.target;
    // target is nulled on the first unbind, so a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mPhoneEt = null;
    target.mEmailEt = null;
    target.mErrorTv = null;

    // Detaching the listener drops the save view's reference to the activity.
    tvEditSaveView.setOnClickListener(null);
    tvEditSaveView = null;
  }
}
