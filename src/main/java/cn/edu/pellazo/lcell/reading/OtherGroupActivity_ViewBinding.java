/*
 * Assigns OtherGroupActivity's annotated view fields from views found by id in a layout, and
 * routes clicks on the empty view to onViewClicked. unbind clears those fields and the listener
 * again. The one-argument constructor searches the activity's decor view, so it must run after
 * setContentView.
 */
package cn.edu.pellazo.lcell.reading;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.widget.CustomEmptyView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class OtherGroupActivity_ViewBinding implements Unbinder {
  private OtherGroupActivity target;

  private View emptyView;

  @UiThread
  public OtherGroupActivity_ViewBinding(OtherGroupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OtherGroupActivity_ViewBinding(final OtherGroupActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required and type-checked, so a missing id or a wrong view class fails at
    // bind time, naming the field.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_other_group, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    // The empty view is fetched as a plain View first. The same reference is cast into the field
    // and kept in emptyView so its listener can be removed in unbind.
    view = Utils.findRequiredView(source, R.id.empty, "field 'mEmptyView' and method 'onViewClicked'");
    target.mEmptyView = Utils.castView(view, R.id.empty, "field 'mEmptyView'", CustomEmptyView.class);
    emptyView = view;
    // The debouncing listener ignores a click that comes right after another, so rapid taps do not
    // start several reloads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OtherGroupActivity target = this.target;
    // A second call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mEmptyView = null;

    // Removing the listener drops its reference to the activity.
    emptyView.setOnClickListener(null);
    emptyView = null;
  }
}
