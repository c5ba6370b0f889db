/*
 * Binds UpdateReadingPlanDialog's four annotated view fields and routes clicks from five views to
 * the dialog's onClick. The one-argument constructor looks the views up in the dialog window's
 * decor view, so the dialog's layout must already be set. Each lookup throws if the view is
 * missing or has the wrong type, and names the field or method in its message. unbind clears the
 * fields and listeners, and can run only once.
 */
package cn.edu.pellazo.lcell.reading.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class UpdateReadingPlanDialog_ViewBinding implements Unbinder {
  /**
   * Held so unbind can clear the dialog's fields; null after unbind.
   */
  private UpdateReadingPlanDialog target;

  /**
   * Each clickable view is kept so unbind can remove its listener.
   */
  private View tvConfirmView;
  private View ivCloseView;
  private View flSubView;
  private View flAddView;
  private View llEditTimeView;

  @UiThread
  public UpdateReadingPlanDialog_ViewBinding(UpdateReadingPlanDialog target) {
    // Searches the whole decor view, so every id must exist in the layout already set on the
    // dialog.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateReadingPlanDialog_ViewBinding(final UpdateReadingPlanDialog target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etTime = Utils.findRequiredViewAsType(source, R.id.et_time, "field 'etTime'", EditText.class);
    target.llTime = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'llTime'", LinearLayout.class);
    // view is reused for each lookup, while the field copy is kept for unbind.
    View view;
    tvConfirmView = view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
    // DebouncingOnClickListener ignores a click that follows another too quickly, so a fast double
    // tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All five views share one handler, which tells them apart by view id.
        target.onClick(clicked);
      }
    });
    ivCloseView = view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    flSubView = view = Utils.findRequiredView(source, R.id.fl_sub, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    flAddView = view = Utils.findRequiredView(source, R.id.fl_add, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    llEditTimeView = view = Utils.findRequiredView(source, R.id.ll_edit_time, "method 'onClick'");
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
    UpdateReadingPlanDialog target = this.target;
    // A second unbind throws, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.etName = null;
    target.etTime = null;
    target.llTime = null;

    // Removing each listener drops the anonymous listener's reference to the dialog before the
    // view reference is cleared.
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    flSubView.setOnClickListener(null);
    flSubView = null;
    flAddView.setOnClickListener(null);
    flAddView = null;
    llEditTimeView.setOnClickListener(null);
    llEditTimeView = null;
  }
}
