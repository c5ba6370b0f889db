/*
 * Fills the seven view fields of one UnitWriteAdapter.ViewHolder from its item view, and clears
 * them again on unbind.
 */
package cn.edu.pellazo.lcell.reading.ui.write;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class UnitWriteAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UnitWriteAdapter.ViewHolder target;

  @UiThread
  public UnitWriteAdapter$ViewHolder_ViewBinding(UnitWriteAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup is required, so a missing or wrongly typed view in the item layout fails at bind
    // time.
    target.tvCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'tvCreateTime'", TextView.class);
    target.tvReviewStatus = Utils.findRequiredViewAsType(source, R.id.tv_review_status, "field 'tvReviewStatus'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvMemberCount = Utils.findRequiredViewAsType(source, R.id.tv_member_count, "field 'tvMemberCount'", TextView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnitWriteAdapter.ViewHolder target = this.target;
    // The bindings can be cleared only once; a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCreateTime = null;
    target.tvReviewStatus = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.tvMemberCount = null;
    target.ivDelete = null;
    target.tvDelete = null;
  }
}
