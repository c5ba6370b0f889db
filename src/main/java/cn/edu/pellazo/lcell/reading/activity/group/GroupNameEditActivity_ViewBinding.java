/*
 * Connects GroupNameEditActivity's fields to its layout views and sends clicks on both buttons to
 * onViewClicked, which branches on the view id. Each button gets a DebouncingOnClickListener.
 * unbind undoes the setup: it clears the fields and the listeners and throws if called a second
 * time.
 */
package cn.edu.pellazo.lcell.reading.activity.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class GroupNameEditActivity_ViewBinding implements Unbinder {
  private GroupNameEditActivity target;

  /**
   * Kept so that unbind can detach the click listener from the same view it was set on.
   */
  private View view7f0b0195;

  private View view7f0b0196;

  @UiThread
  public GroupNameEditActivity_ViewBinding(GroupNameEditActivity target) {
    // With no root given, the lookup starts from the activity window's decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupNameEditActivity_ViewBinding(final GroupNameEditActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, so tv_cancel must exist in
    // activity_group_name_edit.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    view7f0b0195 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_conform, "field 'tvConform' and method 'onViewClicked'");
    target.tvConform = Utils.castView(view, R.id.tv_conform, "field 'tvConform'", TextView.class);
    view7f0b0196 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etGroupName = Utils.findRequiredViewAsType(source, R.id.et_group_name, "field 'etGroupName'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupNameEditActivity target = this.target;
    // A second unbind call fails here instead of touching views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCancel = null;
    target.tvConform = null;
    target.etGroupName = null;

    view7f0b0195.setOnClickListener(null);
    view7f0b0195 = null;
    view7f0b0196.setOnClickListener(null);
    view7f0b0196 = null;
  }
}
