/*
 * Links WordSearchActivity's view fields to its layout and clears them later. The constructors
 * search the decor view, or a given root, for each required id and check its class. unbind nulls
 * the fields and throws if it is called again.
 */
package cn.edu.pellazo.lcell.reading;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WordSearchActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after the first unbind, which the check in unbind relies on.
   */
  private WordSearchActivity target;

  @UiThread
  public WordSearchActivity_ViewBinding(WordSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WordSearchActivity_ViewBinding(WordSearchActivity target, View source) {
    this.target = target;

    target.ivClear = Utils.findRequiredViewAsType(source, R.id.iv_word_search_clear, "field 'ivClear'", ImageView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_word_search, "field 'etSearch'", EditText.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_word_search_cancel, "field 'tvCancel'", TextView.class);
    target.llSearchNot = Utils.findRequiredViewAsType(source, R.id.ll_word_search_not, "field 'llSearchNot'", LinearLayout.class);
    target.rcvResult = Utils.findRequiredViewAsType(source, R.id.rcv_word_search, "field 'rcvResult'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WordSearchActivity target = this.target;
    // Prevents unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClear = null;
    target.etSearch = null;
    target.tvCancel = null;
    target.llSearchNot = null;
    target.rcvResult = null;
  }
}
