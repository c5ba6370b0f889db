/*
 * Looks up the test-level activity's ranking-list text, six level frame layouts and wrong-answers
 * text by id and stores them in its fields, then nulls every one of them on unbind. Each lookup
 * needs the view to exist with the given type, and the quoted field name appears in the failure
 * message. Unbind may run only once per binding.
 */
package cn.edu.pellazo.lcell.reading.activity.function;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class PoetryTestLevelActivity_ViewBinding implements Unbinder {
  private PoetryTestLevelActivity target;

  @UiThread
  public PoetryTestLevelActivity_ViewBinding(PoetryTestLevelActivity target) {
    // The window decor view is the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PoetryTestLevelActivity_ViewBinding(PoetryTestLevelActivity target, View source) {
    this.target = target;

    target.tvRankingList = Utils.findRequiredViewAsType(source, R.id.aty_poetry_test_tv_ranking_list, "field 'tvRankingList'", TextView.class);
    // The six frames must be set before the activity's initView adds the inflated tiles and click
    // listeners to them.
    target.flXc = Utils.findRequiredViewAsType(source, R.id.fl_poetry_xc, "field 'flXc'", FrameLayout.class);
    target.flJr = Utils.findRequiredViewAsType(source, R.id.fl_poetry_jr, "field 'flJr'", FrameLayout.class);
    target.flJs = Utils.findRequiredViewAsType(source, R.id.fl_poetry_js, "field 'flJs'", FrameLayout.class);
    target.flTh = Utils.findRequiredViewAsType(source, R.id.fl_poetry_th, "field 'flTh'", FrameLayout.class);
    target.flBy = Utils.findRequiredViewAsType(source, R.id.fl_poetry_by, "field 'flBy'", FrameLayout.class);
    target.flZy = Utils.findRequiredViewAsType(source, R.id.fl_poetry_zy, "field 'flZy'", FrameLayout.class);
    target.tvWrong = Utils.findRequiredViewAsType(source, R.id.tv_poetry_wrong, "field 'tvWrong'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PoetryTestLevelActivity target = this.target;
    // Clearing target first makes any later unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRankingList = null;
    target.flXc = null;
    target.flJr = null;
    target.flJs = null;
    target.flTh = null;
    target.flBy = null;
    target.flZy = null;
    target.tvWrong = null;
  }
}
