/*
 * Binds ResourceAdminActivity's annotated view fields to views looked up by id, and clears them
 * again. The one-argument constructor searches from the window's decor view. Each lookup is
 * required and typed, so a missing id or a view of another class fails during binding rather than
 * later.
 */
package cn.edu.pellazo.lcell.reading;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ResourceAdminActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null marks the bindings as already cleared.
   */
  private ResourceAdminActivity target;

  @UiThread
  public ResourceAdminActivity_ViewBinding(ResourceAdminActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResourceAdminActivity_ViewBinding(ResourceAdminActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'mEmptyView'", ImageView.class);
    target.llBack = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llBack'", LinearLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResourceAdminActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so the binding no longer refers to the activity.
    this.target = null;

    target.mToolbar = null;
    target.recyclerView = null;
    target.mEmptyView = null;
    target.llBack = null;
    target.mRefreshLayout = null;
  }
}
