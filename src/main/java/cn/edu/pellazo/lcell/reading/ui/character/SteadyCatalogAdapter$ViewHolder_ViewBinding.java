/*
 * Looks up the catalog name text, the character RecyclerView and the decoration image of a
 * SteadyCatalogAdapter row and stores them in the holder; unbind clears those fields again.
 */
package cn.edu.pellazo.lcell.reading.ui.character;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class SteadyCatalogAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SteadyCatalogAdapter.ViewHolder target;

  @UiThread
  public SteadyCatalogAdapter$ViewHolder_ViewBinding(SteadyCatalogAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws IllegalStateException when its id is missing from the row layout or has
    // another view type.
    target.tvCatalogName = Utils.findRequiredViewAsType(source, R.id.tv_catalog_name, "field 'tvCatalogName'", TextView.class);
    target.rvCharacter = Utils.findRequiredViewAsType(source, R.id.rv_character, "field 'rvCharacter'", RecyclerView.class);
    target.ivDecoration = Utils.findRequiredViewAsType(source, R.id.iv_decoration, "field 'ivDecoration'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SteadyCatalogAdapter.ViewHolder target = this.target;
    // Only the first unbind succeeds; a later one throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCatalogName = null;
    target.rvCharacter = null;
    target.ivDecoration = null;
  }
}
