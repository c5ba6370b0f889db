/*
 * Connects the notice row's view holder to its views. The constructor finds each required view by
 * id in the row and casts it to TextView, and unbind clears those fields again.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class GroupNoticeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GroupNoticeAdapter.ViewHolder target;

  @UiThread
  public GroupNoticeAdapter$ViewHolder_ViewBinding(GroupNoticeAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup names its field in the text argument, which the library uses in the error it
    // raises if the view is missing or has another type.
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTimeTv'", TextView.class);
    target.mDelTv = Utils.findRequiredViewAsType(source, R.id.tv_del, "field 'mDelTv'", TextView.class);
    target.mMedifyTv = Utils.findRequiredViewAsType(source, R.id.tv_medify, "field 'mMedifyTv'", TextView.class);
    target.mAnnContentTv = Utils.findRequiredViewAsType(source, R.id.et_ann, "field 'mAnnContentTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupNoticeAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so a binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTimeTv = null;
    target.mDelTv = null;
    target.mMedifyTv = null;
    target.mAnnContentTv = null;
  }
}
