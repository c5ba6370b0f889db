/*
 * Fills SentenceMemberActivity's toolbar, member list, search field and empty-state text fields
 * with views found by id, and clears them in unbind. A required id that is missing from the layout
 * makes findRequiredViewAsType throw.
 */
package cn.edu.pellazo.lcell.reading.activity.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class SentenceMemberActivity_ViewBinding implements Unbinder {
  private SentenceMemberActivity target;

  @UiThread
  public SentenceMemberActivity_ViewBinding(SentenceMemberActivity target) {
    // The window's decor view is the root, so the ids are found anywhere in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SentenceMemberActivity_ViewBinding(SentenceMemberActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.lvMember = Utils.findRequiredViewAsType(source, R.id.lv_sentence_member, "field 'lvMember'", ListView.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_sentence_search, "field 'mEtSearch'", EditText.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_member_empty, "field 'tvEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SentenceMemberActivity target = this.target;
    // A repeated unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.lvMember = null;
    target.mEtSearch = null;
    target.tvEmpty = null;
  }
}
