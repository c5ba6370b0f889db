/*
 * Binds the writing list screen's seven views into its fields and routes taps on four of them to
 * the activity's onClick. Those four views are also kept in fields of the binding so unbind can
 * detach their listeners as well as null the activity's fields.
 */
package cn.edu.pellazo.lcell.reading.ui.write;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class UnitMyWriteActivity_ViewBinding implements Unbinder {
  private UnitMyWriteActivity target;

  /**
   * Kept only so unbind can remove the click listener; the same is true of the three view fields
   * below.
   */
  private View tvManageView;

  private View emptyImgView;

  private View emptyTextView;

  private View tvDeleteView;

  @UiThread
  public UnitMyWriteActivity_ViewBinding(UnitMyWriteActivity target) {
    // Binding against the window's decor view lets every lookup reach any view in the activity's
    // content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UnitMyWriteActivity_ViewBinding(final UnitMyWriteActivity target, View source) {
    this.target = target;

    View view;
    // The view is looked up once and then cast, because it fills a field and also gets a listener;
    // a missing id or wrong type throws an exception naming both.
    view = Utils.findRequiredView(source, R.id.tv_manage, "field 'tvManage' and method 'onClick'");
    target.tvManage = Utils.castView(view, R.id.tv_manage, "field 'tvManage'", TextView.class);
    tvManageView = view;
    // The debouncing listener filters rapid repeated clicks before forwarding the clicked view to
    // onClick, which tells the four views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Views without a click handler are looked up and cast in one step.
    target.rvWrite = Utils.findRequiredViewAsType(source, R.id.rv_write, "field 'rvWrite'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.empty_img, "field 'emptyImg' and method 'onClick'");
    target.emptyImg = Utils.castView(view, R.id.empty_img, "field 'emptyImg'", ImageView.class);
    emptyImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.empty_text, "field 'emptyText' and method 'onClick'");
    target.emptyText = Utils.castView(view, R.id.empty_text, "field 'emptyText'", TextView.class);
    emptyTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onClick'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    tvDeleteView = view;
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
    UnitMyWriteActivity target = this.target;
    // Clearing the stored target first makes a second unbind fail at this check instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvManage = null;
    target.rvWrite = null;
    target.emptyImg = null;
    target.emptyText = null;
    target.llEmpty = null;
    target.refreshLayout = null;
    target.tvDelete = null;

    // Removing each listener stops later clicks from reaching an activity whose bindings are gone;
    // the view fields are then cleared as well.
    tvManageView.setOnClickListener(null);
    tvManageView = null;
    emptyImgView.setOnClickListener(null);
    emptyImgView = null;
    emptyTextView.setOnClickListener(null);
    emptyTextView = null;
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
  }
}
