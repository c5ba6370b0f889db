/*
 * Looks up the tab strip and the pager of a ResourcesCollectFragment in the fragment's root view
 * and stores them in its fields, then nulls both fields again on unbind. The constructor needs the
 * fragment's view to exist already, and unbind may run only once per binding.
 */
package cn.edu.pellazo.lcell.reading.ui.collect;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class ResourcesCollectFragment_ViewBinding implements Unbinder {
  private ResourcesCollectFragment target;

  @UiThread
  public ResourcesCollectFragment_ViewBinding(ResourcesCollectFragment target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResourcesCollectFragment target = this.target;
    // A second unbind finds target already null and throws, because the first call cleared it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
