/*
 * Binds and releases the four views that RankMoreActivity marks with @BindView, looking each one
 * up by id in a root view and casting it to the field's type. The one-argument constructor uses
 * the activity window's decor view as that root. unbind nulls the fields and may be called only
 * once.
 */
package cn.edu.pellazo.lcell.reading.activity.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class RankMoreActivity_ViewBinding implements Unbinder {
    private RankMoreActivity target;

    @UiThread
    public RankMoreActivity_ViewBinding(RankMoreActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RankMoreActivity_ViewBinding(RankMoreActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails, quoting the field name in its message, if the id is
        // missing or the view has another type.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_rank, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RankMoreActivity target = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mTvTitle = null;
        target.mRecyclerView = null;
        target.mSwipeLayout = null;
    }
}
