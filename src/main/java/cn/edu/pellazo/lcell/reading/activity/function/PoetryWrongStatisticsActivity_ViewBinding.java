/*
 * Links PoetryWrongStatisticsActivity's viewPager and tabLayout fields to the views with matching
 * ids, and clears both fields again on unbind.
 */
package cn.edu.pellazo.lcell.reading.activity.function;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class PoetryWrongStatisticsActivity_ViewBinding implements Unbinder {
  private PoetryWrongStatisticsActivity target;

  @UiThread
  public PoetryWrongStatisticsActivity_ViewBinding(PoetryWrongStatisticsActivity target) {
    // Searches the window's decor view, which holds the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PoetryWrongStatisticsActivity_ViewBinding(PoetryWrongStatisticsActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name appears in that error.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_wrong_statistics, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_wrong_statistics, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PoetryWrongStatisticsActivity target = this.target;
    // A second unbind raises an error instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabLayout = null;
  }
}
