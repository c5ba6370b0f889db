/*
 * Connects UnitWriteActivity's annotated fields to views found under a source view, and routes
 * clicks on the my-write, add-write and empty views to the activity's onClick. Every lookup is
 * required, so the views must already be in the layout when the constructor runs. unbind undoes
 * the work by nulling each field and clearing each listener, and it may run only once.
 */
package cn.edu.pellazo.lcell.reading.ui.write;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class UnitWriteActivity_ViewBinding implements Unbinder {
  private UnitWriteActivity target;

  /**
   * The three clickable views are kept so that unbind can remove their listeners.
   */
  private View viewMyWrite;

  private View viewAddWrite;

  private View viewEmpty;

  @UiThread
  public UnitWriteActivity_ViewBinding(UnitWriteActivity target) {
    // The one-argument form looks up views across the whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UnitWriteActivity_ViewBinding(final UnitWriteActivity target, View source) {
    this.target = target;

    View view;
    // A missing id throws here; the description names the field and the method for the error
    // message.
    view = Utils.findRequiredView(source, R.id.tv_my_write, "field 'tvMyWrite' and method 'onClick'");
    target.tvMyWrite = Utils.castView(view, R.id.tv_my_write, "field 'tvMyWrite'", TextView.class);
    viewMyWrite = view;
    // The debouncing listener drops repeat clicks that arrive too close together before it calls
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rvWrite = Utils.findRequiredViewAsType(source, R.id.rv_write, "field 'rvWrite'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_add_write, "field 'tvAddWrite' and method 'onClick'");
    target.tvAddWrite = Utils.castView(view, R.id.tv_add_write, "field 'tvAddWrite'", TextView.class);
    viewAddWrite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llAdd = Utils.findRequiredViewAsType(source, R.id.ll_add, "field 'llAdd'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_empty, "field 'llEmpty' and method 'onClick'");
    target.llEmpty = Utils.castView(view, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    viewEmpty = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UnitWriteActivity target = this.target;
    // A second unbind throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMyWrite = null;
    target.toolbar = null;
    target.rvWrite = null;
    target.refreshLayout = null;
    target.tvAddWrite = null;
    target.llAdd = null;
    target.llEmpty = null;

    // Removing the listeners means the views no longer keep a reference to the activity.
    viewMyWrite.setOnClickListener(null);
    viewMyWrite = null;
    viewAddWrite.setOnClickListener(null);
    viewAddWrite = null;
    viewEmpty.setOnClickListener(null);
    viewEmpty = null;
  }
}
