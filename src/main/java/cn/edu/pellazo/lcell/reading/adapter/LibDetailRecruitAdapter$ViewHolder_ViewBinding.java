/*
 * ButterKnife binding for the recruiting-group row holder. The constructor finds six views by id
 * in the row, four text views and two buttons, and stores them in the holder's fields. A missing
 * id or a wrong view type makes the lookup throw. unbind sets every field to null and drops the
 * target, and any later call to unbind throws IllegalStateException.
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

public class LibDetailRecruitAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LibDetailRecruitAdapter.ViewHolder target;

  @UiThread
  public LibDetailRecruitAdapter$ViewHolder_ViewBinding(LibDetailRecruitAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mGroupNameTv = Utils.findRequiredViewAsType(source, R.id.tv_item_group_Name, "field 'mGroupNameTv'", TextView.class);
    target.mFaqirenTv = Utils.findRequiredViewAsType(source, R.id.tv_faqiren, "field 'mFaqirenTv'", TextView.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTimeTv'", TextView.class);
    target.mGroupMembersTv = Utils.findRequiredViewAsType(source, R.id.tv_group_members, "field 'mGroupMembersTv'", TextView.class);
    target.mPwdBtn = Utils.findRequiredViewAsType(source, R.id.btn_pwd, "field 'mPwdBtn'", Button.class);
    // This apply button is the one the adapter reads to capture the inflated text colours.
    target.mApplyBtn = Utils.findRequiredViewAsType(source, R.id.btn_apply, "field 'mApplyBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LibDetailRecruitAdapter.ViewHolder target = this.target;
    // Guards against a second unbind, because target becomes null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGroupNameTv = null;
    target.mFaqirenTv = null;
    target.mTimeTv = null;
    target.mGroupMembersTv = null;
    target.mPwdBtn = null;
    target.mApplyBtn = null;
  }
}
