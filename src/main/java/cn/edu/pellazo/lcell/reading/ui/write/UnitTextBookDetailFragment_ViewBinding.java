/*
 * Connects UnitTextBookDetailFragment's view fields to views found by id in the given layout, and
 * sends taps on the confirm view to the fragment's onClick. The constructor resolves the fields in
 * order, so a missing id or a wrong view type stops binding at that field. unbind can run once: it
 * drops the target reference, nulls every field and then detaches the confirm listener through the
 * view it stored.
 */
package cn.edu.pellazo.lcell.reading.ui.write;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class UnitTextBookDetailFragment_ViewBinding implements Unbinder {
  private UnitTextBookDetailFragment target;

  /**
   * Kept so unbind can still reach the confirm view and remove its listener after the target's
   * tvConfirm field has been cleared.
   */
  private View tvConfirmClickView;

  @UiThread
  public UnitTextBookDetailFragment_ViewBinding(final UnitTextBookDetailFragment target,
      View source) {
    this.target = target;

    target.tvTaskTitle = Utils.findRequiredViewAsType(source, R.id.tv_task_title, "field 'tvTaskTitle'", TextView.class);
    target.tvTaskContent = Utils.findRequiredViewAsType(source, R.id.tv_task_content, "field 'tvTaskContent'", TextView.class);
    target.rvImage = Utils.findRequiredViewAsType(source, R.id.rv_image, "field 'rvImage'", RecyclerView.class);
    target.rvWriteCore = Utils.findRequiredViewAsType(source, R.id.rv_write_core, "field 'rvWriteCore'", RecyclerView.class);
    target.llCore = Utils.findRequiredViewAsType(source, R.id.ll_core, "field 'llCore'", LinearLayout.class);
    target.rvWriteAnalysis = Utils.findRequiredViewAsType(source, R.id.rv_write_analysis, "field 'rvWriteAnalysis'", RecyclerView.class);
    // Fetched as a plain View first because the same view is both the tvConfirm field and the
    // click source; the message names both uses for the error on a missing id.
    View view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'");
    // castView checks that the found view really is a TextView before it is assigned.
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    tvConfirmClickView = view;
    // The debouncing listener lets only the first of several rapid taps reach onClick until the
    // next frame.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    // The remaining views are only bound to fields; none of them gets a listener here.
    target.tv_second = Utils.findRequiredViewAsType(source, R.id.tv_second, "field 'tv_second'", TextView.class);
    target.tv_first = Utils.findRequiredViewAsType(source, R.id.tv_first, "field 'tv_first'", TextView.class);
    target.tv_third = Utils.findRequiredViewAsType(source, R.id.tv_third, "field 'tv_third'", TextView.class);
    target.edit_idear_text = Utils.findRequiredViewAsType(source, R.id.edit_idear_text, "field 'edit_idear_text'", EditText.class);
    target.ll_idear_text = Utils.findRequiredViewAsType(source, R.id.ll_idear_text, "field 'll_idear_text'", LinearLayout.class);
    target.scroll_view = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scroll_view'", NestedScrollView.class);
    target.rlArticleIdea = Utils.findRequiredViewAsType(source, R.id.rl_article_idea, "field 'rlArticleIdea'", RelativeLayout.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    // From here the field names do not follow the ids, so match fields by id when the layout
    // changes.
    target.mStructureBranch = Utils.findRequiredViewAsType(source, R.id.ll_branch_item, "field 'mStructureBranch'", LinearLayout.class);
    target.mStructMapLl = Utils.findRequiredViewAsType(source, R.id.ll_struct_map, "field 'mStructMapLl'", LinearLayout.class);
    target.mStructureChoice = Utils.findRequiredViewAsType(source, R.id.ll_stucture_choice, "field 'mStructureChoice'", LinearLayout.class);
    target.mBottomTotalLl = Utils.findRequiredViewAsType(source, R.id.ll_bottom_tatal, "field 'mBottomTotalLl'", LinearLayout.class);
    target.mTopTotalLl = Utils.findRequiredViewAsType(source, R.id.ll_top_total, "field 'mTopTotalLl'", LinearLayout.class);
    target.ll_stucture = Utils.findRequiredViewAsType(source, R.id.ll_stucture, "field 'll_stucture'", LinearLayout.class);
    target.mTopTotal = Utils.findRequiredViewAsType(source, R.id.et_top_total, "field 'mTopTotal'", EditText.class);
    target.mBottomTatal = Utils.findRequiredViewAsType(source, R.id.et_bottom_total, "field 'mBottomTatal'", EditText.class);
    target.tv_manager = Utils.findRequiredViewAsType(source, R.id.tv_manager, "field 'tv_manager'", TextView.class);
    target.tv_ok = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tv_ok'", TextView.class);
    target.tv_line = Utils.findRequiredViewAsType(source, R.id.tv_line, "field 'tv_line'", TextView.class);
    target.tv_delete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tv_delete'", TextView.class);
    target.tv_add_idear = Utils.findRequiredViewAsType(source, R.id.tv_add_idear, "field 'tv_add_idear'", TextView.class);
    target.rl_add_idear = Utils.findRequiredViewAsType(source, R.id.rl_add_idear, "field 'rl_add_idear'", RelativeLayout.class);
    target.ck_statrue = Utils.findRequiredViewAsType(source, R.id.ck_statrue, "field 'ck_statrue'", CheckBox.class);
    target.ck_text = Utils.findRequiredViewAsType(source, R.id.ck_text, "field 'ck_text'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnitTextBookDetailFragment target = this.target;
    // Guards against a second unbind: target is nulled right after this check, so any later call
    // finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the views be collected while the fragment object itself lives on.
    target.tvTaskTitle = null;
    target.tvTaskContent = null;
    target.rvImage = null;
    target.rvWriteCore = null;
    target.llCore = null;
    target.rvWriteAnalysis = null;
    target.tvConfirm = null;
    target.tv_second = null;
    target.tv_first = null;
    target.tv_third = null;
    target.edit_idear_text = null;
    target.ll_idear_text = null;
    target.scroll_view = null;
    target.rlArticleIdea = null;
    target.llEmpty = null;
    target.mStructureBranch = null;
    target.mStructMapLl = null;
    target.mStructureChoice = null;
    target.mBottomTotalLl = null;
    target.mTopTotalLl = null;
    target.ll_stucture = null;
    target.mTopTotal = null;
    target.mBottomTatal = null;
    target.tv_manager = null;
    target.tv_ok = null;
    target.tv_line = null;
    target.tv_delete = null;
    target.tv_add_idear = null;
    target.rl_add_idear = null;
    target.ck_statrue = null;
    target.ck_text = null;

    // The listener is removed through the stored view because the target's tvConfirm field is
    // already null at this point.
    tvConfirmClickView.setOnClickListener(null);
    tvConfirmClickView = null;
  }
}
