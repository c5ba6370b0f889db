/*
 * Binds the toolbar, result list, refresh layout and custom empty view of
 * SearchLibraryMoreActivity by id from a root view, and clears the same four fields on unbind. The
 * one-argument constructor uses the activity's window as the root. Either form needs the content
 * view already set, and unbind may be called once.
 */
package cn.edu.pellazo.lcell.reading.ui.library;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.widget.CustomEmptyView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binding code that assigns the annotated view fields of SearchLibraryMoreActivity.
 */
public class SearchLibraryMoreActivity_ViewBinding implements Unbinder {
  private SearchLibraryMoreActivity target;

  @UiThread
  public SearchLibraryMoreActivity_ViewBinding(SearchLibraryMoreActivity target) {
    // The window's decor view holds the layout only after setContentView, so this form has to run
    // after it. Otherwise every required lookup below throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchLibraryMoreActivity_ViewBinding(SearchLibraryMoreActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the layout or has another view type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.mEmpty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmpty'", CustomEmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchLibraryMoreActivity target = this.target;
    // Clearing target on the next line makes a second unbind end here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.mEmpty = null;
  }
}
