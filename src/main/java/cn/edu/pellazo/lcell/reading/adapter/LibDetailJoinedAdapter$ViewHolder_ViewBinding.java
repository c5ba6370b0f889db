/*
 * ButterKnife binding for the joined-group row holder. The constructor finds five views by id in
 * the row and stores them in the holder's fields. findRequiredViewAsType throws if an id is
 * missing or the view is not of the expected type. unbind sets those fields to null and drops the
 * target, so the binding can only be cleared once.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class LibDetailJoinedAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LibDetailJoinedAdapter.ViewHolder target;

  @UiThread
  public LibDetailJoinedAdapter$ViewHolder_ViewBinding(LibDetailJoinedAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted field name is only used in the error message when the lookup fails.
    target.mGroupNameTv = Utils.findRequiredViewAsType(source, R.id.tv_item_group_Name, "field 'mGroupNameTv'", TextView.class);
    target.mFaqirenTv = Utils.findRequiredViewAsType(source, R.id.tv_faqiren, "field 'mFaqirenTv'", TextView.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTimeTv'", TextView.class);
    target.mGroupMembersTv = Utils.findRequiredViewAsType(source, R.id.tv_group_members, "field 'mGroupMembersTv'", TextView.class);
    target.mEnterBtn = Utils.findRequiredViewAsType(source, R.id.btn_enter, "field 'mEnterBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LibDetailJoinedAdapter.ViewHolder target = this.target;
    // A second unbind call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGroupNameTv = null;
    target.mFaqirenTv = null;
    target.mTimeTv = null;
    target.mGroupMembersTv = null;
    target.mEnterBtn = null;
  }
}
