/*
 * Binds and releases the five views of a ReadPlanAdapter.ViewHolder. ButterKnife's bind call
 * creates this class for the holder's @BindView fields. The constructor finds each view by id in
 * the row and casts it to the field's type. unbind clears the fields again and may run only once.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class ReadPlanAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ReadPlanAdapter.ViewHolder target;

  @UiThread
  public ReadPlanAdapter$ViewHolder_ViewBinding(ReadPlanAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name when the id is absent or the view
    // has another type.
    target.mReadPlanName = Utils.findRequiredViewAsType(source, R.id.tv_read_plan_name, "field 'mReadPlanName'", TextView.class);
    target.mReadPlanSub = Utils.findRequiredViewAsType(source, R.id.iv_read_plan_sub_day, "field 'mReadPlanSub'", ImageView.class);
    target.mReadPlanDays = Utils.findRequiredViewAsType(source, R.id.tv_read_plan_days, "field 'mReadPlanDays'", TextView.class);
    target.mReadPlanDayStr = Utils.findRequiredViewAsType(source, R.id.tv_read_plan_day_temp, "field 'mReadPlanDayStr'", TextView.class);
    target.mReadPlanAdd = Utils.findRequiredViewAsType(source, R.id.iv_read_plan_add, "field 'mReadPlanAdd'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadPlanAdapter.ViewHolder target = this.target;
    // Nulling target before clearing the fields makes a second unbind throw instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mReadPlanName = null;
    target.mReadPlanSub = null;
    target.mReadPlanDays = null;
    target.mReadPlanDayStr = null;
    target.mReadPlanAdd = null;
  }
}
