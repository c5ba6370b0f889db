/*
 * Connects the layout's views to CreateChallengeActivity. Binding looks up the title, the question
 * list and the preview button and assigns them to the activity's fields. It also routes clicks on
 * the preview, commit and add views to onViewClicked through debouncing listeners. unbind reverses
 * this once, clearing the fields and listeners; a second call throws.
 */
package cn.edu.pellazo.lcell.reading;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CreateChallengeActivity_ViewBinding implements Unbinder {
  private CreateChallengeActivity target;

  private View viewTvYulan;
  private View viewCommitTv;
  private View viewRlAdd;

  @UiThread
  public CreateChallengeActivity_ViewBinding(CreateChallengeActivity target) {
    // Searches the window's whole decor view, so the layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateChallengeActivity_ViewBinding(final CreateChallengeActivity target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.questionRecycler = Utils.findRequiredViewAsType(source, R.id.question_recycler, "field 'questionRecycler'", RecyclerView.class);
    // The preview view is both a field and a click target: it is found once, cast to
    // FloatingActionButton and kept so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.tv_yulan, "field 'floatingActionButton' and method 'onViewClicked'");
    target.floatingActionButton = Utils.castView(view, R.id.tv_yulan, "field 'floatingActionButton'", FloatingActionButton.class);
    viewTvYulan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Commit and add only take clicks; their views are kept just for unbind.
    view = Utils.findRequiredView(source, R.id.commit_tv, "method 'onViewClicked'");
    viewCommitTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_add, "method 'onViewClicked'");
    viewRlAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateChallengeActivity target = this.target;
    // Clearing target before anything else makes unbind work only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.questionRecycler = null;
    target.floatingActionButton = null;

    viewTvYulan.setOnClickListener(null);
    viewTvYulan = null;
    viewCommitTv.setOnClickListener(null);
    viewCommitTv = null;
    viewRlAdd.setOnClickListener(null);
    viewRlAdd = null;
  }
}
