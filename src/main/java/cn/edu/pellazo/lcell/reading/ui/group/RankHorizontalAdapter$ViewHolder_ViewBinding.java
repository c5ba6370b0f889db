/*
 * Binds the six view fields of a RankHorizontalAdapter.ViewHolder to child views of one row, and
 * clears them again on unbind. The constructor looks up each view by id and expected type under
 * the source view. unbind nulls the same six fields and can succeed only once per binding.
 */
package cn.edu.pellazo.lcell.reading.ui.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.widget.CircleImageView;

public class RankHorizontalAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RankHorizontalAdapter.ViewHolder target;

  @UiThread
  public RankHorizontalAdapter$ViewHolder_ViewBinding(RankHorizontalAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of another type fails at once with an
    // error that names the field in the quoted description.
    target.ivTop = Utils.findRequiredViewAsType(source, R.id.iv_top, "field 'ivTop'", ImageView.class);
    target.tvTop = Utils.findRequiredViewAsType(source, R.id.tv_top, "field 'tvTop'", TextView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvSchool = Utils.findRequiredViewAsType(source, R.id.tv_school, "field 'tvSchool'", TextView.class);
    target.tvRank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'tvRank'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankHorizontalAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so the holder's views are released at
    // most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTop = null;
    target.tvTop = null;
    target.ivHead = null;
    target.tvName = null;
    target.tvSchool = null;
    target.tvRank = null;
  }
}
