/*
 * Links LibraryCategoryActivity's annotated fields to the views of its layout by id, and routes
 * clicks on the close icon to the activity's onClick through a DebouncingOnClickListener. A
 * binding object is created when ButterKnife.bind runs. Its unbind method later clears every field
 * it set and removes the click listener.
 */
package cn.edu.pellazo.lcell.reading.ui.library;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class LibraryCategoryActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private LibraryCategoryActivity target;

  /**
   * Keeps the close icon view so unbind can detach its click listener after the field in the
   * activity has been cleared.
   */
  private View view2131820790;

  @UiThread
  public LibraryCategoryActivity_ViewBinding(LibraryCategoryActivity target) {
    // Uses the window's decor view as the root for finding every view by id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LibraryCategoryActivity_ViewBinding(final LibraryCategoryActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error raised when the layout has no
    // view with this id.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onClick'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    view2131820790 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining views are looked up and cast to their field types. Both divider views are
    // bound as plain View objects.
    target.rbtnTeaching = Utils.findRequiredViewAsType(source, R.id.rbtn_teaching, "field 'rbtnTeaching'", RadioButton.class);
    target.rbtnClass = Utils.findRequiredViewAsType(source, R.id.rbtn_class, "field 'rbtnClass'", RadioButton.class);
    target.rbtnMedia = Utils.findRequiredViewAsType(source, R.id.rbtn_media, "field 'rbtnMedia'", RadioButton.class);
    target.rgType = Utils.findRequiredViewAsType(source, R.id.rg_type, "field 'rgType'", RadioGroup.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
    target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LibraryCategoryActivity target = this.target;
    // Calling unbind a second time fails instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.rbtnTeaching = null;
    target.rbtnClass = null;
    target.rbtnMedia = null;
    target.rgType = null;
    target.mViewPager = null;
    target.line1 = null;
    target.line2 = null;

    // Removing the listener stops it from keeping a reference to the activity through the target
    // it captured.
    view2131820790.setOnClickListener(null);
    view2131820790 = null;
  }
}
