/*
 * Connects the four view fields of ReportStudentFragmet to views in the inflated layout by id, and
 * clears them again on unbind. ButterKnife.bind creates an instance. findRequiredViewAsType throws
 * if an id is not found or the view has a different type, naming the field in the message.
 */
package cn.edu.pellazo.lcell.reading.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class ReportStudentFragmet_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; once unbind sets it to null, the binding is spent.
     */
    private ReportStudentFragmet target;

    @UiThread
    public ReportStudentFragmet_ViewBinding(ReportStudentFragmet target, View source) {
        this.target = target;

        target.tvAlready = Utils.findRequiredViewAsType(source, R.id.tv_report_student_already, "field 'tvAlready'", TextView.class);
        target.tvNot = Utils.findRequiredViewAsType(source, R.id.tv_report_student_not, "field 'tvNot'", TextView.class);
        target.recyclerAlready = Utils.findRequiredViewAsType(source, R.id.rec_report_stu_already, "field 'recyclerAlready'", RecyclerView.class);
        target.recyclerNot = Utils.findRequiredViewAsType(source, R.id.rec_report_stu_not, "field 'recyclerNot'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReportStudentFragmet target = this.target;
        // A second call to unbind throws instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvAlready = null;
        target.tvNot = null;
        target.recyclerAlready = null;
        target.recyclerNot = null;
    }
}
