/*
 * Binds the wrong-question detail activity's RecyclerView into its field by id and nulls it on
 * unbind. The view must exist with that type, and unbind may run only once.
 */
package cn.edu.pellazo.lcell.reading.activity.function;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class PoetryWrongDetailActivity_ViewBinding implements Unbinder {
  private PoetryWrongDetailActivity target;

  @UiThread
  public PoetryWrongDetailActivity_ViewBinding(PoetryWrongDetailActivity target) {
    // Looks the view up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PoetryWrongDetailActivity_ViewBinding(PoetryWrongDetailActivity target, View source) {
    this.target = target;

    target.rcvDetail = Utils.findRequiredViewAsType(source, R.id.rcv_poetry_wrong_detail, "field 'rcvDetail'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PoetryWrongDetailActivity target = this.target;
    // Clearing target after this check makes any later unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvDetail = null;
  }
}
