/*
 * Fills ApplyInfoTotalActivity's four @BindView fields (toolbar, tab layout, pager and clear
 * button) from the view tree and sets them back to null on unbind. The one-argument constructor
 * uses the window's decor view as the search root, so the content view has to be set before
 * binding.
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

public class ApplyInfoTotalActivity_ViewBinding implements Unbinder {
  private ApplyInfoTotalActivity target;

  @UiThread
  public ApplyInfoTotalActivity_ViewBinding(ApplyInfoTotalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplyInfoTotalActivity_ViewBinding(ApplyInfoTotalActivity target, View source) {
    this.target = target;

    // A required lookup throws an exception naming the field if the id is absent or the view has a
    // different type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_apply_info, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_apply_info, "field 'viewPager'", ViewPager.class);
    target.tvTotalAgree = Utils.findRequiredViewAsType(source, R.id.tv_total_agree, "field 'tvTotalAgree'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplyInfoTotalActivity target = this.target;
    // unbind may be called only once; a second call throws, and target is cleared before the
    // fields so the activity is no longer referenced.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mToolbar = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.tvTotalAgree = null;
  }
}
