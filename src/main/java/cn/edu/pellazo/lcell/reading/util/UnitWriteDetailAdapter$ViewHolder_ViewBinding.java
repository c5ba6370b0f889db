/*
 * Connects the views of one work-detail row to the fields of UnitWriteDetailAdapter.ViewHolder and
 * later disconnects them. The constructor looks up each view by id inside the row and stores it in
 * the matching holder field. unbind nulls the same fields and can run only once per binding. The
 * holder's constructor reaches this class through ButterKnife.bind, so every field is set before
 * the adapter first binds data to the row.
 */
package cn.edu.pellazo.lcell.reading.util;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.widget.CustomGridView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Keeps the holder so that unbind can clear its fields; target becomes null once unbinding has
 * run.
 */
public class UnitWriteDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UnitWriteDetailAdapter.ViewHolder target;

  /**
   * Each lookup searches inside source only. It throws an IllegalStateException naming the field
   * when the id is absent, and it also fails when the view found is not of the expected class. A
   * layout lacking any of these ids therefore cannot produce a holder. The quoted field
   * description appears only in those error messages.
   */
  @UiThread
  public UnitWriteDetailAdapter$ViewHolder_ViewBinding(UnitWriteDetailAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.headView = Utils.findRequiredViewAsType(source, R.id.im_headview, "field 'headView'", CircleImageView.class);
    target.studentName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'studentName'", TextView.class);
    target.checkBoxIv = Utils.findRequiredViewAsType(source, R.id.iv_choice, "field 'checkBoxIv'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_work_time, "field 'tvTime'", TextView.class);
    // headRl takes the view with id content, not fl_content; flContent is bound separately further
    // down.
    target.headRl = Utils.findRequiredViewAsType(source, R.id.content, "field 'headRl'", RelativeLayout.class);
    // The praise field takes tv_comment and the comment field takes tv_praise, the same pairing as
    // the holder's @BindView annotations. The adapter writes praise counts into praise and comment
    // counts into comment, so those are the ids the texts land in.
    target.praise = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'praise'", TextView.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.tv_praise, "field 'comment'", TextView.class);
    target.ivComment = Utils.findRequiredViewAsType(source, R.id.iv_comment, "field 'ivComment'", ImageView.class);
    target.tvComments = Utils.findRequiredViewAsType(source, R.id.tv_comments, "field 'tvComments'", TextView.class);
    target.rlComment = Utils.findRequiredViewAsType(source, R.id.rl_comment, "field 'rlComment'", RelativeLayout.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    target.rlDelete = Utils.findRequiredViewAsType(source, R.id.rl_delete, "field 'rlDelete'", RelativeLayout.class);
    target.llClick = Utils.findRequiredViewAsType(source, R.id.ll_click, "field 'llClick'", LinearLayout.class);
    target.llItemWorksWallCommentsDetail = Utils.findRequiredViewAsType(source, R.id.ll_item_works_wall_comments_detail, "field 'llItemWorksWallCommentsDetail'", LinearLayout.class);
    target.approvalDetailsImg = Utils.findRequiredViewAsType(source, R.id.approval_details_img, "field 'approvalDetailsImg'", ImageView.class);
    target.tvPraiseMember = Utils.findRequiredViewAsType(source, R.id.approval_details_tv, "field 'tvPraiseMember'", TextView.class);
    target.approvalDetailsRl = Utils.findRequiredViewAsType(source, R.id.approval_details_rl, "field 'approvalDetailsRl'", RelativeLayout.class);
    target.llPraiseMember = Utils.findRequiredViewAsType(source, R.id.ll_praise_member, "field 'llPraiseMember'", LinearLayout.class);
    target.commentLl = Utils.findRequiredViewAsType(source, R.id.ll_comments, "field 'commentLl'", LinearLayout.class);
    target.tvShowAll = Utils.findRequiredViewAsType(source, R.id.tv_show_all, "field 'tvShowAll'", TextView.class);
    target.llCommentArea = Utils.findRequiredViewAsType(source, R.id.ll_comment_area, "field 'llCommentArea'", LinearLayout.class);
    target.contentTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'contentTitle'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.tv_work, "field 'content'", TextView.class);
    target.nineGridView = Utils.findRequiredViewAsType(source, R.id.nineGrid, "field 'nineGridView'", CustomGridView.class);
    target.check_unit_info = Utils.findRequiredViewAsType(source, R.id.check_unit_info, "field 'check_unit_info'", TextView.class);
    target.playTime = Utils.findRequiredViewAsType(source, R.id.tv_play_time, "field 'playTime'", TextView.class);
    target.imagePlay = Utils.findRequiredViewAsType(source, R.id.iv_music_play, "field 'imagePlay'", ImageView.class);
    target.lastTime = Utils.findRequiredViewAsType(source, R.id.tv_last_time, "field 'lastTime'", TextView.class);
    target.readAloudLl = Utils.findRequiredViewAsType(source, R.id.ll_read_aloud, "field 'readAloudLl'", LinearLayout.class);
    target.evidenceChainLl = Utils.findRequiredViewAsType(source, R.id.ll_evidence, "field 'evidenceChainLl'", LinearLayout.class);
    target.topText = Utils.findRequiredViewAsType(source, R.id.tv_top_total, "field 'topText'", TextView.class);
    target.topTotal = Utils.findRequiredViewAsType(source, R.id.ll_top_total, "field 'topTotal'", LinearLayout.class);
    target.branchLl = Utils.findRequiredViewAsType(source, R.id.ll_branch_item, "field 'branchLl'", LinearLayout.class);
    target.bottomText = Utils.findRequiredViewAsType(source, R.id.tv_bottom_total, "field 'bottomText'", TextView.class);
    target.bottomTotal = Utils.findRequiredViewAsType(source, R.id.ll_bottom_tatal, "field 'bottomTotal'", LinearLayout.class);
    target.structMapLl = Utils.findRequiredViewAsType(source, R.id.ll_struct_map, "field 'structMapLl'", LinearLayout.class);
    // conceptWeb is a WebView, so the holder keeps it referenced until unbind clears it.
    target.conceptWeb = Utils.findRequiredViewAsType(source, R.id.wv_webview, "field 'conceptWeb'", WebView.class);
    target.conceptLl = Utils.findRequiredViewAsType(source, R.id.ll_concept_map, "field 'conceptLl'", LinearLayout.class);
    target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", LinearLayout.class);
    target.tv_work_last_time = Utils.findRequiredViewAsType(source, R.id.tv_work_last_time, "field 'tv_work_last_time'", TextView.class);
    target.iv_down_menu = Utils.findRequiredViewAsType(source, R.id.iv_down_menu, "field 'iv_down_menu'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnitWriteDetailAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is nulled here, so after unbind the holder no longer
    // references any of the row's views.
    target.headView = null;
    target.studentName = null;
    target.checkBoxIv = null;
    target.tvTime = null;
    target.headRl = null;
    target.praise = null;
    target.comment = null;
    target.ivComment = null;
    target.tvComments = null;
    target.rlComment = null;
    target.ivDelete = null;
    target.rlDelete = null;
    target.llClick = null;
    target.llItemWorksWallCommentsDetail = null;
    target.approvalDetailsImg = null;
    target.tvPraiseMember = null;
    target.approvalDetailsRl = null;
    target.llPraiseMember = null;
    target.commentLl = null;
    target.tvShowAll = null;
    target.llCommentArea = null;
    target.contentTitle = null;
    target.content = null;
    target.nineGridView = null;
    target.check_unit_info = null;
    target.playTime = null;
    target.imagePlay = null;
    target.lastTime = null;
    target.readAloudLl = null;
    target.evidenceChainLl = null;
    target.topText = null;
    target.topTotal = null;
    target.branchLl = null;
    target.bottomText = null;
    target.bottomTotal = null;
    target.structMapLl = null;
    target.conceptWeb = null;
    target.conceptLl = null;
    target.flContent = null;
    target.tv_work_last_time = null;
    target.iv_down_menu = null;
  }
}
