/*
 * Fills the fragment's bound view fields from the inflated layout, failing when a required view is
 * missing or has the wrong type, and sends clicks on the add view to the fragment's onClick.
 * unbind nulls those fields and detaches the click listener, and it may run only once per binding.
 */
package cn.edu.pellazo.lcell.reading.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class ReadingPlanFragment_ViewBinding implements Unbinder {
  private ReadingPlanFragment target;

  private View tvAddPlanView;

  @UiThread
  public ReadingPlanFragment_ViewBinding(final ReadingPlanFragment target, View source) {
    this.target = target;

    View view;
    target.rlActivity = Utils.findRequiredViewAsType(source, R.id.rl_activity, "field 'rlActivity'", RelativeLayout.class);
    target.rlRead = Utils.findRequiredViewAsType(source, R.id.rl_read, "field 'rlRead'", RelativeLayout.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    // One lookup serves both the field and the click handler; the view is kept so unbind can
    // detach the listener later.
    view = Utils.findRequiredView(source, R.id.tv_add_plan, "field 'tvAddPlan' and method 'onClick'");
    target.tvAddPlan = Utils.castView(view, R.id.tv_add_plan, "field 'tvAddPlan'", TextView.class);
    tvAddPlanView = view;
    // ButterKnife's debouncing listener drops clicks that arrive in quick succession before
    // forwarding one to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.rvPlan = Utils.findRequiredViewAsType(source, R.id.rv_plan, "field 'rvPlan'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadingPlanFragment target = this.target;
    // A second unbind throws instead of quietly clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlActivity = null;
    target.rlRead = null;
    target.tvTip = null;
    target.tvAddPlan = null;
    target.tvTime = null;
    target.rvPlan = null;

    tvAddPlanView.setOnClickListener(null);
    tvAddPlanView = null;
  }
}
