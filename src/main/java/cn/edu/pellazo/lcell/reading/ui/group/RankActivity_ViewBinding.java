/*
 * Fills RankActivity's seven view fields from its layout by id, and sends clicks on the back icon
 * to onViewClicked. The one-argument constructor searches the window's decor view; unbind nulls
 * those fields, detaches the back-icon listener and refuses a second call.
 */
package cn.edu.pellazo.lcell.reading.ui.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.widget.CircleImageView;

public class RankActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here marks the bindings as already cleared.
   */
  private RankActivity target;

  /**
   * Kept only so unbind can remove the click listener attached in the constructor.
   */
  private View ivBackView;

  @UiThread
  public RankActivity_ViewBinding(RankActivity target) {
    // Uses the whole window's decor view as the search root for the ids below.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RankActivity_ViewBinding(final RankActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.tvTop = Utils.findRequiredViewAsType(source, R.id.tv_top, "field 'tvTop'", TextView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvSchool = Utils.findRequiredViewAsType(source, R.id.tv_school, "field 'tvSchool'", TextView.class);
    target.tvRank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'tvRank'", TextView.class);
    View view;
    // iv_back is bound only for its click; no field on the target receives it.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    // DebouncingOnClickListener runs doClick on behalf of the view's click listener, which here
    // calls target.onViewClicked().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RankActivity target = this.target;
    // The target is cleared first, so only one unbind call succeeds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.recyclerView = null;
    target.tvTop = null;
    target.ivHead = null;
    target.tvName = null;
    target.tvSchool = null;
    target.tvRank = null;

    // The listener is detached before the reference is dropped, since afterwards the view can no
    // longer be reached.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
