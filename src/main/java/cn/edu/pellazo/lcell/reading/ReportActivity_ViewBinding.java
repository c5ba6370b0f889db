/*
 * Binds ReportActivity to its layout: 19 views by id. Written by hand in the style of
 * the other _ViewBinding classes; unbind clears them and may run only once.
 */
package cn.edu.pellazo.lcell.reading;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Only fields are bound here and no listener is attached, so the binding keeps no reference to the
 * views and unbind just nulls the activity's fields.
 */
public class ReportActivity_ViewBinding implements Unbinder {
  /**
   * Cleared on unbind; a null value makes a second unbind throw.
   */
  private ReportActivity target;

  @UiThread
  public ReportActivity_ViewBinding(ReportActivity target) {
    // Uses the decor view as the search root, so it must run after the activity's content view is
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportActivity_ViewBinding(final ReportActivity target, View source) {
    this.target = target;

    // Each lookup finds the view by id under source and casts it to the given class. A missing id
    // or a view of another class fails at once with an exception quoting the description string,
    // and the fields after it are then never set.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.rlRoot1 = Utils.findRequiredViewAsType(source, R.id.rl_root1, "field 'rlRoot1'", RelativeLayout.class);
    target.tvReport = Utils.findRequiredViewAsType(source, R.id.tv_report, "field 'tvReport'", TextView.class);
    target.rlRoot2 = Utils.findRequiredViewAsType(source, R.id.rl_root2, "field 'rlRoot2'", RelativeLayout.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
    target.tv_level_tag = Utils.findRequiredViewAsType(source, R.id.tv_level_tag, "field 'tv_level_tag'", TextView.class);
    target.tv_level_content = Utils.findRequiredViewAsType(source, R.id.tv_level_content, "field 'tv_level_content'", TextView.class);
    target.iv_report = Utils.findRequiredViewAsType(source, R.id.iv_report, "field 'iv_report'", ImageView.class);
    target.rlRight = Utils.findRequiredViewAsType(source, R.id.rl_right, "field 'rlRight'", RelativeLayout.class);
    target.rlRight1 = Utils.findRequiredViewAsType(source, R.id.rl_right_1, "field 'rlRight1'", RelativeLayout.class);
    target.ivRightTag1 = Utils.findRequiredViewAsType(source, R.id.iv_right_tag_1, "field 'ivRightTag1'", ImageView.class);
    target.tvRightTag1 = Utils.findRequiredViewAsType(source, R.id.tv_right_tag_1, "field 'tvRightTag1'", TextView.class);
    target.tv_more1 = Utils.findRequiredViewAsType(source, R.id.tv_more1, "field 'tv_more1'", TextView.class);
    // The two lists are bound as support-library RecyclerViews, so the layout must use that class
    // at these ids or the cast fails.
    target.rvImportant = Utils.findRequiredViewAsType(source, R.id.rv_important, "field 'rvImportant'", RecyclerView.class);
    target.rlRight2 = Utils.findRequiredViewAsType(source, R.id.rl_right_2, "field 'rlRight2'", RelativeLayout.class);
    target.ivRightTag2 = Utils.findRequiredViewAsType(source, R.id.iv_right_tag_2, "field 'ivRightTag2'", ImageView.class);
    target.tvRightTag2 = Utils.findRequiredViewAsType(source, R.id.tv_right_tag_2, "field 'tvRightTag2'", TextView.class);
    target.tv_more2 = Utils.findRequiredViewAsType(source, R.id.tv_more2, "field 'tv_more2'", TextView.class);
    target.rvSteady = Utils.findRequiredViewAsType(source, R.id.rv_steady, "field 'rvSteady'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is taken into a local and cleared first, so the guard above trips on any later
    // call.
    this.target = null;

    // All 19 fields are nulled in binding order, so the activity keeps no reference to any of
    // these views after unbind.
    target.iv_back = null;
    target.rlRoot1 = null;
    target.tvReport = null;
    target.rlRoot2 = null;
    target.tvLevel = null;
    target.tv_level_tag = null;
    target.tv_level_content = null;
    target.iv_report = null;
    target.rlRight = null;
    target.rlRight1 = null;
    target.ivRightTag1 = null;
    target.tvRightTag1 = null;
    target.tv_more1 = null;
    target.rvImportant = null;
    target.rlRight2 = null;
    target.ivRightTag2 = null;
    target.tvRightTag2 = null;
    target.tv_more2 = null;
    target.rvSteady = null;
  }
}
