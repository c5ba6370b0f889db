/*
 * Binds CharacterWallActivity's view fields to their layout ids and clears them again. Each lookup
 * through Utils.findRequiredViewAsType needs a view with that id and of the expected type under
 * the source view. unbind nulls every bound field so the activity's views are no longer held after
 * teardown.
 */
package cn.edu.pellazo.lcell.reading;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CharacterWallActivity_ViewBinding implements Unbinder {
  private CharacterWallActivity target;

  /**
   * Uses the window's decor view as the search root, so all ten ids must already be in the
   * window's view tree when this runs.
   */
  @UiThread
  public CharacterWallActivity_ViewBinding(CharacterWallActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CharacterWallActivity_ViewBinding(CharacterWallActivity target, View source) {
    this.target = target;

    target.tvUnfWords = Utils.findRequiredViewAsType(source, R.id.tv_wall_unfamiliar_words, "field 'tvUnfWords'", TextView.class);
    target.tvImportant = Utils.findRequiredViewAsType(source, R.id.tv_wall_important_more, "field 'tvImportant'", TextView.class);
    target.tvKeep = Utils.findRequiredViewAsType(source, R.id.tv_wall_keep_more, "field 'tvKeep'", TextView.class);
    target.gvImportant = Utils.findRequiredViewAsType(source, R.id.gv_wall_important, "field 'gvImportant'", GridView.class);
    target.gvKeep = Utils.findRequiredViewAsType(source, R.id.gv_wall_keep, "field 'gvKeep'", GridView.class);
    target.tvMasterNum = Utils.findRequiredViewAsType(source, R.id.tv_wall_master_number, "field 'tvMasterNum'", TextView.class);
    target.tvAllNum = Utils.findRequiredViewAsType(source, R.id.tv_wall_all_number, "field 'tvAllNum'", TextView.class);
    target.rcvWall = Utils.findRequiredViewAsType(source, R.id.rcv_great_wall, "field 'rcvWall'", RecyclerView.class);
    target.btPagePre = Utils.findRequiredViewAsType(source, R.id.bt_wall_previous_page, "field 'btPagePre'", Button.class);
    target.btPageNext = Utils.findRequiredViewAsType(source, R.id.bt_wall_next_page, "field 'btPageNext'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CharacterWallActivity target = this.target;
    // The target is cleared before the fields, so any second call to unbind fails here with
    // IllegalStateException rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUnfWords = null;
    target.tvImportant = null;
    target.tvKeep = null;
    target.gvImportant = null;
    target.gvKeep = null;
    target.tvMasterNum = null;
    target.tvAllNum = null;
    target.rcvWall = null;
    target.btPagePre = null;
    target.btPageNext = null;
  }
}
