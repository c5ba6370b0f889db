/*
 * Binds the work-detail activity's toolbar field from the window's view tree, and sets it back to
 * null on unbind.
 */
package cn.edu.pellazo.lcell.reading.ui.write;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class UnitWorkDetailActivity_ViewBinding implements Unbinder {
  private UnitWorkDetailActivity target;

  @UiThread
  public UnitWorkDetailActivity_ViewBinding(UnitWorkDetailActivity target) {
    // For an activity the root is its window's decor view, so the toolbar id is looked up in the
    // whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UnitWorkDetailActivity_ViewBinding(UnitWorkDetailActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnitWorkDetailActivity target = this.target;
    // A second unbind throws instead of clearing fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
