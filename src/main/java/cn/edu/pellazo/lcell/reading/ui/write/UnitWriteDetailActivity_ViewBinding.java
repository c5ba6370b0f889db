/*
 * Connects the views of the unit writing detail screen to fields of UnitWriteDetailActivity and
 * releases them again. Construction looks up each id under a root view and stores the typed view
 * in the matching activity field. unbind sets those same fields back to null and forgets the
 * activity, and it may run only once per instance. No click listeners are attached, so unbinding
 * only has fields to clear.
 */
package cn.edu.pellazo.lcell.reading.ui.write;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class UnitWriteDetailActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind, which is how a second unbind is detected.
     */
    private UnitWriteDetailActivity target;

    @UiThread
    public UnitWriteDetailActivity_ViewBinding(UnitWriteDetailActivity target) {
        // Searches from the window's decor view, so the activity's content must already be set;
        // otherwise the lookups below find nothing and fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UnitWriteDetailActivity_ViewBinding(UnitWriteDetailActivity target, View source) {
        this.target = target;

        // Each lookup throws an exception whose message names the field when the id is absent
        // under source or the view is of another class. A layout change that drops or retypes one
        // of these views therefore fails at binding time instead of leaving a null field.
        target.tv_finish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tv_finish'", TextView.class);
        target.tv_start_write = Utils.findRequiredViewAsType(source, R.id.tv_start_write, "field 'tv_start_write'", TextView.class);
        target.tv_review_status = Utils.findRequiredViewAsType(source, R.id.tv_review_status, "field 'tv_review_status'", TextView.class);
        target.tv_manage = Utils.findRequiredViewAsType(source, R.id.tv_manage, "field 'tv_manage'", TextView.class);
        target.tv_create_time = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'tv_create_time'", TextView.class);

        target.tv_write_title = Utils.findRequiredViewAsType(source, R.id.tv_write_title, "field 'tv_write_title'", TextView.class);
        target.tv_write_content = Utils.findRequiredViewAsType(source, R.id.tv_write_content, "field 'tv_write_content'", TextView.class);
        target.tv_finish_count = Utils.findRequiredViewAsType(source, R.id.tv_finish_count, "field 'tv_finish_count'", TextView.class);
        target.tv_unfinish_count = Utils.findRequiredViewAsType(source, R.id.tv_unfinish_count, "field 'tv_unfinish_count'", TextView.class);
        target.tv_hint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tv_hint'", TextView.class);

        // The description strings carry the Java field names, which differ from some ids here
        // (rl_comment is stored in mCommentRl), so an error message names the field.
        target.mCommentRl = Utils.findRequiredViewAsType(source, R.id.rl_comment, "field 'mCommentRl'", RelativeLayout.class);
        target.mSendBtn = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'mSendBtn'", Button.class);
        target.mCommentContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mCommentContent'", EditText.class);
        target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.tvWorkWall = Utils.findRequiredViewAsType(source, R.id.tv_work_wall, "field 'tvWorkWall'", TextView.class);
        target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
        target.llManage = Utils.findRequiredViewAsType(source, R.id.ll_manage, "field 'llManage'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UnitWriteDetailActivity target = this.target;
        if (target == null) {
            // A second unbind lands here because target was cleared on the first call.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so the binding no longer refers to the activity.
        this.target = null;

        // After this point any use of these fields in the activity sees null.
        target.tv_finish = null;
        target.tv_start_write = null;
        target.tv_review_status = null;
        target.tv_manage = null;
        target.tv_create_time = null;

        target.tv_write_title = null;
        target.tv_write_content = null;
        target.tv_finish_count = null;
        target.tv_unfinish_count = null;
        target.tv_hint = null;

        target.mCommentRl = null;
        target.mSendBtn = null;
        target.mCommentContent = null;
        target.recycler_view = null;
        target.refreshLayout = null;
        target.tvWorkWall = null;
        target.tvDelete = null;
        target.llManage = null;
    }
}
