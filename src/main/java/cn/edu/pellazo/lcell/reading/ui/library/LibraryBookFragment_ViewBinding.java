/*
 * Connects LibraryBookFragment to its inflated layout: the constructor finds each view by id,
 * stores it in the fragment's fields, and routes taps on the category icon and the empty view to
 * the fragment's onClick through debouncing listeners. unbind reverses this by nulling the fields
 * and detaching both listeners, and it can run only once because it clears the target first.
 */
package cn.edu.pellazo.lcell.reading.ui.library;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class LibraryBookFragment_ViewBinding implements Unbinder {
  private LibraryBookFragment target;

  /**
   * Kept only so unbind can remove the click listeners set on these views.
   */
  private View ivCategoryView;

  private View rlEmptyView;

  @UiThread
  public LibraryBookFragment_ViewBinding(final LibraryBookFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the layout lacks the id or the view has another type, so the
    // layout and the fragment's fields must stay in step.
    target.rvCategory = Utils.findRequiredViewAsType(source, R.id.rv_category, "field 'rvCategory'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_category, "field 'ivCategory' and method 'onClick'");
    target.ivCategory = Utils.castView(view, R.id.iv_category, "field 'ivCategory'", ImageView.class);
    ivCategoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.rvLib = Utils.findRequiredViewAsType(source, R.id.rv_lib, "field 'rvLib'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rl_empty, "field 'rlEmpty' and method 'onClick'");
    target.rlEmpty = Utils.castView(view, R.id.rl_empty, "field 'rlEmpty'", RelativeLayout.class);
    rlEmptyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.llCategory = Utils.findRequiredViewAsType(source, R.id.ll_category, "field 'llCategory'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LibraryBookFragment target = this.target;
    // A second unbind throws here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvCategory = null;
    target.ivCategory = null;
    target.rvLib = null;
    target.rlEmpty = null;
    target.refreshLayout = null;
    target.llCategory = null;

    ivCategoryView.setOnClickListener(null);
    ivCategoryView = null;
    rlEmptyView.setOnClickListener(null);
    rlEmptyView = null;
  }
}
