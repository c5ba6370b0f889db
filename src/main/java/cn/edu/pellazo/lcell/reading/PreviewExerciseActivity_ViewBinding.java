/*
 * Binds PreviewExerciseActivity's title, commit button, start area and list into its fields, and
 * sends clicks on the commit button and start area to onClickView. A lookup fails with an error
 * naming the field when a view is missing or has the wrong type. unbind clears the fields and both
 * listeners, and it can run only once.
 */
package cn.edu.pellazo.lcell.reading;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PreviewExerciseActivity_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind, which marks the binding as cleared.
     */
    private PreviewExerciseActivity target;

    private View view2131820858;

    private View view2131823436;

    @UiThread
    public PreviewExerciseActivity_ViewBinding(PreviewExerciseActivity target) {
        // Searches the whole window content, starting at the decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PreviewExerciseActivity_ViewBinding(final PreviewExerciseActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.commit_tv, "field 'commitTv' and method 'onClickView'");
        target.commitTv = Utils.castView(view, R.id.commit_tv, "field 'commitTv'", TextView.class);
        // Kept only so unbind can detach this listener.
        view2131820858 = view;
        // Rapid repeat taps are filtered before onClickView runs, so one fast double tap does not
        // submit twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickView(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_start, "field 'rlStart' and method 'onClickView'");
        target.rlStart = Utils.castView(view, R.id.rl_start, "field 'rlStart'", RelativeLayout.class);
        view2131823436 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickView(clicked);
            }
        });
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PreviewExerciseActivity target = this.target;
        // The first unbind nulls target, so any later call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.commitTv = null;
        target.rlStart = null;
        target.recycler = null;

        // Removing the listeners drops the listener classes' references to the activity.
        view2131820858.setOnClickListener(null);
        view2131820858 = null;
        view2131823436.setOnClickListener(null);
        view2131823436 = null;
    }
}
