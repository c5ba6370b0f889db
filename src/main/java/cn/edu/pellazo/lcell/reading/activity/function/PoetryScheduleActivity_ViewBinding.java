/*
 * Wires the schedule activity's RecyclerView, wrong-answers text and empty-state layout into the
 * activity's fields by id, and clears them again on unbind. Binding with only the activity
 * searches its window's decor view. Unbind may run once; after it, those three fields are null.
 */
package cn.edu.pellazo.lcell.reading.activity.function;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class PoetryScheduleActivity_ViewBinding implements Unbinder {
  private PoetryScheduleActivity target;

  @UiThread
  public PoetryScheduleActivity_ViewBinding(PoetryScheduleActivity target) {
    // Delegates with the window's root view, so the lookups cover the activity's whole view
    // hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PoetryScheduleActivity_ViewBinding(PoetryScheduleActivity target, View source) {
    this.target = target;

    target.rcvSchedule = Utils.findRequiredViewAsType(source, R.id.rcv_poetry_schedule, "field 'rcvSchedule'", RecyclerView.class);
    target.tvWrong = Utils.findRequiredViewAsType(source, R.id.tv_poetry_wrong, "field 'tvWrong'", TextView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PoetryScheduleActivity target = this.target;
    // A second unbind throws instead of being silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvSchedule = null;
    target.tvWrong = null;
    target.llEmpty = null;
  }
}
