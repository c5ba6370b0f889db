/*
 * Fills ActivityLibraryActivity's three @BindView fields from the view tree and sets them back to
 * null on unbind. The one-argument constructor searches the window's decor view, so it must run
 * after the content view has been set.
 */
package cn.edu.pellazo.lcell.reading;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ActivityLibraryActivity_ViewBinding implements Unbinder {
  private ActivityLibraryActivity target;

  @UiThread
  public ActivityLibraryActivity_ViewBinding(ActivityLibraryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityLibraryActivity_ViewBinding(ActivityLibraryActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type, instead of leaving a null.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.tv_member_empty = Utils.findRequiredViewAsType(source, R.id.tv_member_empty, "field 'tv_member_empty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityLibraryActivity target = this.target;
    // A second unbind throws, and target is cleared before the fields so this binding stops
    // holding the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mToolbar = null;
    target.recycler = null;
    target.tv_member_empty = null;
  }
}
