/*
 * Connects WorkNameActivity's annotated fields to the views in its layout and routes six clickable
 * views to onViewClick. The constructor looks up every view by id, failing if a required one is
 * missing or of the wrong type. It assigns each view into the target's fields and installs
 * debouncing click listeners. It keeps its own references to the six clickable views so unbind can
 * remove their listeners; unbind may be called only once and leaves the target's view fields null.
 */
package cn.edu.pellazo.lcell.reading;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WorkNameActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; it also serves as the already-unbound flag.
   */
  private WorkNameActivity target;

  private View rlBackView;
  private View tvZhongxinView;
  private View tvNeirongView;
  private View tvYuyanView;
  private View tvJiegouView;
  private View tvSubmitView;

  @UiThread
  public WorkNameActivity_ViewBinding(WorkNameActivity target) {
    // Uses the window's decor view as the root, so lookup covers the whole activity layout, and
    // the views must already be set in it when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorkNameActivity_ViewBinding(final WorkNameActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.work_name_toolbar, "field 'mToolbar'", Toolbar.class);
    View view;
    // view is reused for each clickable lookup. The message names both field and method, so a
    // missing view reports which binding needed it.
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onViewClick'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    rlBackView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending
    // reset, so rapid taps reach onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Non-clickable views only need a typed lookup, with no extra reference kept.
    target.rl3 = Utils.findRequiredViewAsType(source, R.id.rl3, "field 'rl3'", RelativeLayout.class);
    target.editName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'editName'", EditText.class);
    target.editTag = Utils.findRequiredViewAsType(source, R.id.edit_tag, "field 'editTag'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_zhongxin, "field 'tvZhongxin' and method 'onViewClick'");
    target.tvZhongxin = Utils.castView(view, R.id.tv_zhongxin, "field 'tvZhongxin'", TextView.class);
    tvZhongxinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_neirong, "field 'tvNeirong' and method 'onViewClick'");
    target.tvNeirong = Utils.castView(view, R.id.tv_neirong, "field 'tvNeirong'", TextView.class);
    tvNeirongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_yuyan, "field 'tvYuyan' and method 'onViewClick'");
    target.tvYuyan = Utils.castView(view, R.id.tv_yuyan, "field 'tvYuyan'", TextView.class);
    tvYuyanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_jiegou, "field 'tvJiegou' and method 'onViewClick'");
    target.tvJiegou = Utils.castView(view, R.id.tv_jiegou, "field 'tvJiegou'", TextView.class);
    tvJiegouView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.editZhongxin = Utils.findRequiredViewAsType(source, R.id.edit_zhongxin, "field 'editZhongxin'", EditText.class);
    target.editNeirong = Utils.findRequiredViewAsType(source, R.id.edit_neirong, "field 'editNeirong'", EditText.class);
    target.editYuyan = Utils.findRequiredViewAsType(source, R.id.edit_yuyan, "field 'editYuyan'", EditText.class);
    target.editJiegou = Utils.findRequiredViewAsType(source, R.id.edit_jiegou, "field 'editJiegou'", EditText.class);
    target.editZhongxinTag = Utils.findRequiredViewAsType(source, R.id.edit_zhongxin_baifenbi, "field 'editZhongxinTag'", TextView.class);
    target.editNeiRongTag = Utils.findRequiredViewAsType(source, R.id.edit_neirong_baifenbi, "field 'editNeiRongTag'", TextView.class);
    target.editYuyanTag = Utils.findRequiredViewAsType(source, R.id.edit_yuyan_baifenbi, "field 'editYuyanTag'", TextView.class);
    target.editJiegouTag = Utils.findRequiredViewAsType(source, R.id.edit_jiegou_baifenbi, "field 'editJiegouTag'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClick'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkNameActivity target = this.target;
    // The target is cleared first, so a second unbind throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.rlBack = null;
    target.rl3 = null;
    target.editName = null;
    target.editTag = null;
    target.tvZhongxin = null;
    target.tvNeirong = null;
    target.tvYuyan = null;
    target.tvJiegou = null;
    target.editZhongxin = null;
    target.editNeirong = null;
    target.editYuyan = null;
    target.editJiegou = null;
    target.editZhongxinTag = null;
    target.editNeiRongTag = null;
    target.editYuyanTag = null;
    target.editJiegouTag = null;
    target.tvSubmit = null;

    // Listeners are removed through the saved view references rather than the target, because its
    // fields are already null at this point.
    rlBackView.setOnClickListener(null);
    rlBackView = null;
    tvZhongxinView.setOnClickListener(null);
    tvZhongxinView = null;
    tvNeirongView.setOnClickListener(null);
    tvNeirongView = null;
    tvYuyanView.setOnClickListener(null);
    tvYuyanView = null;
    tvJiegouView.setOnClickListener(null);
    tvJiegouView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
  }
}
