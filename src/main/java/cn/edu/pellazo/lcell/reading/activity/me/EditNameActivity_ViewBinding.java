/*
 * Fills EditNameActivity's four view fields and routes the save button's clicks to its no-argument
 * onClick(). unbind() clears both again. Each lookup is required and type-checked, so a missing id
 * or a wrong view class fails during binding.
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

public class EditNameActivity_ViewBinding implements Unbinder {
  private EditNameActivity target;

  private View view2131821078;

  @UiThread
  public EditNameActivity_ViewBinding(EditNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditNameActivity_ViewBinding(final EditNameActivity target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // The save view is looked up once and used twice: cast into mSave and given the click
    // listener. The raw reference is kept so unbind() can remove that listener.
    view = Utils.findRequiredView(source, R.id.iv_setting_edit, "field 'mSave' and method 'onClick'");
    target.mSave = Utils.castView(view, R.id.iv_setting_edit, "field 'mSave'", TextView.class);
    view2131821078 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tb_edit_name, "field 'mToolbar'", Toolbar.class);
    target.mNameEt = Utils.findRequiredViewAsType(source, R.id.et_input_name, "field 'mNameEt'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is copied to a local before the field is nulled, so the activity's view fields can
    // still be cleared. A second unbind() throws.
    EditNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mSave = null;
    target.mToolbar = null;
    target.mNameEt = null;

    view2131821078.setOnClickListener(null);
    view2131821078 = null;
  }
}
