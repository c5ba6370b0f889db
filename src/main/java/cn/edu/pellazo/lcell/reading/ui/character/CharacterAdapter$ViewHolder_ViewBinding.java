/*
 * Connects a CharacterAdapter.ViewHolder to its cell's image and text views by looking each up by
 * id in the cell's root view. unbind() clears those fields again and throws if it runs a second
 * time.
 */
package cn.edu.pellazo.lcell.reading.ui.character;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class CharacterAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind(), so the check there turns a second call into an IllegalStateException.
   */
  private CharacterAdapter.ViewHolder target;

  @UiThread
  public CharacterAdapter$ViewHolder_ViewBinding(CharacterAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivCharacter = Utils.findRequiredViewAsType(source, R.id.iv_character, "field 'ivCharacter'", ImageView.class);
    target.tvCharacter = Utils.findRequiredViewAsType(source, R.id.tv_character, "field 'tvCharacter'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CharacterAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCharacter = null;
    target.tvCharacter = null;
  }
}
