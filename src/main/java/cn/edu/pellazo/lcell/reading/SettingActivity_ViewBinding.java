/*
 * Binds SettingActivity to its layout: 22 views by id and the clicks of 11. Written by hand in the style of
 * the other _ViewBinding classes; unbind clears them and may run only once.
 */
package cn.edu.pellazo.lcell.reading;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.widget.CircleImageView;

/**
 * The constructor finds each view once, copies it into the activity's fields and wires the clicks.
 * unbind nulls those fields and then detaches the eleven listeners through the views kept in the
 * fields below.
 */
public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, whose null check uses it to refuse a second call.
   */
  private SettingActivity target;
  /**
   * The eleven clickable views are held here only so unbind can remove their listeners; each is
   * the same instance as the matching activity field.
   */
  private View rlSettingPortraitView;
  private View rlSettingUsernameView;
  private View rlSettingRealnameView;
  private View rlSettingGenderView;
  private View rlSettingRegionView;
  private View rlSettingSchoolView;
  private View rlSettingGradeView;
  private View rlSettingClassView;
  private View rlSettingAccountView;
  /**
   * The only click view routed to onEditClick rather than onClick.
   */
  private View ivSettingEditView;
  private View btnSettingCompleteView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Searches the whole window from its decor view, so the activity must already have set its
    // content view. A required view that is missing fails the binding with an exception that
    // quotes the description string.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // Clickable fields are found as plain Views and then cast, so one lookup serves both the field
    // and the listener. The description names both the field and the method, so a failed lookup
    // can be traced to either.
    view = Utils.findRequiredView(source, R.id.rl_setting_portrait, "field 'mRlPortrait' and method 'onClick'");
    target.mRlPortrait = Utils.castView(view, R.id.rl_setting_portrait, "field 'mRlPortrait'", RelativeLayout.class);
    rlSettingPortraitView = view;
    // Ten of the eleven listeners forward to the same onClick, so the activity must branch on the
    // id of p0. The debouncing base also drops a click on any debounced view until the reset
    // posted by the previous click has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setting_username, "field 'mRlUsername' and method 'onClick'");
    target.mRlUsername = Utils.castView(view, R.id.rl_setting_username, "field 'mRlUsername'", RelativeLayout.class);
    rlSettingUsernameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setting_realname, "field 'mRlRealname' and method 'onClick'");
    target.mRlRealname = Utils.castView(view, R.id.rl_setting_realname, "field 'mRlRealname'", RelativeLayout.class);
    rlSettingRealnameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setting_gender, "field 'mRlGender' and method 'onClick'");
    target.mRlGender = Utils.castView(view, R.id.rl_setting_gender, "field 'mRlGender'", RelativeLayout.class);
    rlSettingGenderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setting_region, "field 'mRlRegion' and method 'onClick'");
    target.mRlRegion = Utils.castView(view, R.id.rl_setting_region, "field 'mRlRegion'", RelativeLayout.class);
    rlSettingRegionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setting_school, "field 'mRlSchool' and method 'onClick'");
    target.mRlSchool = Utils.castView(view, R.id.rl_setting_school, "field 'mRlSchool'", RelativeLayout.class);
    rlSettingSchoolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setting_grade, "field 'mRlGrade' and method 'onClick'");
    target.mRlGrade = Utils.castView(view, R.id.rl_setting_grade, "field 'mRlGrade'", RelativeLayout.class);
    rlSettingGradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setting_class, "field 'mRlClass' and method 'onClick'");
    target.mRlClass = Utils.castView(view, R.id.rl_setting_class, "field 'mRlClass'", RelativeLayout.class);
    rlSettingClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Field-only views use findRequiredViewAsType, which looks up and casts in one step and
    // attaches no listener.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tb_setting_activity, "field 'mToolbar'", Toolbar.class);
    // The cast is checked at bind time: the view at this id must be an EditText, or binding throws
    // before the remaining fields are set.
    target.mEtNickName = Utils.findRequiredViewAsType(source, R.id.tv_setting_nickname, "field 'mEtNickName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.rl_setting_account, "field 'mRlAccount' and method 'onClick'");
    target.mRlAccount = Utils.castView(view, R.id.rl_setting_account, "field 'mRlAccount'", RelativeLayout.class);
    rlSettingAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // CircleImageView is the app's own widget class, so the layout must declare that class at this
    // id for the cast to pass.
    target.mCivPortrait = Utils.findRequiredViewAsType(source, R.id.civ_setting_portrait, "field 'mCivPortrait'", CircleImageView.class);
    target.mTvGender = Utils.findRequiredViewAsType(source, R.id.tv_setting_gender, "field 'mTvGender'", TextView.class);
    target.mTvSchool = Utils.findRequiredViewAsType(source, R.id.tv_setting_school, "field 'mTvSchool'", TextView.class);
    target.mTvGrade = Utils.findRequiredViewAsType(source, R.id.tv_setting_grade, "field 'mTvGrade'", TextView.class);
    target.mTvClass = Utils.findRequiredViewAsType(source, R.id.tv_setting_class, "field 'mTvClass'", TextView.class);
    target.mTvRegion = Utils.findRequiredViewAsType(source, R.id.tv_setting_region, "field 'mTvRegion'", TextView.class);
    target.mTvSettingTitle = Utils.findRequiredViewAsType(source, R.id.tv_setting_title, "field 'mTvSettingTitle'", TextView.class);
    // Routed to onEditClick, so this click is handled apart from the ones that go to onClick.
    view = Utils.findRequiredView(source, R.id.iv_setting_edit, "field 'mIvEdit' and method 'onEditClick'");
    target.mIvEdit = Utils.castView(view, R.id.iv_setting_edit, "field 'mIvEdit'", ImageView.class);
    ivSettingEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditClick(p0);
      }
    });
    // The complete button goes back to the shared onClick.
    view = Utils.findRequiredView(source, R.id.btn_setting_complete, "field 'mBtnComplete' and method 'onClick'");
    target.mBtnComplete = Utils.castView(view, R.id.btn_setting_complete, "field 'mBtnComplete'", Button.class);
    btnSettingCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound as an ImageView; as with the other casts, the layout's view at this id must be one, or
    // the binding throws.
    target.mAccountIv = Utils.findRequiredViewAsType(source, R.id.tv_setting_account, "field 'mAccountIv'", ImageView.class);
    target.mEtUsername = Utils.findRequiredViewAsType(source, R.id.tv_setting_username, "field 'mEtUsername'", EditText.class);
    // @OnClick also names 2131821916, a bare number that is no id of this app's R: nothing to bind.
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // Calling unbind twice throws rather than failing on the view fields nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled in the order they were bound, so the activity holds none of its views
    // after unbind.
    target.mRlPortrait = null;
    target.mRlUsername = null;
    target.mRlRealname = null;
    target.mRlGender = null;
    target.mRlRegion = null;
    target.mRlSchool = null;
    target.mRlGrade = null;
    target.mRlClass = null;
    target.mToolbar = null;
    target.mEtNickName = null;
    target.mRlAccount = null;
    target.mCivPortrait = null;
    target.mTvGender = null;
    target.mTvSchool = null;
    target.mTvGrade = null;
    target.mTvClass = null;
    target.mTvRegion = null;
    target.mTvSettingTitle = null;
    target.mIvEdit = null;
    target.mBtnComplete = null;
    target.mAccountIv = null;
    target.mEtUsername = null;

    // Each listener is removed before its reference is dropped. The anonymous listeners capture
    // target, so leaving them set would keep the activity reachable through its views.
    rlSettingPortraitView.setOnClickListener(null);
    rlSettingPortraitView = null;
    rlSettingUsernameView.setOnClickListener(null);
    rlSettingUsernameView = null;
    rlSettingRealnameView.setOnClickListener(null);
    rlSettingRealnameView = null;
    rlSettingGenderView.setOnClickListener(null);
    rlSettingGenderView = null;
    rlSettingRegionView.setOnClickListener(null);
    rlSettingRegionView = null;
    rlSettingSchoolView.setOnClickListener(null);
    rlSettingSchoolView = null;
    rlSettingGradeView.setOnClickListener(null);
    rlSettingGradeView = null;
    rlSettingClassView.setOnClickListener(null);
    rlSettingClassView = null;
    rlSettingAccountView.setOnClickListener(null);
    rlSettingAccountView = null;
    ivSettingEditView.setOnClickListener(null);
    ivSettingEditView = null;
    btnSettingCompleteView.setOnClickListener(null);
    btnSettingCompleteView = null;
  }
}
