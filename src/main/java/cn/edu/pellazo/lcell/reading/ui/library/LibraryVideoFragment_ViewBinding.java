/*
 * Connects LibraryVideoFragment's annotated view fields to views in its inflated layout and routes
 * clicks on the empty view and the category icon to the fragment's onClick. The constructor looks
 * up each view and fails if a required one is missing or has the wrong type. It keeps the two
 * clickable views so unbind can remove their listeners. unbind nulls every field and throws if
 * called a second time.
 */
package cn.edu.pellazo.lcell.reading.ui.library;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class LibraryVideoFragment_ViewBinding implements Unbinder {
    private LibraryVideoFragment target;

    /**
     * Clickable views, kept only so unbind can detach their listeners.
     */
    private View view2131822527;
    private View view2131821351;

    @UiThread
    public LibraryVideoFragment_ViewBinding(final LibraryVideoFragment target, View source) {
        this.target = target;

        View view;
        target.rcvMicroVideo = Utils.findRequiredViewAsType(source, R.id.rcv_micro_video, "field 'rcvMicroVideo'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        // The same view is both the ivEmpty field and a click target, so it is found once and then
        // cast.
        view = Utils.findRequiredView(source, R.id.rl_empty, "field 'ivEmpty' and method 'onClick'");
        target.ivEmpty = Utils.castView(view, R.id.rl_empty, "field 'ivEmpty'", RelativeLayout.class);
        view2131822527 = view;
        // The debouncing listener ignores a click that follows too closely after another one
        // before forwarding it to onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.rvCategory = Utils.findRequiredViewAsType(source, R.id.rv_category, "field 'rvCategory'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_category, "field 'ivCategory' and method 'onClick'");
        target.ivCategory = Utils.castView(view, R.id.iv_category, "field 'ivCategory'", ImageView.class);
        view2131821351 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.llCategory = Utils.findRequiredViewAsType(source, R.id.ll_category, "field 'llCategory'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LibraryVideoFragment target = this.target;
        // Clearing target first makes any later unbind call fail with this exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rcvMicroVideo = null;
        target.refreshLayout = null;
        target.ivEmpty = null;
        target.rvCategory = null;
        target.ivCategory = null;
        target.llCategory = null;

        // Removing the listeners stops these views from keeping the fragment reachable after
        // unbinding.
        view2131822527.setOnClickListener(null);
        view2131822527 = null;
        view2131821351.setOnClickListener(null);
        view2131821351 = null;
    }
}
