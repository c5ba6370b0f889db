/*
 * Binds PoetryLevelWrongActivity's RecyclerView, title text and empty-state layout by id under a
 * source view. unbind nulls the same fields and rejects a second call.
 */
package cn.edu.pellazo.lcell.reading.activity.function;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class PoetryLevelWrongActivity_ViewBinding implements Unbinder {
  private PoetryLevelWrongActivity target;

  @UiThread
  public PoetryLevelWrongActivity_ViewBinding(PoetryLevelWrongActivity target) {
    // The decor view is the source, so the whole window is searched for each id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PoetryLevelWrongActivity_ViewBinding(PoetryLevelWrongActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or is not a RecyclerView; the quoted field name is used in the
    // error.
    target.rcvWrong = Utils.findRequiredViewAsType(source, R.id.rcv_poetry_level_wrong, "field 'rcvWrong'", RecyclerView.class);
    target.tvLevelTitle = Utils.findRequiredViewAsType(source, R.id.tv_level_wrong_title, "field 'tvLevelTitle'", TextView.class);
    target.rlEmpty = Utils.findRequiredViewAsType(source, R.id.rl_poetry_wrong_empty, "field 'rlEmpty'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PoetryLevelWrongActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvWrong = null;
    target.tvLevelTitle = null;
    target.rlEmpty = null;
  }
}
