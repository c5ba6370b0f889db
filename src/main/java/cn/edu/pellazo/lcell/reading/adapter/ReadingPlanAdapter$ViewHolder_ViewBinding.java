/*
 * Binds and releases the ten views of a ReadingPlanAdapter.ViewHolder. ButterKnife's bind call
 * creates this class for the holder's @BindView fields. The constructor finds each view by id in
 * the row and casts it to the field's declared type, so the ids in item_reading_plan must match
 * these types. unbind clears every field again and may run only once per binding.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class ReadingPlanAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ReadingPlanAdapter.ViewHolder target;

  @UiThread
  public ReadingPlanAdapter$ViewHolder_ViewBinding(ReadingPlanAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name when the id is absent from the row
    // or the view found has another type.
    target.tvPlanName = Utils.findRequiredViewAsType(source, R.id.tv_plan_name, "field 'tvPlanName'", TextView.class);
    target.ivEdit = Utils.findRequiredViewAsType(source, R.id.iv_edit, "field 'ivEdit'", ImageView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.flSub = Utils.findRequiredViewAsType(source, R.id.fl_sub, "field 'flSub'", FrameLayout.class);
    target.edtTime = Utils.findRequiredViewAsType(source, R.id.edt_time, "field 'edtTime'", EditText.class);
    target.flAdd = Utils.findRequiredViewAsType(source, R.id.fl_add, "field 'flAdd'", FrameLayout.class);
    target.tvEditTime = Utils.findRequiredViewAsType(source, R.id.tv_edit_time, "field 'tvEditTime'", TextView.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
    target.llTimeEdit = Utils.findRequiredViewAsType(source, R.id.ll_time_edit, "field 'llTimeEdit'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadingPlanAdapter.ViewHolder target = this.target;
    // Nulling target first makes a second unbind throw rather than clear the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the holder's references to the row's views.
    target.tvPlanName = null;
    target.ivEdit = null;
    target.ivDelete = null;
    target.tvTime = null;
    target.flSub = null;
    target.edtTime = null;
    target.flAdd = null;
    target.tvEditTime = null;
    target.tvDay = null;
    target.llTimeEdit = null;
  }
}
