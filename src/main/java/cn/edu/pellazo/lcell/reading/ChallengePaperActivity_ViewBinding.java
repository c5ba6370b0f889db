/*
 * Binds the title, the commit button and the question recycler of ChallengePaperActivity, routes
 * commit clicks to onViewClicked, and undoes both on unbind.
 */
package cn.edu.pellazo.lcell.reading;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ChallengePaperActivity_ViewBinding implements Unbinder {
  private ChallengePaperActivity target;

  /**
   * Kept so unbind can remove the click listener set on it.
   */
  private View commitView;

  @UiThread
  public ChallengePaperActivity_ViewBinding(ChallengePaperActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChallengePaperActivity_ViewBinding(final ChallengePaperActivity target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    // The commit view is fetched once and used both for the commitTv field and for the click
    // listener.
    View view = Utils.findRequiredView(source, R.id.commit_tv, "field 'commitTv' and method 'onViewClicked'");
    target.commitTv = Utils.castView(view, R.id.commit_tv, "field 'commitTv'", TextView.class);
    commitView = view;
    // ButterKnife's debouncing listener filters rapid repeated taps before calling onViewClicked
    // with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.questionRecycler = Utils.findRequiredViewAsType(source, R.id.question_recycler, "field 'questionRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChallengePaperActivity target = this.target;
    // Calling unbind twice throws because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.commitTv = null;
    target.questionRecycler = null;

    // Removing the listener drops its reference to target, as well as clearing the view field.
    commitView.setOnClickListener(null);
    commitView = null;
  }
}
