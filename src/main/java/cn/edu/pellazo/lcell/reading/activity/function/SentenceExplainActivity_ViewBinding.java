/*
 * Binds the views of SentenceExplainActivity's layout to its package-visible fields and releases
 * them again. The one-argument constructor searches from the window's decor view, so it must run
 * after the activity has set its content view. The two-argument constructor looks each view up by
 * id, casts it to the field's type and stores it. unbind reverses this by nulling every field and
 * the stored target.
 */
package cn.edu.pellazo.lcell.reading.activity.function;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class SentenceExplainActivity_ViewBinding implements Unbinder {
  private SentenceExplainActivity target;

  @UiThread
  public SentenceExplainActivity_ViewBinding(SentenceExplainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SentenceExplainActivity_ViewBinding(SentenceExplainActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is absent from the source hierarchy or the
    // view is not of the given class; the quoted field name is the description carried into that
    // error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_explain_content, "field 'tvContent'", TextView.class);
    target.recycler_tuijian = Utils.findRequiredViewAsType(source, R.id.recycler_tuijian, "field 'recycler_tuijian'", RecyclerView.class);
    target.tvrecommend = Utils.findRequiredViewAsType(source, R.id.tv_tip_recommend, "field 'tvrecommend'", TextView.class);
    target.recycler_one = Utils.findRequiredViewAsType(source, R.id.recycle_one, "field 'recycler_one'", RecyclerView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.kits_title, "field 'tv_title'", TextView.class);
    target.recycler_kits = Utils.findRequiredViewAsType(source, R.id.recycler_kits, "field 'recycler_kits'", RecyclerView.class);
    target.btn_train = Utils.findRequiredViewAsType(source, R.id.btn_train, "field 'btn_train'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SentenceExplainActivity target = this.target;
    // A second unbind call arrives here with target already null and throws, so an owner must
    // unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.recycler_tuijian = null;
    target.tvrecommend = null;
    target.recycler_one = null;
    target.tv_title = null;
    target.recycler_kits = null;
    target.btn_train = null;
  }
}
