/*
 * Looks up the fragment's four bound views in the inflated layout, stores them in its fields, and
 * sends clicks on the empty view and the delete text to onViewClicked. unbind undoes both steps
 * and may run only once.
 */
package cn.edu.pellazo.lcell.reading.ui.collect;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ResourcesCollectItemFragment_ViewBinding implements Unbinder {
    private ResourcesCollectItemFragment target;

    /**
     * Kept so that unbind can remove the click listeners from these two views.
     */
    private View view2131820831;
    private View view2131821729;

    @UiThread
    public ResourcesCollectItemFragment_ViewBinding(final ResourcesCollectItemFragment target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails with an exception naming the field when the id is missing
        // from the layout or the view has the wrong type.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        // The empty view is both a field and a click target, so it is found once and then cast.
        view = Utils.findRequiredView(source, R.id.ll_empty, "field 'llEmpty' and method 'onViewClicked'");
        target.llEmpty = Utils.castView(view, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
        view2131820831 = view;
        // Rapid repeat clicks are debounced before they reach onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onViewClicked'");
        target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
        view2131821729 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ResourcesCollectItemFragment target = this.target;
        // A second call throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fragment's later null checks in checkData rely on these fields being cleared here.
        target.recyclerView = null;
        target.refreshLayout = null;
        target.llEmpty = null;
        target.tvDelete = null;

        view2131820831.setOnClickListener(null);
        view2131820831 = null;
        view2131821729.setOnClickListener(null);
        view2131821729 = null;
    }
}
