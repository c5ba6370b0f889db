/*
 * Connects a WorkDetailAdapter.ViewHolder to the views inside one inflated row and later
 * disconnects it. The constructor looks up each view by its resource id under source, casts it to
 * the field's declared type and stores it directly in the holder's package-visible field. unbind
 * then nulls those same fields. The binding holds the target between the two calls, and unbind may
 * run only once, because a second call finds target null and throws.
 */
package cn.edu.pellazo.lcell.reading.adapter;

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
 * Implements Unbinder so the owner can release every view reference the constructor stored, for
 * example when the row or its screen goes away.
 */
public class WorkDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind, which uses its null state to detect a
   * repeated call.
   */
  private WorkDetailAdapter.ViewHolder target;

  /**
   * Must run on the UI thread with source already inflated. Each findRequiredViewAsType throws if
   * the id is missing under source or the view is not of the requested class, and the quoted
   * "field '...'" text names the holder field in that error, so one missing view stops the whole
   * binding.
   */
  @UiThread
  public WorkDetailAdapter$ViewHolder_ViewBinding(WorkDetailAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each assignment writes straight into the holder, so the field names here must match the
    // ViewHolder's fields and every id must exist in the layout that source was inflated from.
    target.headRl = Utils.findRequiredViewAsType(source, R.id.content, "field 'headRl'", RelativeLayout.class);
    target.headView = Utils.findRequiredViewAsType(source, R.id.im_headview, "field 'headView'", CircleImageView.class);
    target.studentName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'studentName'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.tv_work, "field 'content'", TextView.class);
    target.praise = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'praise'", TextView.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.tv_praise, "field 'comment'", TextView.class);
    target.checkBoxIv = Utils.findRequiredViewAsType(source, R.id.iv_choice, "field 'checkBoxIv'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_work_time, "field 'tvTime'", TextView.class);
    target.tv_work_last_time = Utils.findRequiredViewAsType(source, R.id.tv_work_last_time, "field 'tv_work_last_time'", TextView.class);
    target.structMapLl = Utils.findRequiredViewAsType(source, R.id.ll_struct_map, "field 'structMapLl'", LinearLayout.class);
    target.topText = Utils.findRequiredViewAsType(source, R.id.tv_top_total, "field 'topText'", TextView.class);
    target.bottomText = Utils.findRequiredViewAsType(source, R.id.tv_bottom_total, "field 'bottomText'", TextView.class);
    target.topTotal = Utils.findRequiredViewAsType(source, R.id.ll_top_total, "field 'topTotal'", LinearLayout.class);
    target.bottomTotal = Utils.findRequiredViewAsType(source, R.id.ll_bottom_tatal, "field 'bottomTotal'", LinearLayout.class);
    target.branchLl = Utils.findRequiredViewAsType(source, R.id.ll_branch_item, "field 'branchLl'", LinearLayout.class);
    target.commentLl = Utils.findRequiredViewAsType(source, R.id.ll_comments, "field 'commentLl'", LinearLayout.class);
    target.llCommentArea = Utils.findRequiredViewAsType(source, R.id.ll_comment_area, "field 'llCommentArea'", LinearLayout.class);
    target.llPraiseMember = Utils.findRequiredViewAsType(source, R.id.ll_praise_member, "field 'llPraiseMember'", LinearLayout.class);
    target.tvPraiseMember = Utils.findRequiredViewAsType(source, R.id.approval_details_tv, "field 'tvPraiseMember'", TextView.class);
    target.tvShowAll = Utils.findRequiredViewAsType(source, R.id.tv_show_all, "field 'tvShowAll'", TextView.class);
    target.conceptLl = Utils.findRequiredViewAsType(source, R.id.ll_concept_map, "field 'conceptLl'", LinearLayout.class);
    target.conceptWeb = Utils.findRequiredViewAsType(source, R.id.wv_webview, "field 'conceptWeb'", WebView.class);
    target.evidenceChainLl = Utils.findRequiredViewAsType(source, R.id.ll_evidence, "field 'evidenceChainLl'", LinearLayout.class);
    target.readAloudLl = Utils.findRequiredViewAsType(source, R.id.ll_read_aloud, "field 'readAloudLl'", LinearLayout.class);
    target.imagePlay = Utils.findRequiredViewAsType(source, R.id.iv_music_play, "field 'imagePlay'", ImageView.class);
    target.playTime = Utils.findRequiredViewAsType(source, R.id.tv_play_time, "field 'playTime'", TextView.class);
    target.lastTime = Utils.findRequiredViewAsType(source, R.id.tv_last_time, "field 'lastTime'", TextView.class);
    target.check_unit_info = Utils.findRequiredViewAsType(source, R.id.check_unit_info, "field 'check_unit_info'", TextView.class);
    target.iv_down_menu = Utils.findRequiredViewAsType(source, R.id.iv_down_menu, "field 'iv_down_menu'", ImageView.class);
    target.nineGridView = Utils.findRequiredViewAsType(source, R.id.nineGrid, "field 'nineGridView'", CustomGridView.class);
    target.contentTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'contentTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the field to a local and nulls the field before clearing the holder, so a second
    // unbind throws IllegalStateException instead of running the clears again.
    WorkDetailAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field assigned in the constructor drops the holder's references to the row's
    // views, including the WebView, and any field added to the constructor needs a matching line
    // here.
    target.headRl = null;
    target.headView = null;
    target.studentName = null;
    target.content = null;
    target.praise = null;
    target.comment = null;
    target.checkBoxIv = null;
    target.tvTime = null;
    target.tv_work_last_time = null;
    target.structMapLl = null;
    target.topText = null;
    target.bottomText = null;
    target.topTotal = null;
    target.bottomTotal = null;
    target.branchLl = null;
    target.commentLl = null;
    target.llCommentArea = null;
    target.llPraiseMember = null;
    target.tvPraiseMember = null;
    target.tvShowAll = null;
    target.conceptLl = null;
    target.conceptWeb = null;
    target.evidenceChainLl = null;
    target.readAloudLl = null;
    target.imagePlay = null;
    target.playTime = null;
    target.lastTime = null;
    target.check_unit_info = null;
    target.iv_down_menu = null;
    target.nineGridView = null;
    target.contentTitle = null;
  }
}
