/*
 * Binds tvContent of a GroupNoticeDialog and sends taps on the ok view to its onClick through a
 * debouncing listener. The one-argument constructor searches the decor view, so it works only
 * after content is set, as GroupNoticeDialog.init does. unbind may run once.
 */
package cn.edu.pellazo.lcell.reading.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class GroupNoticeDialog_ViewBinding implements Unbinder {
  private GroupNoticeDialog target;

  /**
   * The ok view, kept so unbind can detach its listener.
   */
  private View view2131822375;

  @UiThread
  public GroupNoticeDialog_ViewBinding(GroupNoticeDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupNoticeDialog_ViewBinding(final GroupNoticeDialog target, View source) {
    this.target = target;

    View view;
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    // Bound only for its click handler, so no field is assigned.
    view = Utils.findRequiredView(source, R.id.iv_ok, "method 'onClick'");
    view2131822375 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupNoticeDialog target = this.target;
    // Clearing target first makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;

    view2131822375.setOnClickListener(null);
    view2131822375 = null;
  }
}
