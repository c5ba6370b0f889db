/*
 * Connects a ReadingReportAdapter.ViewHolder to its row view. The constructor finds the view with
 * id tv_report in the source view and stores it, checked as a TextView, in the holder's tvReport
 * field. unbind clears that field so the holder no longer keeps the view, and a second unbind is
 * rejected.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class ReadingReportAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ReadingReportAdapter.ViewHolder target;

  @UiThread
  public ReadingReportAdapter$ViewHolder_ViewBinding(ReadingReportAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvReport = Utils.findRequiredViewAsType(source, R.id.tv_report, "field 'tvReport'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadingReportAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvReport = null;
  }
}
