/*
 * Looks up PoetryCustomsActivity's three tiles, status texts, lock icons, the wrong-list button
 * and nine star views in its layout, and stores them in the activity's fields; unbind clears them
 * again. Unlike the ranking binding, it installs no click listeners, because the activity sets
 * those itself in initView. Each lookup throws if the id is missing or the view has another type,
 * so the layout must contain every one of them.
 */
package cn.edu.pellazo.lcell.reading.activity.function;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class PoetryCustomsActivity_ViewBinding implements Unbinder {
  private PoetryCustomsActivity target;

  @UiThread
  public PoetryCustomsActivity_ViewBinding(PoetryCustomsActivity target) {
    // Searches from the window's decor view, so the activity's content view has to be set before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PoetryCustomsActivity_ViewBinding(PoetryCustomsActivity target, View source) {
    this.target = target;

    target.rlCustom1 = Utils.findRequiredViewAsType(source, R.id.rl_poetry_customs_1, "field 'rlCustom1'", RelativeLayout.class);
    target.rlCustom2 = Utils.findRequiredViewAsType(source, R.id.rl_poetry_customs_2, "field 'rlCustom2'", RelativeLayout.class);
    target.rlCustom3 = Utils.findRequiredViewAsType(source, R.id.rl_poetry_customs_3, "field 'rlCustom3'", RelativeLayout.class);
    target.tvCustom1 = Utils.findRequiredViewAsType(source, R.id.tv_poetry_custom_1, "field 'tvCustom1'", TextView.class);
    target.tvCustom2 = Utils.findRequiredViewAsType(source, R.id.tv_poetry_custom_2, "field 'tvCustom2'", TextView.class);
    target.tvCustom3 = Utils.findRequiredViewAsType(source, R.id.tv_poetry_custom_3, "field 'tvCustom3'", TextView.class);
    target.ivLock1 = Utils.findRequiredViewAsType(source, R.id.iv_customs_lock_1, "field 'ivLock1'", ImageView.class);
    target.ivLock2 = Utils.findRequiredViewAsType(source, R.id.iv_customs_lock_2, "field 'ivLock2'", ImageView.class);
    target.ivLock3 = Utils.findRequiredViewAsType(source, R.id.iv_customs_lock_3, "field 'ivLock3'", ImageView.class);
    target.tvWrong = Utils.findRequiredViewAsType(source, R.id.tv_poetry_wrong, "field 'tvWrong'", TextView.class);
    // The stars are collected in the same order as the @BindViews ids, tile by tile, which is the
    // order initView relies on when it slices the list by index.
    target.starList = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.iv_star_1_1, "field 'starList'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_star_1_2, "field 'starList'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_star_1_3, "field 'starList'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_star_2_1, "field 'starList'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_star_2_2, "field 'starList'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_star_2_3, "field 'starList'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_star_3_1, "field 'starList'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_star_3_2, "field 'starList'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_star_3_3, "field 'starList'", ImageView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    PoetryCustomsActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlCustom1 = null;
    target.rlCustom2 = null;
    target.rlCustom3 = null;
    target.tvCustom1 = null;
    target.tvCustom2 = null;
    target.tvCustom3 = null;
    target.ivLock1 = null;
    target.ivLock2 = null;
    target.ivLock3 = null;
    target.tvWrong = null;
    // After this the activity holds no view references; the star list is dropped as a whole, not
    // emptied.
    target.starList = null;
  }
}
