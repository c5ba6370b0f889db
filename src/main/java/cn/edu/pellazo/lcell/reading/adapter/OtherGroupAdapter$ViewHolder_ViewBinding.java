/*
 * Connects the thirteen view fields of an OtherGroupAdapter.ViewHolder to the views in one row and
 * later disconnects them, using ButterKnife's Unbinder contract. The constructor looks up each id
 * inside the given source view and writes it into the holder. unbind then drops the holder
 * reference and nulls the same thirteen fields. unbind may be called only once after construction.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class OtherGroupAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OtherGroupAdapter.ViewHolder target;

  /**
   * Each lookup goes through ButterKnife's findRequiredViewAsType. It fails with an exception
   * naming the quoted field when the id is absent from source or the view is not of the requested
   * class, so the row layout must contain all thirteen ids.
   */
  @UiThread
  public OtherGroupAdapter$ViewHolder_ViewBinding(OtherGroupAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mIvImg = Utils.findRequiredViewAsType(source, R.id.iv_bookCover, "field 'mIvImg'", ImageView.class);
    target.mTvJoinNum = Utils.findRequiredViewAsType(source, R.id.tv_joined, "field 'mTvJoinNum'", TextView.class);
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'mTvStatus'", TextView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'mTvName'", TextView.class);
    target.mTvCreator = Utils.findRequiredViewAsType(source, R.id.tv_creator, "field 'mTvCreator'", TextView.class);
    target.mTvStart = Utils.findRequiredViewAsType(source, R.id.tv_begin_time, "field 'mTvStart'", TextView.class);
    target.mLlStart = Utils.findRequiredViewAsType(source, R.id.ll_begin_time, "field 'mLlStart'", LinearLayout.class);
    target.mTvEnd = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'mTvEnd'", TextView.class);
    target.mLlEnd = Utils.findRequiredViewAsType(source, R.id.ll_end_time, "field 'mLlEnd'", LinearLayout.class);
    target.mTvCreate = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'mTvCreate'", TextView.class);
    target.mBtnCommand = Utils.findRequiredViewAsType(source, R.id.btn_command_join, "field 'mBtnCommand'", Button.class);
    target.mBtnApply = Utils.findRequiredViewAsType(source, R.id.btn_join_group, "field 'mBtnApply'", Button.class);
    target.mLLTime = Utils.findRequiredViewAsType(source, R.id.ll_create_time, "field 'mLLTime'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OtherGroupAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, which turns a double release into a
    // clear error instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are nulled, so this binding no longer points at
    // the holder even while the holder's own fields are being released.
    this.target = null;

    target.mIvImg = null;
    target.mTvJoinNum = null;
    target.mTvStatus = null;
    target.mTvName = null;
    target.mTvCreator = null;
    target.mTvStart = null;
    target.mLlStart = null;
    target.mTvEnd = null;
    target.mLlEnd = null;
    target.mTvCreate = null;
    target.mBtnCommand = null;
    target.mBtnApply = null;
    target.mLLTime = null;
  }
}
