/*
 * Assigns SentenceEvaluateActivity's two RecyclerViews, its toolbar and its right-hand toolbar
 * text from the views with matching ids, and clears those four fields on unbind. The activity
 * looks up its other views itself.
 */
package cn.edu.pellazo.lcell.reading.activity.function;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class SentenceEvaluateActivity_ViewBinding implements Unbinder {
  private SentenceEvaluateActivity target;

  @UiThread
  public SentenceEvaluateActivity_ViewBinding(SentenceEvaluateActivity target) {
    // Searches the window's decor view, which holds the whole inflated activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SentenceEvaluateActivity_ViewBinding(SentenceEvaluateActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted field name
    // appears in that error.
    target.recyclerD = Utils.findRequiredViewAsType(source, R.id.recycler_d, "field 'recyclerD'", RecyclerView.class);
    target.recyclerF = Utils.findRequiredViewAsType(source, R.id.recycler_f, "field 'recyclerF'", RecyclerView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_right, "field 'tvDetail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SentenceEvaluateActivity target = this.target;
    // Calling unbind twice raises an error instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerD = null;
    target.recyclerF = null;
    target.mToolbar = null;
    target.tvDetail = null;
  }
}
