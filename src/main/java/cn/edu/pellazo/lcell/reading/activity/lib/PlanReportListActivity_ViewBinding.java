/*
 * Binds the toolbar and report list of PlanReportListActivity and releases them. The activity's
 * fields stay null until this constructor runs. After unbind they are null again, and a second
 * unbind throws.
 */
package cn.edu.pellazo.lcell.reading.activity.lib;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class PlanReportListActivity_ViewBinding implements Unbinder {
  private PlanReportListActivity target;

  @UiThread
  public PlanReportListActivity_ViewBinding(PlanReportListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlanReportListActivity_ViewBinding(PlanReportListActivity target, View source) {
    this.target = target;

    // Throws, naming the quoted field, if the layout lacks this id or holds another view type
    // there.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.lvReport = Utils.findRequiredViewAsType(source, R.id.lv_report_list, "field 'lvReport'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlanReportListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.lvReport = null;
  }
}
