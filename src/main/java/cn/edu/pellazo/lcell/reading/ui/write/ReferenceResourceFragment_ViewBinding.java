/*
 * Connects the fragment's recycler view and refresh layout to views found in the inflated layout
 * by id, failing when a required view is absent. unbind nulls both fields, which the fragment's
 * response callbacks check.
 */
package cn.edu.pellazo.lcell.reading.ui.write;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ReferenceResourceFragment_ViewBinding implements Unbinder {
    private ReferenceResourceFragment target;

    @UiThread
    public ReferenceResourceFragment_ViewBinding(ReferenceResourceFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReferenceResourceFragment target = this.target;
        // target is cleared on the first call, so any second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.refreshLayout = null;
    }
}
