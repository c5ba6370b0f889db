/*
 * Finds UnitTextbookTaskActivity's list, refresh layout and empty layout under a root view, and
 * sends clicks on the empty image and empty text to the activity's onClick. The two clicked views
 * are kept so unbind can detach their listeners. unbind then clears every bound field, and it can
 * succeed only once.
 */
package cn.edu.pellazo.lcell.reading.ui.write;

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

public class UnitTextbookTaskActivity_ViewBinding implements Unbinder {
  private UnitTextbookTaskActivity target;

  /**
   * Kept, like viewEmptyText, only so unbind can remove the click listener.
   */
  private View viewEmptyImg;

  private View viewEmptyText;

  @UiThread
  public UnitTextbookTaskActivity_ViewBinding(UnitTextbookTaskActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UnitTextbookTaskActivity_ViewBinding(final UnitTextbookTaskActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    // The quoted text names the onClick method in the error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.empty_img, "method 'onClick'");
    viewEmptyImg = view;
    // The debouncing listener collapses rapid repeat clicks, so a quick double tap on the empty
    // view gives one reload rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.empty_text, "method 'onClick'");
    viewEmptyText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UnitTextbookTaskActivity target = this.target;
    // target is cleared by the first unbind, so a second call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.llEmpty = null;

    // Removing the listeners drops the references they hold to the activity.
    viewEmptyImg.setOnClickListener(null);
    viewEmptyImg = null;
    viewEmptyText.setOnClickListener(null);
    viewEmptyText = null;
  }
}
