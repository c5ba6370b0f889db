/*
 * Binds WorksCollectFragment's view fields and click handlers for Butter Knife. The constructor
 * looks up each required view by id, casts it and stores it on the fragment. unbind later clears
 * those fields and click listeners, and it may run only once.
 */
package cn.edu.pellazo.lcell.reading.ui.collect;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class WorksCollectFragment_ViewBinding implements Unbinder {
  private WorksCollectFragment target;

  /**
   * Kept so that unbind can detach the click listeners it set.
   */
  private View ivEmptyView;
  private View tvDeleteView;

  @UiThread
  public WorksCollectFragment_ViewBinding(final WorksCollectFragment target, View source) {
    this.target = target;

    View view;
    target.wallOfWorkTypeRecycle = Utils.findRequiredViewAsType(source, R.id.wall_of_work_type_recycle, "field 'wallOfWorkTypeRecycle'", RecyclerView.class);
    target.wallOfWorkContentRecycle = Utils.findRequiredViewAsType(source, R.id.wall_of_work_content_recycle, "field 'wallOfWorkContentRecycle'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    // A required lookup: a missing id fails here, with the quoted field and method names in the
    // message.
    view = Utils.findRequiredView(source, R.id.iv_wall_work_empty, "field 'ivEmpty' and method 'onViewClicked'");
    target.ivEmpty = Utils.castView(view, R.id.iv_wall_work_empty, "field 'ivEmpty'", ImageView.class);
    ivEmptyView = view;
    // Both listeners forward to the same onViewClicked, which tells the views apart by id; the
    // debouncing base ignores rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onViewClicked'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    tvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WorksCollectFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wallOfWorkTypeRecycle = null;
    target.wallOfWorkContentRecycle = null;
    target.mRefreshLayout = null;
    target.ivEmpty = null;
    target.tvDelete = null;

    // Removing the listeners drops their reference to the fragment.
    ivEmptyView.setOnClickListener(null);
    ivEmptyView = null;
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
  }
}
