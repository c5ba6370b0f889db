/*
 * Looks up the eight view fields of ReadingReportFragment by id in an inflated view and assigns
 * them, then sets them back to null on unbind.
 */
package cn.edu.pellazo.lcell.reading.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

import com.github.mikephil.charting.charts.RadarChart;

public class ReadingReportFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses null to detect a second call.
   */
  private ReadingReportFragment target;

  @UiThread
  public ReadingReportFragment_ViewBinding(ReadingReportFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has the wrong type; the quoted field name goes into
    // the error message.
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_report_content, "field 'llContent'", LinearLayout.class);
    target.rlEmpty = Utils.findRequiredViewAsType(source, R.id.rl_report_empty, "field 'rlEmpty'", RelativeLayout.class);
    target.chart = Utils.findRequiredViewAsType(source, R.id.chart_report, "field 'chart'", RadarChart.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_report_more, "field 'tvMore'", TextView.class);
    target.llReportMore = Utils.findRequiredViewAsType(source, R.id.ll_report_more, "field 'llReportMore'", LinearLayout.class);
    target.rcvUser = Utils.findRequiredViewAsType(source, R.id.rcv_report_user, "field 'rcvUser'", RecyclerView.class);
    target.llUser = Utils.findRequiredViewAsType(source, R.id.ll_report_user, "field 'llUser'", LinearLayout.class);
    target.rvReport = Utils.findRequiredViewAsType(source, R.id.rv_report, "field 'rvReport'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadingReportFragment target = this.target;
    // A second unbind call fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding no longer holds the fragment.
    this.target = null;

    target.llContent = null;
    target.rlEmpty = null;
    target.chart = null;
    target.tvMore = null;
    target.llReportMore = null;
    target.rcvUser = null;
    target.llUser = null;
    target.rvReport = null;
  }
}
