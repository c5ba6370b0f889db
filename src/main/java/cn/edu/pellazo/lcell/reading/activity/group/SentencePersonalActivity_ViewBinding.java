/*
 * Binds the views of a SentencePersonalActivity layout into that activity's fields by resource id
 * and clears them again on unbind. The one-argument constructor searches the window's decor view;
 * the two-argument one searches any given root. Construct once, then call unbind at most once; the
 * fields stay filled between the two calls.
 */
package cn.edu.pellazo.lcell.reading.activity.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class SentencePersonalActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null afterwards marks the bindings as already cleared.
   */
  private SentencePersonalActivity target;

  @UiThread
  public SentencePersonalActivity_ViewBinding(SentencePersonalActivity target) {
    // The decor view is the window's root, so every view set through setContentView can be found
    // under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SentencePersonalActivity_ViewBinding(SentencePersonalActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at once if the id is missing or the view has another class, and
    // the quoted field name goes into that error message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.tvWzw = Utils.findRequiredViewAsType(source, R.id.tv_personal_wzw, "field 'tvWzw'", TextView.class);
    target.tvDgg = Utils.findRequiredViewAsType(source, R.id.tv_personal_dgg, "field 'tvDgg'", TextView.class);
    target.tvYzw = Utils.findRequiredViewAsType(source, R.id.tv_personal_yzw, "field 'tvYzw'", TextView.class);
    target.tvSelectGrade = Utils.findRequiredViewAsType(source, R.id.tv_select_grade, "field 'tvSelectGrade'", TextView.class);
    target.rlSelectGrade = Utils.findRequiredViewAsType(source, R.id.rl_selector_grade, "field 'rlSelectGrade'", RelativeLayout.class);
    target.llSelectType = Utils.findRequiredViewAsType(source, R.id.ll_selector_bar, "field 'llSelectType'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_sentence_personal_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SentencePersonalActivity target = this.target;
    // A second unbind throws here rather than passing silently, because the first call nulled
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.tvWzw = null;
    target.tvDgg = null;
    target.tvYzw = null;
    target.tvSelectGrade = null;
    target.rlSelectGrade = null;
    target.llSelectType = null;
    target.tvTitle = null;
  }
}
