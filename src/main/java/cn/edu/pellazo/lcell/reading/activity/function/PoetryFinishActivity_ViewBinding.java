/*
 * Binds the eight @BindView fields of PoetryFinishActivity by looking up each id under a source
 * view and casting it to the declared type. unbind clears them again and can run only once per
 * binding.
 */
package cn.edu.pellazo.lcell.reading.activity.function;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class PoetryFinishActivity_ViewBinding implements Unbinder {
  private PoetryFinishActivity target;

  @UiThread
  public PoetryFinishActivity_ViewBinding(PoetryFinishActivity target) {
    // Uses the window's decor view as the source, so ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PoetryFinishActivity_ViewBinding(PoetryFinishActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or has another type; the quoted field name
    // appears in that error.
    target.rlFinish = Utils.findRequiredViewAsType(source, R.id.rl_poetry_finish, "field 'rlFinish'", RelativeLayout.class);
    target.ivStar1 = Utils.findRequiredViewAsType(source, R.id.iv_star_1, "field 'ivStar1'", ImageView.class);
    target.ivStar2 = Utils.findRequiredViewAsType(source, R.id.iv_star_2, "field 'ivStar2'", ImageView.class);
    target.ivStar3 = Utils.findRequiredViewAsType(source, R.id.iv_star_3, "field 'ivStar3'", ImageView.class);
    target.ivSuccess = Utils.findRequiredViewAsType(source, R.id.iv_poetry_finish_success, "field 'ivSuccess'", ImageView.class);
    target.ivFail = Utils.findRequiredViewAsType(source, R.id.iv_poetry_finish_fail, "field 'ivFail'", ImageView.class);
    target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_poetry_finish, "field 'tvFinish'", TextView.class);
    target.btBack = Utils.findRequiredViewAsType(source, R.id.bt_poetry_finish_back, "field 'btBack'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PoetryFinishActivity target = this.target;
    // A second unbind call fails here instead of silently re-clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields are, so the binding drops its reference even if a
    // later line throws.
    this.target = null;

    target.rlFinish = null;
    target.ivStar1 = null;
    target.ivStar2 = null;
    target.ivStar3 = null;
    target.ivSuccess = null;
    target.ivFail = null;
    target.tvFinish = null;
    target.btBack = null;
  }
}
