/*
 * Finds three views in the inflated layout by id and writes them into BottomDialog's fields.
 * findRequiredViewAsType fails if an id is missing or the view has another type. unbind sets those
 * fields back to null so the dialog no longer references the views.
 */
package cn.edu.pellazo.lcell.reading.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

/**
 * Binds the close icon, the tab strip and the pager of BottomDialog to its inflated layout.
 */
public class BottomDialog_ViewBinding implements Unbinder {
  private BottomDialog target;

  /**
   * Must run on the UI thread after the dialog's layout is inflated into source.
   */
  @UiThread
  public BottomDialog_ViewBinding(BottomDialog target, View source) {
    this.target = target;

    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.tabLibraryDetail = Utils.findRequiredViewAsType(source, R.id.tab_library_detail, "field 'tabLibraryDetail'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BottomDialog target = this.target;
    // A second unbind throws instead of running silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are, so any repeat call reaches the check above.
    this.target = null;

    target.ivClose = null;
    target.tabLibraryDetail = null;
    target.viewPager = null;
  }
}
