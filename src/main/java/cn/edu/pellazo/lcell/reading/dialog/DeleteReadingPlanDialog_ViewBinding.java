/*
 * Binds the title, cancel, confirm and divider views of a DeleteReadingPlanDialog into its fields.
 * Taps on cancel and confirm go to the dialog's onClick through debouncing listeners. The
 * one-argument constructor searches the dialog's decor view, so the dialog's content must already
 * be set. unbind clears the fields and detaches both listeners, and may run only once.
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

public class DeleteReadingPlanDialog_ViewBinding implements Unbinder {
  private DeleteReadingPlanDialog target;

  /**
   * The cancel view, kept so unbind can remove its listener.
   */
  private View view2131821240;

  /**
   * The confirm view, kept so unbind can remove its listener.
   */
  private View view2131821439;

  @UiThread
  public DeleteReadingPlanDialog_ViewBinding(DeleteReadingPlanDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeleteReadingPlanDialog_ViewBinding(final DeleteReadingPlanDialog target,
      View source) {
    this.target = target;

    View view;
    // A required lookup throws, naming the field, when the id is missing from source, so a layout
    // without any of these ids fails at bind time.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    view2131821240 = view;
    // The debouncing listener drops repeat taps that arrive before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    view2131821439 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DeleteReadingPlanDialog target = this.target;
    // target is nulled before the views are cleared, so a second unbind throws here instead of
    // touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvCancel = null;
    target.tvConfirm = null;
    target.divider = null;

    view2131821240.setOnClickListener(null);
    view2131821240 = null;
    view2131821439.setOnClickListener(null);
    view2131821439 = null;
  }
}
