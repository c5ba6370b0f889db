/*
 * Binds the tab strip and view pager of SearchLibraryFragment from its root view and nulls both
 * fields on unbind, after which the fragment must not touch them.
 */
package cn.edu.pellazo.lcell.reading.ui.library;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class SearchLibraryFragment_ViewBinding implements Unbinder {
  private SearchLibraryFragment target;

  @UiThread
  public SearchLibraryFragment_ViewBinding(SearchLibraryFragment target, View source) {
    this.target = target;

    // A missing id or a mismatched view type throws at bind time with the field name in the
    // message.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_search_library, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_search_library, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchLibraryFragment target = this.target;
    // Bindings can be cleared once; calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
