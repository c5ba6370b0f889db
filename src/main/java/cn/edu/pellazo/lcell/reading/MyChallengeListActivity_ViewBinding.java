/*
 * Links MyChallengeListActivity's recycler field to the view with the matching id in the window's
 * decor view, failing with an exception naming the field if it is missing. unbind clears the field
 * again.
 */
package cn.edu.pellazo.lcell.reading;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MyChallengeListActivity_ViewBinding implements Unbinder {
  private MyChallengeListActivity target;

  @UiThread
  public MyChallengeListActivity_ViewBinding(MyChallengeListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyChallengeListActivity_ViewBinding(MyChallengeListActivity target, View source) {
    this.target = target;

    target.myChallengeRecycler = Utils.findRequiredViewAsType(source, R.id.my_challenge_recycler, "field 'myChallengeRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyChallengeListActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myChallengeRecycler = null;
  }
}
