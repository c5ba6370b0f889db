/*
 * Binds the ignore and edit text views of an EditWordPopupWindow from a given root view. Taps on
 * both go to its onClick through debouncing listeners. There is only the two-argument constructor,
 * so the caller supplies the root view to search, as EditWordPopupWindow does with its content
 * view. unbind may run once.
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

public class EditWordPopupWindow_ViewBinding implements Unbinder {
  private EditWordPopupWindow target;

  /**
   * The ignore view, kept so unbind can detach its listener.
   */
  private View view2131823265;

  /**
   * The edit view, kept so unbind can detach its listener.
   */
  private View view2131823266;

  @UiThread
  public EditWordPopupWindow_ViewBinding(final EditWordPopupWindow target, View source) {
    this.target = target;

    View view;
    // Throws with the field and method description when the id is missing from source.
    view = Utils.findRequiredView(source, R.id.layout_popup_tv_ignore, "field 'tvIgnore' and method 'onClick'");
    target.tvIgnore = Utils.castView(view, R.id.layout_popup_tv_ignore, "field 'tvIgnore'", TextView.class);
    view2131823265 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_popup_tv_edit, "field 'tvEdit' and method 'onClick'");
    target.tvEdit = Utils.castView(view, R.id.layout_popup_tv_edit, "field 'tvEdit'", TextView.class);
    view2131823266 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditWordPopupWindow target = this.target;
    // A second unbind finds target null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvIgnore = null;
    target.tvEdit = null;

    view2131823265.setOnClickListener(null);
    view2131823265 = null;
    view2131823266.setOnClickListener(null);
    view2131823266 = null;
  }
}
