/*
 * Connects the two bound fields of SearchLibrary2Fragment to views in the inflated layout. The
 * constructor looks up the container and the empty view by id, and unbind sets both fields back to
 * null.
 */
package cn.edu.pellazo.lcell.reading.ui.library;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.widget.CustomEmptyView;

public class SearchLibrary2Fragment_ViewBinding implements Unbinder {
  private SearchLibrary2Fragment target;

  @UiThread
  public SearchLibrary2Fragment_ViewBinding(SearchLibrary2Fragment target, View source) {
    this.target = target;

    target.mContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mContainer'", LinearLayout.class);
    target.mEmpty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmpty'", CustomEmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchLibrary2Fragment target = this.target;
    // target is cleared on the first unbind, so a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mEmpty = null;
  }
}
