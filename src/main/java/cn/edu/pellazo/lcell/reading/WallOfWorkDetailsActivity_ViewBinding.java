/*
 * Connects the views of a work-details screen to fields of WallOfWorkDetailsActivity, then lets
 * them be released again. A constructor looks up each view id under a root view, casts it to the
 * field's declared widget type and stores it straight into the activity's field. unbind later sets
 * those same fields back to null and clears the stored target. The calls must come in order: bind
 * once after the layout exists, then unbind once; a second unbind throws.
 */
package cn.edu.pellazo.lcell.reading;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

public class WallOfWorkDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity while bindings are live; unbind sets it to null, and that null is how a
     * repeated unbind is detected.
     */
    private WallOfWorkDetailsActivity target;

    /**
     * Uses the window's decor view as the search root, so ids are found anywhere in the window;
     * the content view must already be set, or the required lookups below throw.
     */
    @UiThread
    public WallOfWorkDetailsActivity_ViewBinding(WallOfWorkDetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Accepts any root view that contains all the listed ids, so the views can be taken from a
     * hierarchy other than the whole window.
     */
    @UiThread
    public WallOfWorkDetailsActivity_ViewBinding(WallOfWorkDetailsActivity target, View source) {
        // The target is stored before any lookup; if one lookup throws, the constructor aborts and
        // no binder is handed back to unbind.
        this.target = target;

        // Each call finds the id under source and casts it to the given class, throwing
        // IllegalStateException whose message uses the quoted field text when the id is absent or
        // the widget has another type; for example, a layout without R.id.toolbar fails here and
        // names field 'toolbar'.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // The layout element for this id must be a CircleImageView or a subclass, otherwise the
        // cast check fails even though the id exists.
        target.itemWallOfWorkHead = Utils.findRequiredViewAsType(source, R.id.item_wall_of_work_head, "field 'itemWallOfWorkHead'", CircleImageView.class);
        target.itemWallOfWorkName = Utils.findRequiredViewAsType(source, R.id.item_wall_of_work_name, "field 'itemWallOfWorkName'", TextView.class);
        target.itemWallOfWorkGroup = Utils.findRequiredViewAsType(source, R.id.item_wall_of_work_group, "field 'itemWallOfWorkGroup'", TextView.class);
        target.itemWallOfWorkTime = Utils.findRequiredViewAsType(source, R.id.item_wall_of_work_time, "field 'itemWallOfWorkTime'", TextView.class);
        target.itemWallOfWorkLastTime = Utils.findRequiredViewAsType(source, R.id.item_wall_of_work_last_time, "field 'itemWallOfWorkLastTime'", TextView.class);
        target.workDetailsContainer = Utils.findRequiredViewAsType(source, R.id.work_details_container, "field 'workDetailsContainer'", RelativeLayout.class);
        target.approvalDetailsImg = Utils.findRequiredViewAsType(source, R.id.approval_details_img, "field 'approvalDetailsImg'", ImageView.class);
        target.approvalDetailsTv = Utils.findRequiredViewAsType(source, R.id.approval_details_tv, "field 'approvalDetailsTv'", TextView.class);
        target.approvalDetailsRl = Utils.findRequiredViewAsType(source, R.id.approval_details_rl, "field 'approvalDetailsRl'", RelativeLayout.class);
        target.workDetailsRecycler = Utils.findRequiredViewAsType(source, R.id.work_details_recycler, "field 'workDetailsRecycler'", RecyclerView.class);
        target.workDetailsAppbar = Utils.findRequiredViewAsType(source, R.id.work_details_appbar, "field 'workDetailsAppbar'", AppBarLayout.class);
        target.workDetailsCollapsing = Utils.findRequiredViewAsType(source, R.id.work_details_collapsing, "field 'workDetailsCollapsing'", CollapsingToolbarLayout.class);
        target.itemWallOfWorkTitle = Utils.findRequiredViewAsType(source, R.id.item_wall_of_work_title, "field 'itemWallOfWorkTitle'", TextView.class);
        target.itemWallOfWorkCommentImg = Utils.findRequiredViewAsType(source, R.id.item_wall_of_work_comment_img, "field 'itemWallOfWorkCommentImg'", ImageView.class);
        target.itemWallOfWorkCommentText = Utils.findRequiredViewAsType(source, R.id.item_wall_of_work_comment_text, "field 'itemWallOfWorkCommentText'", TextView.class);
        target.itemWallOfWorkCommentRl = Utils.findRequiredViewAsType(source, R.id.item_wall_of_work_comment_rl, "field 'itemWallOfWorkCommentRl'", RelativeLayout.class);
        target.itemWallOfWorkThumbsImg = Utils.findRequiredViewAsType(source, R.id.item_wall_of_work_thumbs_img, "field 'itemWallOfWorkThumbsImg'", ImageView.class);
        target.itemWallOfWorkThumbsText = Utils.findRequiredViewAsType(source, R.id.item_wall_of_work_thumbs_text, "field 'itemWallOfWorkThumbsText'", TextView.class);
        target.itemWallOfWorkThumbsRl = Utils.findRequiredViewAsType(source, R.id.item_wall_of_work_thumbs_rl, "field 'itemWallOfWorkThumbsRl'", RelativeLayout.class);
        target.workDetailsCommentRl = Utils.findRequiredViewAsType(source, R.id.work_details_comment_rl, "field 'workDetailsCommentRl'", RelativeLayout.class);
        target.workDetailsParent = Utils.findRequiredViewAsType(source, R.id.work_details_parent, "field 'workDetailsParent'", RelativeLayout.class);
        // The widget at this id must be an EditText; a plain TextView there would fail the type
        // check.
        target.workDetailsCommentEt = Utils.findRequiredViewAsType(source, R.id.work_details_comment_et, "field 'workDetailsCommentEt'", EditText.class);
        target.workDetailsCommentPush = Utils.findRequiredViewAsType(source, R.id.work_details_comment_push, "field 'workDetailsCommentPush'", TextView.class);
        target.workDetailsCommentDetailsRl = Utils.findRequiredViewAsType(source, R.id.work_details_comment_details_rl, "field 'workDetailsCommentDetailsRl'", RelativeLayout.class);
        target.workDetailsCoordinator = Utils.findRequiredViewAsType(source, R.id.work_details_coordinator, "field 'workDetailsCoordinator'", CoordinatorLayout.class);
        target.itemWallOfWorkHeadLog = Utils.findRequiredViewAsType(source, R.id.item_wall_of_work_head_log, "field 'itemWallOfWorkHeadLog'", TextView.class);
        // The resource id, not the field name, decides which view is found, so renaming wordTagLl
        // alone changes only the error text, while a changed id in the layout needs a change here.
        target.wordTagLl = Utils.findRequiredViewAsType(source, R.id.ll_tag, "field 'wordTagLl'", LinearLayout.class);
        target.fourTv = Utils.findRequiredViewAsType(source, R.id.tv_tag_four, "field 'fourTv'", TextView.class);
        target.twoTv = Utils.findRequiredViewAsType(source, R.id.tv_tag_two, "field 'twoTv'", TextView.class);
        target.overTv = Utils.findRequiredViewAsType(source, R.id.tv_tag_over, "field 'overTv'", TextView.class);
        target.RlTeacherContent = Utils.findRequiredViewAsType(source, R.id.teacher_content, "field 'RlTeacherContent'", RelativeLayout.class);
        // The id is matched exactly as written against the layout's resource names; the field name
        // plays no part in the lookup.
        target.llObjectives = Utils.findRequiredViewAsType(source, R.id.ll_objectvie, "field 'llObjectives'", LinearLayout.class);
        target.llRoot3 = Utils.findRequiredViewAsType(source, R.id.ll_root3, "field 'llRoot3'", LinearLayout.class);
        target.tvTeacherContent = Utils.findRequiredViewAsType(source, R.id.tv_teacher_content, "field 'tvTeacherContent'", TextView.class);
        target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
        // Every binding is required, so a layout missing any one id makes the whole constructor
        // fail rather than leave a single field null.
        target.iv_menu = Utils.findRequiredViewAsType(source, R.id.iv_menu, "field 'iv_menu'", ImageView.class);
    }

    /**
     * Annotated so that any overriding unbind must call this one; skipping it would leave the
     * activity holding its views.
     */
    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so the fields can still be reached after this.target is cleared.
        WallOfWorkDetailsActivity target = this.target;
        // Throws on a second call, so callers must unbind exactly once per binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first means that even if a later step failed, a repeated unbind would
        // still be refused.
        this.target = null;

        // Nulling releases the activity's references to the view hierarchy; any activity code that
        // touches these fields afterwards gets a NullPointerException.
        target.toolbar = null;
        target.itemWallOfWorkHead = null;
        target.itemWallOfWorkName = null;
        target.itemWallOfWorkGroup = null;
        target.itemWallOfWorkTime = null;
        target.itemWallOfWorkLastTime = null;
        target.workDetailsContainer = null;
        target.approvalDetailsImg = null;
        target.approvalDetailsTv = null;
        target.approvalDetailsRl = null;
        target.workDetailsRecycler = null;
        target.workDetailsAppbar = null;
        target.workDetailsCollapsing = null;
        target.itemWallOfWorkTitle = null;
        target.itemWallOfWorkCommentImg = null;
        target.itemWallOfWorkCommentText = null;
        target.itemWallOfWorkCommentRl = null;
        target.itemWallOfWorkThumbsImg = null;
        target.itemWallOfWorkThumbsText = null;
        target.itemWallOfWorkThumbsRl = null;
        target.workDetailsCommentRl = null;
        target.workDetailsParent = null;
        target.workDetailsCommentEt = null;
        target.workDetailsCommentPush = null;
        target.workDetailsCommentDetailsRl = null;
        target.workDetailsCoordinator = null;
        target.itemWallOfWorkHeadLog = null;
        target.wordTagLl = null;
        target.fourTv = null;
        target.twoTv = null;
        target.overTv = null;
        target.RlTeacherContent = null;
        target.llObjectives = null;
        target.llRoot3 = null;
        target.tvTeacherContent = null;
        target.tvScore = null;
        // Each field assigned in the constructor is cleared here; adding a binding needs a
        // matching line in both places.
        target.iv_menu = null;
    }
}
