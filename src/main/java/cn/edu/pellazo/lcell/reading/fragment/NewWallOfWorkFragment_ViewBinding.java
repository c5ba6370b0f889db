/*
 * Connects NewWallOfWorkFragment's four ButterKnife view fields to views in the inflated layout by
 * id. unbind sets them back to null, which the fragment's callbacks check for before touching
 * views.
 */
package cn.edu.pellazo.lcell.reading.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class NewWallOfWorkFragment_ViewBinding implements Unbinder {
  private NewWallOfWorkFragment target;

  @UiThread
  public NewWallOfWorkFragment_ViewBinding(NewWallOfWorkFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the layout lacks the id or the view has
    // another type, so a layout mismatch fails at bind time.
    target.wallOfWorkTypeRecycle = Utils.findRequiredViewAsType(source, R.id.wall_of_work_type_recycle, "field 'wallOfWorkTypeRecycle'", RecyclerView.class);
    target.wallOfWorkContentRecycle = Utils.findRequiredViewAsType(source, R.id.wall_of_work_content_recycle, "field 'wallOfWorkContentRecycle'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_wall_work_empty, "field 'ivEmpty'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewWallOfWorkFragment target = this.target;
    // A second unbind throws, because target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null is what the fragment's ivEmpty and mRefreshLayout null checks
    // detect after the view is destroyed.
    target.wallOfWorkTypeRecycle = null;
    target.wallOfWorkContentRecycle = null;
    target.mRefreshLayout = null;
    target.ivEmpty = null;
  }
}
