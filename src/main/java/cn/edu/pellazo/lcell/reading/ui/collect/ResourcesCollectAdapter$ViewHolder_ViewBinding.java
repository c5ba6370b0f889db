/*
 * Fills the six view fields of a ResourcesCollectAdapter row holder from the row view, and clears
 * them again on unbind. Each lookup throws if the id is missing or the view has another type, so
 * the row layout must contain all six. Nothing here sets listeners; the adapter attaches them in
 * onBindViewHolder.
 */
package cn.edu.pellazo.lcell.reading.ui.collect;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class ResourcesCollectAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ResourcesCollectAdapter.ViewHolder target;

  @UiThread
  public ResourcesCollectAdapter$ViewHolder_ViewBinding(ResourcesCollectAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    target.rela = Utils.findRequiredViewAsType(source, R.id.rela, "field 'rela'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResourcesCollectAdapter.ViewHolder target = this.target;
    // A second unbind throws because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkbox = null;
    target.ivCover = null;
    target.tvName = null;
    target.tvTime = null;
    target.ivPlay = null;
    target.rela = null;
  }
}
