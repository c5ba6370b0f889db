/*
 * Binds the two ImageViews of a WorkDetailSubAdapter.ViewHolder and routes clicks on the row's
 * root view to the holder's onClick, then undoes both in unbind. The root view is kept in a field
 * so that unbind can detach its listener.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class WorkDetailSubAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WorkDetailSubAdapter.ViewHolder target;

  private View gridItemRelativeRootView;

  @UiThread
  public WorkDetailSubAdapter$ViewHolder_ViewBinding(final WorkDetailSubAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.grid_item_image, "field 'imageView'", ImageView.class);
    target.imgvLabel = Utils.findRequiredViewAsType(source, R.id.grid_item_image_label, "field 'imgvLabel'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.grid_item_relative_root, "method 'onClick'");
    gridItemRelativeRootView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before forwarding one to
    // target.onClick, so a quick double tap does not start two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkDetailSubAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.imgvLabel = null;

    // Clearing the listener removes the anonymous listener's reference to target, which nulling
    // the holder fields alone would leave in place.
    gridItemRelativeRootView.setOnClickListener(null);
    gridItemRelativeRootView = null;
  }
}
