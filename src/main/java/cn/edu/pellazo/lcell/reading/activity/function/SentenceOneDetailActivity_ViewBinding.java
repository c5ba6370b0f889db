/*
 * Binds the toolbar and member list of SentenceOneDetailActivity and clears them on unbind; the
 * activity's header views are not part of this binding. The one-argument constructor searches the
 * window's decor view, so the content view must already be set.
 */
package cn.edu.pellazo.lcell.reading.activity.function;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class SentenceOneDetailActivity_ViewBinding implements Unbinder {
  private SentenceOneDetailActivity target;

  @UiThread
  public SentenceOneDetailActivity_ViewBinding(SentenceOneDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SentenceOneDetailActivity_ViewBinding(SentenceOneDetailActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.lvMember = Utils.findRequiredViewAsType(source, R.id.lv_one_member, "field 'lvMember'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SentenceOneDetailActivity target = this.target;
    // Unbinding twice throws here, since the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.lvMember = null;
  }
}
