/*
 * Binds the review screen's toolbar, three header text views, tab strip and pager into its fields,
 * and sets them back to null on unbind.
 */
package cn.edu.pellazo.lcell.reading.ui.write;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class UnitReviewActivity_ViewBinding implements Unbinder {
  private UnitReviewActivity target;

  @UiThread
  public UnitReviewActivity_ViewBinding(UnitReviewActivity target) {
    // Binding against the window's decor view lets every lookup reach any view in the activity's
    // content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UnitReviewActivity_ViewBinding(UnitReviewActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent or the view has another
    // type, so the layout must contain all six views with these types.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'tvCreateTime'", TextView.class);
    target.tvWriteTitle = Utils.findRequiredViewAsType(source, R.id.tv_write_title, "field 'tvWriteTitle'", TextView.class);
    target.tvWriteContent = Utils.findRequiredViewAsType(source, R.id.tv_write_content, "field 'tvWriteContent'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnitReviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored target first makes a second unbind fail at the check above instead of
    // running twice.
    this.target = null;

    target.toolbar = null;
    target.tvCreateTime = null;
    target.tvWriteTitle = null;
    target.tvWriteContent = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
