/*
 * Binds the three views of ChallengeListActivity to its fields by id and clears them again on
 * unbind.
 */
package cn.edu.pellazo.lcell.reading;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ChallengeListActivity_ViewBinding implements Unbinder {
  private ChallengeListActivity target;

  @UiThread
  public ChallengeListActivity_ViewBinding(ChallengeListActivity target) {
    // Without an explicit root, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChallengeListActivity_ViewBinding(ChallengeListActivity target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing from the layout or has a different view type, naming
    // the field in the message.
    target.challengeRecycler = Utils.findRequiredViewAsType(source, R.id.challenge_recycler, "field 'challengeRecycler'", RecyclerView.class);
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.aty_challenge_list_tv_empty, "field 'tvEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChallengeListActivity target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.challengeRecycler = null;
    target.swipe = null;
    target.tvEmpty = null;
  }
}
