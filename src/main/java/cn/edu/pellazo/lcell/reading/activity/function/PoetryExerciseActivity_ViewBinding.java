/*
 * Binds the activity's five view fields to views looked up by id under a root view, and each
 * lookup requires its view to exist with the expected type. The one-argument constructor uses the
 * window's decor view as that root. unbind clears the fields and the stored target.
 */
package cn.edu.pellazo.lcell.reading.activity.function;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class PoetryExerciseActivity_ViewBinding implements Unbinder {
  private PoetryExerciseActivity target;

  @UiThread
  public PoetryExerciseActivity_ViewBinding(PoetryExerciseActivity target) {
    // Delegates so that both constructors share the same lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PoetryExerciseActivity_ViewBinding(PoetryExerciseActivity target, View source) {
    this.target = target;

    target.flLayout = Utils.findRequiredViewAsType(source, R.id.fl_poetry_question, "field 'flLayout'", FrameLayout.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_poetry_exercise_score, "field 'tvScore'", TextView.class);
    target.tvPrompt = Utils.findRequiredViewAsType(source, R.id.tv_poetry_exercise_prompt, "field 'tvPrompt'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_poetry_exercise_number, "field 'tvNumber'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_poetry_exercise_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PoetryExerciseActivity target = this.target;
    // A second call to unbind throws, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flLayout = null;
    target.tvScore = null;
    target.tvPrompt = null;
    target.tvNumber = null;
    target.tvTitle = null;
  }
}
