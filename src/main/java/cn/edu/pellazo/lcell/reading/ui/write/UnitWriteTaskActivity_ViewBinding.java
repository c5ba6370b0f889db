/*
 * Binds the views of the unit writing task screen to UnitWriteTaskActivity and wires ten of them
 * to the activity's one onClick method. For each clickable view, construction finds the view under
 * a root and casts it into the activity field. It also keeps the raw View in a private field and
 * gives it a debouncing listener that forwards the clicked view to target.onClick. unbind nulls
 * the activity fields, detaches those listeners through the kept View references and drops them.
 * It may run once per instance, after construction.
 */
package cn.edu.pellazo.lcell.reading.ui.write;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class UnitWriteTaskActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind; the check at the start of unbind relies on this.
     */
    private UnitWriteTaskActivity target;

    /**
     * Kept apart from the activity's typed fields, so unbind can still remove each listener after
     * those fields are nulled. Each is set in the constructor together with its listener.
     */
    private View tvPublishView;
    private View tvCoreManageView;
    private View tvCoreDeleteView;
    private View tvCoreCompleteView;
    private View tvReferenceResourcesView;
    private View tvUploadResourcesView;
    private View tvAnalysisManageView;
    private View tvAnalysisDeleteView;
    private View tvAnalysisCompleteView;
    private View tvNewAnalysisView;

    @UiThread
    public UnitWriteTaskActivity_ViewBinding(UnitWriteTaskActivity target) {
        // Searches from the window's decor view, so the activity's layout must already be set or
        // the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UnitWriteTaskActivity_ViewBinding(final UnitWriteTaskActivity target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // Reused for every clickable view: each is found first without a type and then cast, so
        // one lookup yields both the typed field and the View that gets the listener.
        View view;
        // The description names both the field and the onClick method, so a missing view's error
        // message points at both bindings.
        view = Utils.findRequiredView(source, R.id.tv_publish, "field 'tvPublish' and method 'onClick'");
        target.tvPublish = Utils.castView(view, R.id.tv_publish, "field 'tvPublish'", TextView.class);
        tvPublishView = view;
        // All ten listeners forward to the same onClick, so the activity must tell the views apart
        // by the clicked view or its id. DebouncingOnClickListener drops a repeat click that
        // arrives before the previous one has been handled, then calls doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // Views without a click handler are bound in one step, and no separate reference is kept.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
        target.etRequest = Utils.findRequiredViewAsType(source, R.id.et_request, "field 'etRequest'", EditText.class);
        target.rvImage = Utils.findRequiredViewAsType(source, R.id.rv_image, "field 'rvImage'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_core_manage, "field 'tvCoreManage' and method 'onClick'");
        target.tvCoreManage = Utils.castView(view, R.id.tv_core_manage, "field 'tvCoreManage'", TextView.class);
        tvCoreManageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_core_delete, "field 'tvCoreDelete' and method 'onClick'");
        target.tvCoreDelete = Utils.castView(view, R.id.tv_core_delete, "field 'tvCoreDelete'", TextView.class);
        tvCoreDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_core_complete, "field 'tvCoreComplete' and method 'onClick'");
        target.tvCoreComplete = Utils.castView(view, R.id.tv_core_complete, "field 'tvCoreComplete'", TextView.class);
        tvCoreCompleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.llCoreManage = Utils.findRequiredViewAsType(source, R.id.ll_core_manage, "field 'llCoreManage'", LinearLayout.class);
        target.rvWriteCore = Utils.findRequiredViewAsType(source, R.id.rv_write_core, "field 'rvWriteCore'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_reference_resources, "field 'tvReferenceResources' and method 'onClick'");
        target.tvReferenceResources = Utils.castView(view, R.id.tv_reference_resources, "field 'tvReferenceResources'", TextView.class);
        tvReferenceResourcesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_upload_resources, "field 'tvUploadResources' and method 'onClick'");
        target.tvUploadResources = Utils.castView(view, R.id.tv_upload_resources, "field 'tvUploadResources'", TextView.class);
        tvUploadResourcesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_analysis_manage, "field 'tvAnalysisManage' and method 'onClick'");
        target.tvAnalysisManage = Utils.castView(view, R.id.tv_analysis_manage, "field 'tvAnalysisManage'", TextView.class);
        tvAnalysisManageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_analysis_delete, "field 'tvAnalysisDelete' and method 'onClick'");
        target.tvAnalysisDelete = Utils.castView(view, R.id.tv_analysis_delete, "field 'tvAnalysisDelete'", TextView.class);
        tvAnalysisDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_analysis_complete, "field 'tvAnalysisComplete' and method 'onClick'");
        target.tvAnalysisComplete = Utils.castView(view, R.id.tv_analysis_complete, "field 'tvAnalysisComplete'", TextView.class);
        tvAnalysisCompleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.llAnalysisManage = Utils.findRequiredViewAsType(source, R.id.ll_analysis_manage, "field 'llAnalysisManage'", LinearLayout.class);
        target.rvWriteAnalysis = Utils.findRequiredViewAsType(source, R.id.rv_write_analysis, "field 'rvWriteAnalysis'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_new_analysis, "field 'tvNewAnalysis' and method 'onClick'");
        target.tvNewAnalysis = Utils.castView(view, R.id.tv_new_analysis, "field 'tvNewAnalysis'", TextView.class);
        tvNewAnalysisView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UnitWriteTaskActivity target = this.target;
        if (target == null) {
            // Reached on a second unbind, since the first one cleared target.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first; the activity fields are then reached through the local copy.
        this.target = null;

        target.tvTitle = null;
        target.tvPublish = null;
        target.toolbar = null;
        target.etTitle = null;
        target.etRequest = null;
        target.rvImage = null;
        target.tvCoreManage = null;
        target.tvCoreDelete = null;
        target.tvCoreComplete = null;
        target.llCoreManage = null;
        target.rvWriteCore = null;
        target.tvReferenceResources = null;
        target.tvUploadResources = null;
        target.tvAnalysisManage = null;
        target.tvAnalysisDelete = null;
        target.tvAnalysisComplete = null;
        target.llAnalysisManage = null;
        target.rvWriteAnalysis = null;
        target.tvNewAnalysis = null;

        // Removing a listener takes the anonymous class, which holds target, off the view. Nulling
        // the field afterwards leaves the binding holding no views. These fields are non-null only
        // between construction and this call.
        tvPublishView.setOnClickListener(null);
        tvPublishView = null;
        tvCoreManageView.setOnClickListener(null);
        tvCoreManageView = null;
        tvCoreDeleteView.setOnClickListener(null);
        tvCoreDeleteView = null;
        tvCoreCompleteView.setOnClickListener(null);
        tvCoreCompleteView = null;
        tvReferenceResourcesView.setOnClickListener(null);
        tvReferenceResourcesView = null;
        tvUploadResourcesView.setOnClickListener(null);
        tvUploadResourcesView = null;
        tvAnalysisManageView.setOnClickListener(null);
        tvAnalysisManageView = null;
        tvAnalysisDeleteView.setOnClickListener(null);
        tvAnalysisDeleteView = null;
        tvAnalysisCompleteView.setOnClickListener(null);
        tvAnalysisCompleteView = null;
        tvNewAnalysisView.setOnClickListener(null);
        tvNewAnalysisView = null;
    }
}
