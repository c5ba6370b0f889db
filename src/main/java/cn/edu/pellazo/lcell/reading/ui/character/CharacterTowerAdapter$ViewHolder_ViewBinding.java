/*
 * Binds a tower cell's image and its nested RecyclerView into CharacterTowerAdapter.ViewHolder,
 * and nulls them on unbind.
 */
package cn.edu.pellazo.lcell.reading.ui.character;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class CharacterTowerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CharacterTowerAdapter.ViewHolder target;

  @UiThread
  public CharacterTowerAdapter$ViewHolder_ViewBinding(CharacterTowerAdapter.ViewHolder target,
      View source) {
    // The item view passed as source is the search root, and a missing or mistyped id throws at
    // once.
    this.target = target;

    target.ivTower = Utils.findRequiredViewAsType(source, R.id.iv_tower, "field 'ivTower'", ImageView.class);
    target.rvCharacter = Utils.findRequiredViewAsType(source, R.id.rv_character, "field 'rvCharacter'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CharacterTowerAdapter.ViewHolder target = this.target;
    // Calling unbind twice throws, since target was cleared on the first call.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.ivTower = null;
    target.rvCharacter = null;
  }
}
