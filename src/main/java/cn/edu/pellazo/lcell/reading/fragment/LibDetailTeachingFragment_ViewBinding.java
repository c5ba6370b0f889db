/*
 * ButterKnife binding for the teaching fragment: the constructor finds rv_lib_detail in the
 * inflated view and assigns it to the fragment's field, and unbind clears both that field and the
 * stored target.
 */
package cn.edu.pellazo.lcell.reading.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class LibDetailTeachingFragment_ViewBinding implements Unbinder {
    private LibDetailTeachingFragment target;

    @UiThread
    public LibDetailTeachingFragment_ViewBinding(LibDetailTeachingFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_lib_detail, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LibDetailTeachingFragment target = this.target;
        // A second unbind finds the target already null and throws, so unbinding can happen only
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
