/*
 * Fills SentenceMasterActivity's toolbar, list and member-title fields with views found by id, and
 * nulls them again in unbind. No listeners are attached here.
 */
package cn.edu.pellazo.lcell.reading.activity.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class SentenceMasterActivity_ViewBinding implements Unbinder {
  private SentenceMasterActivity target;

  @UiThread
  public SentenceMasterActivity_ViewBinding(SentenceMasterActivity target) {
    // Uses the window's decor view as the search root for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SentenceMasterActivity_ViewBinding(SentenceMasterActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.lvSentence = Utils.findRequiredViewAsType(source, R.id.lv_sentence_master, "field 'lvSentence'", ListView.class);
    target.tvMember = Utils.findRequiredViewAsType(source, R.id.tv_sentence_title_member, "field 'tvMember'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SentenceMasterActivity target = this.target;
    // Calling unbind twice throws, because target was already cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.lvSentence = null;
    target.tvMember = null;
  }
}
