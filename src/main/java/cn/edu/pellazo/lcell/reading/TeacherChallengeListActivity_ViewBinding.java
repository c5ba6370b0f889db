/*
 * Connects TeacherChallengeListActivity's annotated fields and its click handler to views in the
 * layout, and undoes that on unbind. The one-argument constructor searches the activity's decor
 * view. The two-argument form looks up each id under the given root and fails if a view is missing
 * or has the wrong type.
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

public class TeacherChallengeListActivity_ViewBinding implements Unbinder {
  private TeacherChallengeListActivity target;

  /**
   * Kept so that unbind can detach the click listener from the same view it was set on.
   */
  private View view2131821948;

  @UiThread
  public TeacherChallengeListActivity_ViewBinding(TeacherChallengeListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TeacherChallengeListActivity_ViewBinding(final TeacherChallengeListActivity target,
      View source) {
    this.target = target;

    View view;
    target.myChallengeRecycler = Utils.findRequiredViewAsType(source, R.id.my_challenge_recycler, "field 'myChallengeRecycler'", RecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.aty_teacher_challenge_list_tv_empty, "field 'tvEmpty'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_juanku, "method 'onClickView'");
    view2131821948 = view;
    // The debouncing listener forwards a click to onClickView and drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TeacherChallengeListActivity target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myChallengeRecycler = null;
    target.tvEmpty = null;

    view2131821948.setOnClickListener(null);
    view2131821948 = null;
  }
}
