/*
 * Assigns PaperReportActivity's toolbar, tab layout, view pager and two text views from views
 * found by id, and clears those fields in unbind. Every lookup is required, so a layout missing
 * any of these ids fails at bind time rather than later through a null field.
 */
package cn.edu.pellazo.lcell.reading;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PaperReportActivity_ViewBinding implements Unbinder {
  private PaperReportActivity target;

  @UiThread
  public PaperReportActivity_ViewBinding(PaperReportActivity target) {
    // Searches the activity's whole decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaperReportActivity_ViewBinding(PaperReportActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.report_toolbar, "field 'toolbar'", Toolbar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.report_tab, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.report_viewpager, "field 'viewPager'", ViewPager.class);
    target.tvAnalysis = Utils.findRequiredViewAsType(source, R.id.tv_report_analysis, "field 'tvAnalysis'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_report_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaperReportActivity target = this.target;
    // Unbinding a second time throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.tvAnalysis = null;
    target.tvTitle = null;
  }
}
