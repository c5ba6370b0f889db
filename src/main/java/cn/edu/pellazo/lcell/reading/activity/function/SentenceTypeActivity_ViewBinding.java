/*
 * Binds SentenceTypeActivity's toolbar, title text and list view by id and nulls them on unbind.
 * The one-argument constructor looks them up under the window's decor view, so it needs the
 * content view set first. A missing or wrongly typed view fails with an exception naming the
 * field.
 */
package cn.edu.pellazo.lcell.reading.activity.function;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class SentenceTypeActivity_ViewBinding implements Unbinder {
  private SentenceTypeActivity target;

  @UiThread
  public SentenceTypeActivity_ViewBinding(SentenceTypeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SentenceTypeActivity_ViewBinding(SentenceTypeActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvTitle'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_sentence_type, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SentenceTypeActivity target = this.target;
    // unbind is one-shot: the target is cleared before the fields, and a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.tvTitle = null;
    target.mListView = null;
  }
}
