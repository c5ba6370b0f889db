/*
 * Binds ImproveInfoActivity to its layout: 9 views by id and the clicks of 4. Written by hand in the style of
 * the other _ViewBinding classes; unbind clears them and may run only once.
 */
package cn.edu.pellazo.lcell.reading;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * The binding must be created after the layout is inflated, because each required lookup throws an
 * exception naming the field when its id is missing or the view has the wrong type.
 */
public class ImproveInfoActivity_ViewBinding implements Unbinder {
  private ImproveInfoActivity target;
  /**
   * These hold the four clickable views so that unbind can still detach their listeners after the
   * target's fields have been nulled.
   */
  private View rlImproveDistrictView;
  private View rlImproveSchoolView;
  private View rlImproveGradeView;
  private View btImproveCompleteView;

  @UiThread
  public ImproveInfoActivity_ViewBinding(ImproveInfoActivity target) {
    // Lookups start from the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImproveInfoActivity_ViewBinding(final ImproveInfoActivity target, View source) {
    this.target = target;

    View view;
    // The view must exist and be an EditText, or binding fails at this point.
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_improve_name, "field 'etName'", EditText.class);
    target.tvDistrict = Utils.findRequiredViewAsType(source, R.id.tv_improve_district, "field 'tvDistrict'", TextView.class);
    target.tvSchool = Utils.findRequiredViewAsType(source, R.id.tv_improve_school, "field 'tvSchool'", TextView.class);
    target.tvGrade = Utils.findRequiredViewAsType(source, R.id.tv_improve_grade, "field 'tvGrade'", TextView.class);
    target.etClass = Utils.findRequiredViewAsType(source, R.id.et_improve_class, "field 'etClass'", EditText.class);
    // Clickable rows are fetched as a plain View and then cast, so the same view can be both
    // stored on the target and kept for its listener.
    view = Utils.findRequiredView(source, R.id.rl_improve_district, "field 'rlDistrict' and method 'onClick'");
    target.rlDistrict = Utils.castView(view, R.id.rl_improve_district, "field 'rlDistrict'", RelativeLayout.class);
    rlImproveDistrictView = view;
    // DebouncingOnClickListener drops a rapid second tap, so onClick does not run twice for one
    // double tap. All four listeners forward to the same target.onClick, which has to tell them
    // apart by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_improve_school, "field 'rlSchool' and method 'onClick'");
    target.rlSchool = Utils.castView(view, R.id.rl_improve_school, "field 'rlSchool'", RelativeLayout.class);
    rlImproveSchoolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_improve_grade, "field 'rlGrade' and method 'onClick'");
    target.rlGrade = Utils.castView(view, R.id.rl_improve_grade, "field 'rlGrade'", RelativeLayout.class);
    rlImproveGradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_improve_complete, "field 'btComplete' and method 'onClick'");
    target.btComplete = Utils.castView(view, R.id.bt_improve_complete, "field 'btComplete'", Button.class);
    btImproveCompleteView = view;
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
    ImproveInfoActivity target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as used before any field is touched.
    this.target = null;

    // Nulling the fields stops the activity from holding its views after unbinding.
    target.etName = null;
    target.tvDistrict = null;
    target.tvSchool = null;
    target.tvGrade = null;
    target.etClass = null;
    target.rlDistrict = null;
    target.rlSchool = null;
    target.rlGrade = null;
    target.btComplete = null;

    // Removing the listeners releases the anonymous listeners, which capture target.
    rlImproveDistrictView.setOnClickListener(null);
    rlImproveDistrictView = null;
    rlImproveSchoolView.setOnClickListener(null);
    rlImproveSchoolView = null;
    rlImproveGradeView.setOnClickListener(null);
    rlImproveGradeView = null;
    btImproveCompleteView.setOnClickListener(null);
    btImproveCompleteView = null;
  }
}
