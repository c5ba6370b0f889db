/*
 * Binds the toolbar and continue-reading text of ReadingReportActivity and nulls them on unbind.
 * The activity reference is cleared first, so a second unbind throws.
 */
package cn.edu.pellazo.lcell.reading.activity.lib;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class ReadingReportActivity_ViewBinding implements Unbinder {
  private ReadingReportActivity target;

  @UiThread
  public ReadingReportActivity_ViewBinding(ReadingReportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReadingReportActivity_ViewBinding(ReadingReportActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // Bound in every mode, so the layout must always contain tv_continue_read, even though only
    // mode 3 uses it.
    target.tvRead = Utils.findRequiredViewAsType(source, R.id.tv_continue_read, "field 'tvRead'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadingReportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.tvRead = null;
  }
}
