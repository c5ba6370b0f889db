/*
 * Binds the tower RecyclerView of a CharacterWallAdapter row holder to its view and clears that
 * reference again on unbind.
 */
package cn.edu.pellazo.lcell.reading.ui.character;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class CharacterWallAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CharacterWallAdapter.ViewHolder target;

  @UiThread
  public CharacterWallAdapter$ViewHolder_ViewBinding(CharacterWallAdapter.ViewHolder target, View source) {
    this.target = target;

    // Throws IllegalStateException if rv_tower is missing from the row layout or is not a
    // RecyclerView.
    target.rvTower = Utils.findRequiredViewAsType(source, R.id.rv_tower, "field 'rvTower'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CharacterWallAdapter.ViewHolder target = this.target;
    // A second unbind throws instead of passing silently, because target is nulled on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvTower = null;
  }
}
