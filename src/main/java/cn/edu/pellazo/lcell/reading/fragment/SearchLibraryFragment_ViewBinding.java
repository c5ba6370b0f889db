/*
 * Binds and releases the two view fields of SearchLibraryFragment. The constructor looks up the
 * tab layout and the view pager in the given root view, by id and by type, and unbind sets both
 * fields back to null.
 */
package cn.edu.pellazo.lcell.reading.fragment;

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

    // findRequiredViewAsType throws if the id is not found or the view has another type, and the
    // error names the field.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_search_library, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_search_library, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchLibraryFragment target = this.target;
    // Setting target to null first makes unbind work only once; a second call fails here instead
    // of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
