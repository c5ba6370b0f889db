/*
 * Finds the recycler view, the refresh layout and the empty placeholder of a
 * RecommendReadingFragment in the given root view and assigns them to its fields. unbind later
 * nulls all three. The fragment's view must be inflated before construction, and each binding can
 * be unbound only once.
 */
package cn.edu.pellazo.lcell.reading.ui.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binding code that assigns the annotated view fields of RecommendReadingFragment.
 */
public class RecommendReadingFragment_ViewBinding implements Unbinder {
  private RecommendReadingFragment target;

  @UiThread
  public RecommendReadingFragment_ViewBinding(RecommendReadingFragment target, View source) {
    this.target = target;

    // The quoted field name ends up in the exception thrown when the id is absent from the
    // inflated layout or has a different view class.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendReadingFragment target = this.target;
    // Guards against double unbinding. The first call sets target to null, so any later call
    // throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.llEmpty = null;
  }
}
