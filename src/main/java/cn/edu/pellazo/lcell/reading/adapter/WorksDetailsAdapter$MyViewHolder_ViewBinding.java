/*
 * Looks up the comment TextView of a WorksDetailsAdapter.MyViewHolder by id and stores it in
 * tvComment, throwing if the row lacks it. unbind clears that field once, and a second unbind
 * throws because target is already null.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class WorksDetailsAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private WorksDetailsAdapter.MyViewHolder target;

  @UiThread
  public WorksDetailsAdapter$MyViewHolder_ViewBinding(WorksDetailsAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.tvComment = Utils.findRequiredViewAsType(source, R.id.item_details_comment_tv, "field 'tvComment'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorksDetailsAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvComment = null;
  }
}
