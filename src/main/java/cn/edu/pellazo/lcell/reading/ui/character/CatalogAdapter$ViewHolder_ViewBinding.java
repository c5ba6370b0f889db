/*
 * Connects a CatalogAdapter.ViewHolder to the views of its row. The constructor looks up each
 * required view by id in the row's root view and stores it, cast to its type, in the holder's
 * fields. unbind() later clears them, and it may run only once per binding.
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

public class CatalogAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. unbind() sets this to null so that a second call can be detected.
   */
  private CatalogAdapter.ViewHolder target;

  @UiThread
  public CatalogAdapter$ViewHolder_ViewBinding(CatalogAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvCatalogName = Utils.findRequiredViewAsType(source, R.id.tv_catalog_name, "field 'tvCatalogName'", TextView.class);
    target.rvCharacter = Utils.findRequiredViewAsType(source, R.id.rv_character, "field 'rvCharacter'", RecyclerView.class);
    target.ivDecoration = Utils.findRequiredViewAsType(source, R.id.iv_decoration, "field 'ivDecoration'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CatalogAdapter.ViewHolder target = this.target;
    // A null target means unbind() already ran, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCatalogName = null;
    target.rvCharacter = null;
    target.ivDecoration = null;
  }
}
