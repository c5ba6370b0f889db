/*
 * Connects the views of a unit-details screen to fields of WallOfWorkUnitDetailsActivity and
 * releases them again through unbind. It follows the same lookup-and-cast pattern as the
 * work-details binder but with a smaller set: there are no group, last-time or menu views.
 * Construction fills the activity's fields from a root view; unbind clears them and marks the
 * binder spent, so it works only once.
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

public class WallOfWorkUnitDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared in unbind; a null value means the bindings are already
     * gone.
     */
    private WallOfWorkUnitDetailsActivity target;

    /**
     * Looks up views under the window's decor view, which only holds the layout once the content
     * view has been set.
     */
    @UiThread
    public WallOfWorkUnitDetailsActivity_ViewBinding(WallOfWorkUnitDetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * The source view is the root searched for each id; it must contain every id bound below.
     */
    @UiThread
    public WallOfWorkUnitDetailsActivity_ViewBinding(WallOfWorkUnitDetailsActivity target, View source) {
        // Kept before the lookups so unbind can later reach the same activity.
        this.target = target;

        // A missing id or a widget of the wrong class throws IllegalStateException naming the
        // quoted field, so a layout change that drops a view shows up here at bind time.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // The element at this id must be a CircleImageView or a subclass to pass the type check.
        target.itemWallOfWorkHead = Utils.findRequiredViewAsType(source, R.id.item_wall_of_work_head, "field 'itemWallOfWorkHead'", CircleImageView.class);
        target.itemWallOfWorkName = Utils.findRequiredViewAsType(source, R.id.item_wall_of_work_name, "field 'itemWallOfWorkName'", TextView.class);
        target.itemWallOfWorkTime = Utils.findRequiredViewAsType(source, R.id.item_wall_of_work_time, "field 'itemWallOfWorkTime'", TextView.class);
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
        // Requires an EditText at this id; any other widget class fails the cast check.
        target.workDetailsCommentEt = Utils.findRequiredViewAsType(source, R.id.work_details_comment_et, "field 'workDetailsCommentEt'", EditText.class);
        target.workDetailsCommentPush = Utils.findRequiredViewAsType(source, R.id.work_details_comment_push, "field 'workDetailsCommentPush'", TextView.class);
        target.workDetailsCommentDetailsRl = Utils.findRequiredViewAsType(source, R.id.work_details_comment_details_rl, "field 'workDetailsCommentDetailsRl'", RelativeLayout.class);
        target.workDetailsCoordinator = Utils.findRequiredViewAsType(source, R.id.work_details_coordinator, "field 'workDetailsCoordinator'", CoordinatorLayout.class);
        target.itemWallOfWorkHeadLog = Utils.findRequiredViewAsType(source, R.id.item_wall_of_work_head_log, "field 'itemWallOfWorkHeadLog'", TextView.class);
        // Lookup is by the resource id; the field name appears only in the error message.
        target.wordTagLl = Utils.findRequiredViewAsType(source, R.id.ll_tag, "field 'wordTagLl'", LinearLayout.class);
        target.fourTv = Utils.findRequiredViewAsType(source, R.id.tv_tag_four, "field 'fourTv'", TextView.class);
        target.twoTv = Utils.findRequiredViewAsType(source, R.id.tv_tag_two, "field 'twoTv'", TextView.class);
        target.overTv = Utils.findRequiredViewAsType(source, R.id.tv_tag_over, "field 'overTv'", TextView.class);
        // The field keeps its capitalised name as stated here; the binding and unbind must use the
        // same spelling because they assign the activity field directly.
        target.RlTeacherContent = Utils.findRequiredViewAsType(source, R.id.teacher_content, "field 'RlTeacherContent'", RelativeLayout.class);
        target.llObjectives = Utils.findRequiredViewAsType(source, R.id.ll_objectvie, "field 'llObjectives'", LinearLayout.class);
        target.llRoot3 = Utils.findRequiredViewAsType(source, R.id.ll_root3, "field 'llRoot3'", LinearLayout.class);
        target.tvTeacherContent = Utils.findRequiredViewAsType(source, R.id.tv_teacher_content, "field 'tvTeacherContent'", TextView.class);
        // Last required lookup; if any earlier one failed, this line is never reached and no
        // fields after the failing one are set.
        target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    }

    /**
     * Overrides must call through to this method so the fields are still cleared.
     */
    @Override
    @CallSuper
    public void unbind() {
        // A local copy lets the method null this.target and still clear the activity's fields.
        WallOfWorkUnitDetailsActivity target = this.target;
        // Guards against a double unbind; the second call finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Marks the binder spent before clearing, so it cannot be reused.
        this.target = null;

        // After these assignments the activity keeps no references to its views, and code that
        // reads these fields must expect null.
        target.toolbar = null;
        target.itemWallOfWorkHead = null;
        target.itemWallOfWorkName = null;
        target.itemWallOfWorkTime = null;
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
        // The fields cleared here match those bound in the constructor one for one; a field bound
        // there but left out here would keep its view after unbind.
        target.tvScore = null;
    }
}
