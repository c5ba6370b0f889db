/*
 * Binds the three annotated views of ExerciseAnswerInfoActivity by id and clears them again on
 * unbind. The one-argument constructor looks them up under the window's decor view, and
 * findRequiredViewAsType fails when a view is missing or of another type. unbind nulls the stored
 * target first, so a second call throws IllegalStateException.
 */
package cn.edu.pellazo.lcell.reading;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ExerciseAnswerInfoActivity_ViewBinding implements Unbinder {
  private ExerciseAnswerInfoActivity target;

  @UiThread
  public ExerciseAnswerInfoActivity_ViewBinding(ExerciseAnswerInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExerciseAnswerInfoActivity_ViewBinding(ExerciseAnswerInfoActivity target, View source) {
    this.target = target;

    // Ids and field names here must match the @BindView fields of the activity.
    target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExerciseAnswerInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlBack = null;
    target.tvTitle = null;
    target.recyclerView = null;
  }
}
