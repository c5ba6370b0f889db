/*
 * Binds the views of a reading-plan screen into the fields of LibraryPlanActivity and clears them
 * again. The constructor finds each view by id under one root view, checks its type and stores it
 * on the activity. unbind nulls every field and the stored activity, so one binding can be unbound
 * once and a second call throws.
 */
package cn.edu.pellazo.lcell.reading.activity.lib;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class LibraryPlanActivity_ViewBinding implements Unbinder {
  private LibraryPlanActivity target;

  @UiThread
  public LibraryPlanActivity_ViewBinding(LibraryPlanActivity target) {
    // Uses the window's decor view as the root, so the lookups cover the whole content layout,
    // including the toolbar.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LibraryPlanActivity_ViewBinding(LibraryPlanActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is missing or the view has another
    // type, so the layout and these field types must match. Note that tv_toolbar_right is the view
    // bound as tvStep.
    target.tvStep = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_right, "field 'tvStep'", TextView.class);
    target.tvCommit = Utils.findRequiredViewAsType(source, R.id.tv_plan_commit, "field 'tvCommit'", TextView.class);
    target.spStart = Utils.findRequiredViewAsType(source, R.id.sp_plan_start, "field 'spStart'", Spinner.class);
    target.spEnd = Utils.findRequiredViewAsType(source, R.id.sp_plan_end, "field 'spEnd'", Spinner.class);
    target.tvCatalogStart = Utils.findRequiredViewAsType(source, R.id.tv_plan_start_catalog, "field 'tvCatalogStart'", TextView.class);
    target.tvCatalogEnd = Utils.findRequiredViewAsType(source, R.id.tv_plan_end_catalog, "field 'tvCatalogEnd'", TextView.class);
    target.etMinute = Utils.findRequiredViewAsType(source, R.id.et_plan_minute, "field 'etMinute'", EditText.class);
    target.swPlan = Utils.findRequiredViewAsType(source, R.id.sw_plan, "field 'swPlan'", Switch.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LibraryPlanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a repeated unbind is caught by the check above.
    this.target = null;

    target.tvStep = null;
    target.tvCommit = null;
    target.spStart = null;
    target.spEnd = null;
    target.tvCatalogStart = null;
    target.tvCatalogEnd = null;
    target.etMinute = null;
    target.swPlan = null;
    target.mToolbar = null;
  }
}
