/*
 * Connects ViewAllWordActivity's title text and semester list view to views found by id under the
 * window's decor view. unbind sets both fields and its own target back to null, and calling it
 * twice throws IllegalStateException.
 */
package cn.edu.pellazo.lcell.reading;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ViewAllWordActivity_ViewBinding implements Unbinder {
    private ViewAllWordActivity target;

    @UiThread
    public ViewAllWordActivity_ViewBinding(ViewAllWordActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ViewAllWordActivity_ViewBinding(ViewAllWordActivity target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_view_title, "field 'tvTitle'", TextView.class);
        // The id must resolve to a RecyclerView, or the lookup fails with an error naming field
        // 'rcvSemester'.
        target.rcvSemester = Utils.findRequiredViewAsType(source, R.id.rcv_view_words, "field 'rcvSemester'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ViewAllWordActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.rcvSemester = null;
    }
}
