/*
 * Wires the six views of a MessageCheckAdapter row into its ViewHolder and releases them again.
 * The constructor looks up each id in the row view and stores it in the matching holder field, and
 * unbind clears those same fields; unbind may be called only once.
 */
package cn.edu.pellazo.lcell.reading.ui.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class MessageCheckAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MessageCheckAdapter.ViewHolder target;

  @UiThread
  public MessageCheckAdapter$ViewHolder_ViewBinding(MessageCheckAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type, so the layout must hold all six views.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
    target.tvAgree = Utils.findRequiredViewAsType(source, R.id.tv_agree, "field 'tvAgree'", TextView.class);
    target.tvRefuse = Utils.findRequiredViewAsType(source, R.id.tv_refuse, "field 'tvRefuse'", TextView.class);
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageCheckAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.flContainer = null;
    target.tvMessage = null;
    target.tvAgree = null;
    target.tvRefuse = null;
    target.tvResult = null;
  }
}
