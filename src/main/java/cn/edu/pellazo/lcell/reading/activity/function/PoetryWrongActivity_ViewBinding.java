/*
 * Binds the wrong-answers activity's RecyclerView and empty-state layout by id into its fields,
 * and nulls both on unbind. Each view must exist with the named type, and unbind may run only
 * once.
 */
package cn.edu.pellazo.lcell.reading.activity.function;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class PoetryWrongActivity_ViewBinding implements Unbinder {
  private PoetryWrongActivity target;

  @UiThread
  public PoetryWrongActivity_ViewBinding(PoetryWrongActivity target) {
    // Uses the window's decor view as the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PoetryWrongActivity_ViewBinding(PoetryWrongActivity target, View source) {
    this.target = target;

    target.rcvWrong = Utils.findRequiredViewAsType(source, R.id.rcv_poetry_wrong, "field 'rcvWrong'", RecyclerView.class);
    target.rlEmpty = Utils.findRequiredViewAsType(source, R.id.rl_poetry_wrong_empty, "field 'rlEmpty'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PoetryWrongActivity target = this.target;
    // Reading target into a local and then clearing the field makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvWrong = null;
    target.rlEmpty = null;
  }
}
