/*
 * Binds the six views of CharacterTileDialog's layout into its fields, and clears them again on
 * unbind.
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

public class CharacterTileDialog_ViewBinding implements Unbinder {
  private CharacterTileDialog target;

  @UiThread
  public CharacterTileDialog_ViewBinding(CharacterTileDialog target) {
    // Searches from the window's decor view, so this works only after setContentView has inflated
    // the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CharacterTileDialog_ViewBinding(CharacterTileDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException naming the field when the id is
    // missing from the layout or the view has another type.
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.tvTile = Utils.findRequiredViewAsType(source, R.id.tv_tile, "field 'tvTile'", TextView.class);
    target.tvBookName = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'tvBookName'", TextView.class);
    target.tvCatalogName = Utils.findRequiredViewAsType(source, R.id.tv_catalog_name, "field 'tvCatalogName'", TextView.class);
    target.ivToLearn = Utils.findRequiredViewAsType(source, R.id.iv_to_learn, "field 'ivToLearn'", ImageView.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CharacterTileDialog target = this.target;
    // A second unbind fails fast instead of silently doing nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulling the fields drops the dialog's references to the views.
    target.ivClose = null;
    target.tvTile = null;
    target.tvBookName = null;
    target.tvCatalogName = null;
    target.ivToLearn = null;
    target.ivBg = null;
  }
}
