/*
 * Connects GroupParentManagerActivity's annotated fields to views in its layout and routes clicks
 * on five views to its onClick. The constructor looks up each view by id, assigns it to the
 * Activity field, and attaches a debouncing listener that forwards to onClick. The clickable views
 * are also kept here so unbind can detach their listeners and clear every reference in one pass.
 */
package cn.edu.pellazo.lcell.reading;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class GroupParentManagerActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null afterwards marks the bindings as released.
   */
  private GroupParentManagerActivity target;

  /**
   * Each of these fields holds one clickable view so unbind can remove its listener.
   */
  private View view2131821285;

  private View view2131821286;

  private View view2131821289;

  private View view2131821291;

  private View view2131821287;

  @UiThread
  public GroupParentManagerActivity_ViewBinding(GroupParentManagerActivity target) {
    // Binds against the Activity's whole decor view, so ids anywhere in its window are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupParentManagerActivity_ViewBinding(final GroupParentManagerActivity target,
      View source) {
    this.target = target;

    View view;
    // The required lookups throw when the id is absent or of the wrong type, using the description
    // string in the message.
    target.tvGroupParentMember = Utils.findRequiredViewAsType(source, R.id.tv_group_parent_member, "field 'tvGroupParentMember'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_group_parent_name, "field 'rlGroupParentName' and method 'onClick'");
    target.rlGroupParentName = Utils.castView(view, R.id.rl_group_parent_name, "field 'rlGroupParentName'", RelativeLayout.class);
    view2131821285 = view;
    // DebouncingOnClickListener drops repeat taps that arrive in quick succession, so a double tap
    // does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_group_parent_detail, "field 'rlGroupParentDetail' and method 'onClick'");
    target.rlGroupParentDetail = Utils.castView(view, R.id.rl_group_parent_detail, "field 'rlGroupParentDetail'", RelativeLayout.class);
    view2131821286 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_group_parent_apply, "field 'rlGroupParentApply' and method 'onClick'");
    target.rlGroupParentApply = Utils.castView(view, R.id.rl_group_parent_apply, "field 'rlGroupParentApply'", RelativeLayout.class);
    view2131821289 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivManagerDot = Utils.findRequiredViewAsType(source, R.id.iv_manager_dot, "field 'ivManagerDot'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_exit, "field 'tvExit' and method 'onClick'");
    target.tvExit = Utils.castView(view, R.id.tv_exit, "field 'tvExit'", TextView.class);
    view2131821291 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The member row has no Activity field; it is bound only for its click listener.
    view = Utils.findRequiredView(source, R.id.rl_group_parent_member, "method 'onClick'");
    view2131821287 = view;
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
    GroupParentManagerActivity target = this.target;
    // A second unbind is an error rather than a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGroupParentMember = null;
    target.rlGroupParentName = null;
    target.rlGroupParentDetail = null;
    target.rlGroupParentApply = null;
    target.ivManagerDot = null;
    target.tvExit = null;
    target.toolbar = null;

    // Listeners are removed before the references are dropped so the views stop calling into the
    // released Activity.
    view2131821285.setOnClickListener(null);
    view2131821285 = null;
    view2131821286.setOnClickListener(null);
    view2131821286 = null;
    view2131821287.setOnClickListener(null);
    view2131821287 = null;
    view2131821289.setOnClickListener(null);
    view2131821289 = null;
    view2131821291.setOnClickListener(null);
    view2131821291 = null;
  }
}
