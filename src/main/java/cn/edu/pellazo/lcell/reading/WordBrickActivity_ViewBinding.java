/*
 * Links WordBrickActivity's annotated view fields to the views in its layout and clears them
 * again. The one-argument constructor searches the activity's window decor view. Each lookup
 * checks that the id exists and has the expected class, naming the quoted field in the error when
 * it does not. unbind sets every field back to null and may be called only once.
 */
package cn.edu.pellazo.lcell.reading;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WordBrickActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private WordBrickActivity target;

  @UiThread
  public WordBrickActivity_ViewBinding(WordBrickActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WordBrickActivity_ViewBinding(WordBrickActivity target, View source) {
    this.target = target;

    target.tvWord = Utils.findRequiredViewAsType(source, R.id.tv_brick_word, "field 'tvWord'", TextView.class);
    target.tvPhonetic = Utils.findRequiredViewAsType(source, R.id.tv_brick_phonetic, "field 'tvPhonetic'", TextView.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_brick_search, "field 'ivSearch'", ImageView.class);
    target.tvAssemble = Utils.findRequiredViewAsType(source, R.id.tv_brick_assemble_content, "field 'tvAssemble'", TextView.class);
    target.tvSentence = Utils.findRequiredViewAsType(source, R.id.tv_brick_sentence_content, "field 'tvSentence'", TextView.class);
    target.tvBook = Utils.findRequiredViewAsType(source, R.id.tv_brick_book, "field 'tvBook'", TextView.class);
    target.tvCatalog = Utils.findRequiredViewAsType(source, R.id.tv_brick_lesson, "field 'tvCatalog'", TextView.class);
    target.btRead = Utils.findRequiredViewAsType(source, R.id.bt_brick_goto_read, "field 'btRead'", Button.class);
    target.rlCatalog = Utils.findRequiredViewAsType(source, R.id.rl_brick_catalog, "field 'rlCatalog'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WordBrickActivity target = this.target;
    // A second unbind throws here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references stops the activity from holding its views after unbinding.
    target.tvWord = null;
    target.tvPhonetic = null;
    target.ivSearch = null;
    target.tvAssemble = null;
    target.tvSentence = null;
    target.tvBook = null;
    target.tvCatalog = null;
    target.btRead = null;
    target.rlCatalog = null;
  }
}
