/*
 * Connects the fragment's list, refresh layout and empty view to views found in the inflated
 * layout, and undoes that link again. The constructor assigns the three view fields and attaches
 * click listeners on the empty image and empty text that forward to onViewClicked. unbind nulls
 * the fields and detaches those listeners, and a second unbind throws.
 */
package cn.edu.pellazo.lcell.reading.ui.apply;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ApplyMessageFragment_ViewBinding implements Unbinder {
  private ApplyMessageFragment target;

  /**
   * Holds the empty-image view so unbind can remove its click listener.
   */
  private View view2131820832;

  /**
   * Holds the empty-text view for the same reason.
   */
  private View view2131820833;

  @UiThread
  public ApplyMessageFragment_ViewBinding(final ApplyMessageFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.empty_img, "method 'onViewClicked'");
    view2131820832 = view;
    // A debouncing listener forwards the click to the fragment's onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.empty_text, "method 'onViewClicked'");
    view2131820833 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplyMessageFragment target = this.target;
    // target is cleared on the first unbind, so a second call fails here instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.llEmpty = null;

    // Detaching the listeners drops their references to the fragment held through target.
    view2131820832.setOnClickListener(null);
    view2131820832 = null;
    view2131820833.setOnClickListener(null);
    view2131820833 = null;
  }
}
