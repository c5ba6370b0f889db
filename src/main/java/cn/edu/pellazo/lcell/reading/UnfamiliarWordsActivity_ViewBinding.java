/*
 * Connects UnfamiliarWordsActivity's package-visible view fields to views in the layout. The
 * constructor looks up each required view by id under a source view, which is the window's decor
 * view by default, and assigns it to the target. unbind sets those fields and the stored target
 * back to null.
 */
package cn.edu.pellazo.lcell.reading;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class UnfamiliarWordsActivity_ViewBinding implements Unbinder {
    private UnfamiliarWordsActivity target;

    @UiThread
    public UnfamiliarWordsActivity_ViewBinding(UnfamiliarWordsActivity target) {
        // Uses the decor view as the search root, so the activity's content view must already be
        // set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UnfamiliarWordsActivity_ViewBinding(UnfamiliarWordsActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when a view is missing or has a different type, and the
        // description string names the field in that error.
        target.gvTwo = Utils.findRequiredViewAsType(source, R.id.gv_unfamiliar_two, "field 'gvTwo'", GridView.class);
        target.gvFour = Utils.findRequiredViewAsType(source, R.id.gv_unfamiliar_four, "field 'gvFour'", GridView.class);
        target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_unfamiliar_search, "field 'ivSearch'", ImageView.class);
        target.ivGradeDown = Utils.findRequiredViewAsType(source, R.id.iv_unfamiliar_grade_down, "field 'ivGradeDown'", ImageView.class);
        target.ivLessonDown = Utils.findRequiredViewAsType(source, R.id.iv_unfamiliar_lesson_down, "field 'ivLessonDown'", ImageView.class);
        target.tvLesson = Utils.findRequiredViewAsType(source, R.id.tv_unfamiliar_lesson, "field 'tvLesson'", TextView.class);
        target.tvGrade = Utils.findRequiredViewAsType(source, R.id.tv_unfamiliar_grade, "field 'tvGrade'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UnfamiliarWordsActivity target = this.target;
        // A second unbind throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gvTwo = null;
        target.gvFour = null;
        target.ivSearch = null;
        target.ivGradeDown = null;
        target.ivLessonDown = null;
        target.tvLesson = null;
        target.tvGrade = null;
    }
}
