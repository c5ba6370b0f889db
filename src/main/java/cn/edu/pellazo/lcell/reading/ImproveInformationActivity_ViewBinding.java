/*
 * Binds ImproveInformationActivity to its layout: 27 views by id and the clicks of 8. Written by hand in the style of
 * the other _ViewBinding classes; unbind clears them and may run only once.
 */
package cn.edu.pellazo.lcell.reading;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Construction throws an exception naming the field if any required id is absent or bound to the
 * wrong widget type, so the layout and this class must change together.
 */
public class ImproveInformationActivity_ViewBinding implements Unbinder {
  private ImproveInformationActivity target;
  /**
   * These keep the eight clickable views so that unbind can detach their listeners independently
   * of the target's fields.
   */
  private View ivHeadView;
  private View tvSaveView;
  private View tvSkipView;
  private View llAreaView;
  private View llPeriodView;
  private View llSchoolYearView;
  private View llGradeView;
  private View llSchoolView;

  @UiThread
  public ImproveInformationActivity_ViewBinding(ImproveInformationActivity target) {
    // Lookups run from the decor view, so this constructor is valid only after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImproveInformationActivity_ViewBinding(final ImproveInformationActivity target, View source) {
    this.target = target;

    View view;
    // The toolbar is bound without a click listener.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The avatar image is both a field and a click target, so it is looked up as a View and cast
    // afterwards.
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'onClick'");
    target.ivHead = Utils.castView(view, R.id.iv_head, "field 'ivHead'", ImageView.class);
    ivHeadView = view;
    // The debouncing listener ignores a quick repeat tap. Every click in this class goes to the
    // same target.onClick, which dispatches by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The upload label is bound only. Taps on it are not wired here.
    target.tvUploadHead = Utils.findRequiredViewAsType(source, R.id.tv_upload_head, "field 'tvUploadHead'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    // The three gender buttons are bound one by one, and any grouping between them comes from the
    // layout rather than from this class.
    target.rbMale = Utils.findRequiredViewAsType(source, R.id.rb_male, "field 'rbMale'", RadioButton.class);
    target.rbFemale = Utils.findRequiredViewAsType(source, R.id.rb_female, "field 'rbFemale'", RadioButton.class);
    target.rbSecret = Utils.findRequiredViewAsType(source, R.id.rb_secret, "field 'rbSecret'", RadioButton.class);
    // These text fields are bound without listeners. Taps on the area, school, school-year and
    // grade rows are handled through the ll* rows further down.
    target.etArea = Utils.findRequiredViewAsType(source, R.id.et_area, "field 'etArea'", EditText.class);
    target.etSchool = Utils.findRequiredViewAsType(source, R.id.et_school, "field 'etSchool'", EditText.class);
    target.etSchoolYear = Utils.findRequiredViewAsType(source, R.id.et_school_year, "field 'etSchoolYear'", EditText.class);
    target.etGrade = Utils.findRequiredViewAsType(source, R.id.et_grade, "field 'etGrade'", EditText.class);
    target.etClass = Utils.findRequiredViewAsType(source, R.id.et_class, "field 'etClass'", EditText.class);
    // Save and skip both forward to onClick, so the activity's handler has to cover both ids.
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onClick'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Like save, skip keeps its view for unbind.
    view = Utils.findRequiredView(source, R.id.tv_skip, "field 'tvSkip' and method 'onClick'");
    target.tvSkip = Utils.castView(view, R.id.tv_skip, "field 'tvSkip'", TextView.class);
    tvSkipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The area row is clickable as a whole LinearLayout.
    view = Utils.findRequiredView(source, R.id.ll_area, "field 'llArea' and method 'onClick'");
    target.llArea = Utils.castView(view, R.id.ll_area, "field 'llArea'", LinearLayout.class);
    llAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The period row is clickable. Its text field and arrow below are bound without listeners.
    view = Utils.findRequiredView(source, R.id.ll_period, "field 'llPeriod' and method 'onClick'");
    target.llPeriod = Utils.castView(view, R.id.ll_period, "field 'llPeriod'", LinearLayout.class);
    llPeriodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The arrow images are bound only, so they can be changed from code. No clicks are attached to
    // them.
    target.etPeriod = Utils.findRequiredViewAsType(source, R.id.et_period, "field 'etPeriod'", EditText.class);
    target.ivPeriodArrow = Utils.findRequiredViewAsType(source, R.id.iv_period_arrow, "field 'ivPeriodArrow'", ImageView.class);
    target.ivSchoolArrow = Utils.findRequiredViewAsType(source, R.id.iv_school_arrow, "field 'ivSchoolArrow'", ImageView.class);
    // etGenerateGrade is bound only, and llGenerateGrade at the end is bound without a listener
    // too.
    target.etGenerateGrade = Utils.findRequiredViewAsType(source, R.id.et_generate_grade, "field 'etGenerateGrade'", EditText.class);
    // The school-year row is one of the eight click targets.
    view = Utils.findRequiredView(source, R.id.ll_school_year, "field 'llSchoolYear' and method 'onClick'");
    target.llSchoolYear = Utils.castView(view, R.id.ll_school_year, "field 'llSchoolYear'", LinearLayout.class);
    llSchoolYearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The grade row is clickable. Its arrow is bound last, without a listener.
    view = Utils.findRequiredView(source, R.id.ll_grade, "field 'llGrade' and method 'onClick'");
    target.llGrade = Utils.castView(view, R.id.ll_grade, "field 'llGrade'", LinearLayout.class);
    llGradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The school row is the last of the eight click targets.
    view = Utils.findRequiredView(source, R.id.ll_school, "field 'llSchool' and method 'onClick'");
    target.llSchool = Utils.castView(view, R.id.ll_school, "field 'llSchool'", LinearLayout.class);
    llSchoolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // llGenerateGrade, ivGradeArrow and ivSchoolYearArrow are bound last and are plain fields.
    target.llGenerateGrade = Utils.findRequiredViewAsType(source, R.id.ll_generate_grade, "field 'llGenerateGrade'", LinearLayout.class);
    target.ivGradeArrow = Utils.findRequiredViewAsType(source, R.id.iv_grade_arrow, "field 'ivGradeArrow'", ImageView.class);
    target.ivSchoolYearArrow = Utils.findRequiredViewAsType(source, R.id.iv_school_year_arrow, "field 'ivSchoolYearArrow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImproveInformationActivity target = this.target;
    // Unbinding twice throws, so the owner must call it only once, normally while the activity is
    // being torn down.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the field resets, which marks the binding as spent.
    this.target = null;

    // All 27 bound fields are reset so the activity no longer references its view tree.
    target.toolbar = null;
    target.ivHead = null;
    target.tvUploadHead = null;
    target.tvName = null;
    target.etName = null;
    target.rbMale = null;
    target.rbFemale = null;
    target.rbSecret = null;
    target.etArea = null;
    target.etSchool = null;
    target.etSchoolYear = null;
    target.etGrade = null;
    target.etClass = null;
    target.tvSave = null;
    target.tvSkip = null;
    target.llArea = null;
    target.llPeriod = null;
    target.etPeriod = null;
    target.ivPeriodArrow = null;
    target.ivSchoolArrow = null;
    target.etGenerateGrade = null;
    target.llSchoolYear = null;
    target.llGrade = null;
    target.llSchool = null;
    target.llGenerateGrade = null;
    target.ivGradeArrow = null;
    target.ivSchoolYearArrow = null;

    // Each of the eight listeners is detached and its holder is cleared. Otherwise the views would
    // keep the listeners, which capture target.
    ivHeadView.setOnClickListener(null);
    ivHeadView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
    tvSkipView.setOnClickListener(null);
    tvSkipView = null;
    llAreaView.setOnClickListener(null);
    llAreaView = null;
    llPeriodView.setOnClickListener(null);
    llPeriodView = null;
    llSchoolYearView.setOnClickListener(null);
    llSchoolYearView = null;
    llGradeView.setOnClickListener(null);
    llGradeView = null;
    llSchoolView.setOnClickListener(null);
    llSchoolView = null;
  }
}
