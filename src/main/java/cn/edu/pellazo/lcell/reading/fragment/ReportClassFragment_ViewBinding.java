package cn.edu.pellazo.lcell.reading.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

/**
 * Binds wv_report_class into the fragment. findRequiredViewAsType throws if the view is missing or
 * has another type.
 */
public class ReportClassFragment_ViewBinding implements Unbinder {
    private ReportClassFragment target;

    @UiThread
    public ReportClassFragment_ViewBinding(ReportClassFragment target, View source) {
        this.target = target;

        target.webView = Utils.findRequiredViewAsType(source, R.id.wv_report_class, "field 'webView'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReportClassFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
    }
}
