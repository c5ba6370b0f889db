/*
 * Binds ten views of a ReportSeachActivity layout to the activity's fields by id and attaches no
 * listeners, because the activity registers its own in initView. The constructor must run before
 * any code that reads those fields. unbind nulls them once; a second call throws.
 */
package cn.edu.pellazo.lcell.reading;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ReportSeachActivity_ViewBinding implements Unbinder {
  private ReportSeachActivity target;

  @UiThread
  public ReportSeachActivity_ViewBinding(ReportSeachActivity target) {
    // Searches from the window's decor view, so the activity's content must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportSeachActivity_ViewBinding(ReportSeachActivity target, View source) {
    this.target = target;

    target.iv_close = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'iv_close'", ImageView.class);
    target.tv_close = Utils.findRequiredViewAsType(source, R.id.tv_close, "field 'tv_close'", TextView.class);
    target.tv_item = Utils.findRequiredViewAsType(source, R.id.tv_item, "field 'tv_item'", TextView.class);
    target.edit_seach = Utils.findRequiredViewAsType(source, R.id.edit_seach, "field 'edit_seach'", EditText.class);
    // The field named recycler_view is bound to the view with id grid_view and typed as a
    // GridView.
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'recycler_view'", GridView.class);
    target.ivSeach = Utils.findRequiredViewAsType(source, R.id.iv_seach, "field 'ivSeach'", ImageView.class);
    target.rlCenter = Utils.findRequiredViewAsType(source, R.id.rl_center, "field 'rlCenter'", RelativeLayout.class);
    target.rlRoot2 = Utils.findRequiredViewAsType(source, R.id.rl_root2, "field 'rlRoot2'", RelativeLayout.class);
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyText'", TextView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportSeachActivity target = this.target;
    // Refuses a second unbind because the fields have already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fields are cleared; the listeners the activity set on these views are not removed
    // here.
    target.iv_close = null;
    target.tv_close = null;
    target.tv_item = null;
    target.edit_seach = null;
    target.recycler_view = null;
    target.ivSeach = null;
    target.rlCenter = null;
    target.rlRoot2 = null;
    target.emptyText = null;
    target.llEmpty = null;
  }
}
