/*
 * Connects UnitDimensionFragment's view fields to views found by id in the inflated layout, and
 * routes clicks on its two buttons to the fragment's onClick. The constructor runs when the
 * fragment calls ButterKnife.bind, and unbind undoes everything once the view is destroyed. The
 * required-view lookups fail at bind time if the layout lacks an id.
 */
package cn.edu.pellazo.lcell.reading.ui.write;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

import com.github.mikephil.charting.charts.RadarChart;

public class UnitDimensionFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind; a null value marks the bindings as already cleared.
   */
  private UnitDimensionFragment target;

  /**
   * The two clickable views are kept so unbind can remove their listeners.
   */
  private View tvPreView;
  private View tvNextView;

  @UiThread
  public UnitDimensionFragment_ViewBinding(UnitDimensionFragment target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    View view;
    // One lookup serves both the field and the listener; the description text appears in the error
    // raised if the id is missing.
    view = Utils.findRequiredView(source, R.id.tv_pre, "field 'tvPre' and method 'onClick'");
    target.tvPre = Utils.castView(view, R.id.tv_pre, "field 'tvPre'", TextView.class);
    tvPreView = view;
    // The debouncing listener drops rapid repeated clicks before calling the fragment's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onClick'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llDimension = Utils.findRequiredViewAsType(source, R.id.ll_dimension, "field 'llDimension'", LinearLayout.class);
    target.chartReport = Utils.findRequiredViewAsType(source, R.id.chart_report, "field 'chartReport'", RadarChart.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'etComment'", EditText.class);
    target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'tvCommentCount'", TextView.class);
    target.llEditComment = Utils.findRequiredViewAsType(source, R.id.ll_edit_comment, "field 'llEditComment'", LinearLayout.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    target.llEvaluate = Utils.findRequiredViewAsType(source, R.id.ll_evaluate, "field 'llEvaluate'", LinearLayout.class);
    target.llButton = Utils.findRequiredViewAsType(source, R.id.ll_button, "field 'llButton'", LinearLayout.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnitDimensionFragment target = this.target;
    // A second unbind throws instead of clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field is nulled so the fragment does not keep references to destroyed views.
    target.tvTitle = null;
    target.recyclerView = null;
    target.tvPre = null;
    target.tvNext = null;
    target.llDimension = null;
    target.chartReport = null;
    target.etComment = null;
    target.tvCommentCount = null;
    target.llEditComment = null;
    target.tvComment = null;
    target.llEvaluate = null;
    target.llButton = null;
    target.llEmpty = null;
    target.scrollView = null;

    // Removing the listeners breaks the link from the views back to the fragment through the click
    // handlers.
    tvPreView.setOnClickListener(null);
    tvPreView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
  }
}
