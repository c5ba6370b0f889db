/*
 * Connects a MediaFileAdapter.ViewHolder to a row view: it fills the holder's four view fields by
 * id and routes clicks on the media image and the close button to the holder's onClick through
 * debouncing listeners. unbind undoes both, nulling the fields and detaching the listeners, and
 * may run only once.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class MediaFileAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MediaFileAdapter.ViewHolder target;

  /**
   * Kept so that unbind can detach the media image's click listener.
   */
  private View view2131823325;

  /**
   * Kept so that unbind can detach the close button's click listener.
   */
  private View view2131823328;

  @UiThread
  public MediaFileAdapter$ViewHolder_ViewBinding(final MediaFileAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description when the id is missing from the row
    // layout.
    view = Utils.findRequiredView(source, R.id.iv_media, "field 'mediaImage' and method 'onClick'");
    target.mediaImage = Utils.castView(view, R.id.iv_media, "field 'mediaImage'", ImageView.class);
    view2131823325 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The time container and the duration text are bound without any click handling.
    target.relativeTime = Utils.findRequiredViewAsType(source, R.id.media_picture_item_relative_time, "field 'relativeTime'", RelativeLayout.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.media_picture_item_tv_duration, "field 'tvDuration'", TextView.class);
    view = Utils.findRequiredView(source, R.id.media_picture_item_imgv_close, "field 'imgvClose' and method 'onClick'");
    target.imgvClose = Utils.castView(view, R.id.media_picture_item_imgv_close, "field 'imgvClose'", ImageView.class);
    view2131823328 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaFileAdapter.ViewHolder target = this.target;
    // target is cleared before anything else, so a second unbind throws instead of touching
    // released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mediaImage = null;
    target.relativeTime = null;
    target.tvDuration = null;
    target.imgvClose = null;

    view2131823325.setOnClickListener(null);
    view2131823325 = null;
    view2131823328.setOnClickListener(null);
    view2131823328 = null;
  }
}
