/*
 * Fills the list, the pull-to-refresh layout and the empty-state placeholder of a
 * GroupReadItemFragment from its root view when constructed. On unbind it nulls the same three
 * fields, so the fragment no longer refers to views it has stopped showing. Construction comes
 * first, and unbind may happen only once.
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
 * Binding code that assigns the annotated view fields of GroupReadItemFragment.
 */
public class GroupReadItemFragment_ViewBinding implements Unbinder {
  private GroupReadItemFragment target;

  @UiThread
  public GroupReadItemFragment_ViewBinding(GroupReadItemFragment target, View source) {
    this.target = target;

    // Each lookup throws at once, with a message naming the field, if the id is missing from the
    // layout or belongs to another view type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_read_text, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupReadItemFragment target = this.target;
    // Because target is cleared before the fields, a repeated call stops here rather than touching
    // the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.llEmpty = null;
  }
}
