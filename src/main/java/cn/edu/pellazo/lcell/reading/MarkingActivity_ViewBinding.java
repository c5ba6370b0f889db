/*
 * Connects MarkingActivity's four view fields to the views with matching ids and clears them
 * again. The one-argument constructor searches the window's decor view. Each lookup fails with an
 * exception naming the field if the id is missing or the view has another type.
 */
package cn.edu.pellazo.lcell.reading;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.view.WorkViewPager;

public class MarkingActivity_ViewBinding implements Unbinder {
  private MarkingActivity target;

  @UiThread
  public MarkingActivity_ViewBinding(MarkingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MarkingActivity_ViewBinding(MarkingActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.report_toolbar, "field 'toolbar'", Toolbar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.report_tab, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.report_viewpager, "field 'viewPager'", WorkViewPager.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarkingActivity target = this.target;
    // Clearing target first makes a second unbind call throw instead of running twice. Nulling the
    // fields drops the activity's references to its views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.tvTitle = null;
  }
}
