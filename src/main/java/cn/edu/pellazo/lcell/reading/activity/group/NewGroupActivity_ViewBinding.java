/*
 * Binds NewGroupActivity's view fields to the views with matching ids using ButterKnife, and
 * releases them again. The constructor looks up each id under a root view and assigns the view to
 * the named field as the named type. unbind nulls the same fields so the activity no longer holds
 * its views. The order matters: bind once after the layout is set, and unbind at most once.
 */
package cn.edu.pellazo.lcell.reading.activity.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class NewGroupActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity between binding and unbind; a null value marks the bindings as cleared.
   */
  private NewGroupActivity target;

  @UiThread
  public NewGroupActivity_ViewBinding(NewGroupActivity target) {
    // Uses the window's decor view as the root, so the lookups search the whole activity layout;
    // the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewGroupActivity_ViewBinding(NewGroupActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the id is missing under
    // source or the view is not of the given class. So a layout change that drops or retypes any
    // of these views fails here, not later.
    target.tvSaveParent = Utils.findRequiredViewAsType(source, R.id.tv_new_group_save, "field 'tvSaveParent'", TextView.class);
    target.tvSaveChild = Utils.findRequiredViewAsType(source, R.id.tv_new_group_add, "field 'tvSaveChild'", TextView.class);
    target.btCreateCommand = Utils.findRequiredViewAsType(source, R.id.btn_new_group_generate_pwd, "field 'btCreateCommand'", Button.class);
    target.mTbGroup = Utils.findRequiredViewAsType(source, R.id.tb_new_group, "field 'mTbGroup'", Toolbar.class);
    target.mImgIv = Utils.findRequiredViewAsType(source, R.id.iv_new_group_img, "field 'mImgIv'", ImageView.class);
    target.mBookNameTv = Utils.findRequiredViewAsType(source, R.id.tv_new_group_book_name, "field 'mBookNameTv'", TextView.class);
    target.mGroupNameEt = Utils.findRequiredViewAsType(source, R.id.et_new_group_group_name, "field 'mGroupNameEt'", EditText.class);
    target.mGroupPwdTv = Utils.findRequiredViewAsType(source, R.id.tv_new_group_pwd, "field 'mGroupPwdTv'", TextView.class);
    target.mContainerFl = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'mContainerFl'", FrameLayout.class);
    target.llFillInfo = Utils.findRequiredViewAsType(source, R.id.ll_new_group_info, "field 'llFillInfo'", LinearLayout.class);
    target.mProvinceRl = Utils.findRequiredViewAsType(source, R.id.rl_new_group_book_province, "field 'mProvinceRl'", RelativeLayout.class);
    target.mCityRl = Utils.findRequiredViewAsType(source, R.id.rl_new_group_book_city, "field 'mCityRl'", RelativeLayout.class);
    target.mCountyRl = Utils.findRequiredViewAsType(source, R.id.rl_new_group_book_county, "field 'mCountyRl'", RelativeLayout.class);
    target.mSchoolRl = Utils.findRequiredViewAsType(source, R.id.rl_new_group_book_school, "field 'mSchoolRl'", RelativeLayout.class);
    target.mGradeRl = Utils.findRequiredViewAsType(source, R.id.rl_new_group_book_grade, "field 'mGradeRl'", RelativeLayout.class);
    target.mClassRl = Utils.findRequiredViewAsType(source, R.id.rl_new_group_book_class, "field 'mClassRl'", RelativeLayout.class);
    target.rlHeClass = Utils.findRequiredViewAsType(source, R.id.rl_outside_book_he_class, "field 'rlHeClass'", RelativeLayout.class);
    target.mProvinceTv = Utils.findRequiredViewAsType(source, R.id.tv_new_group_book_province, "field 'mProvinceTv'", TextView.class);
    target.mCityTv = Utils.findRequiredViewAsType(source, R.id.tv_new_group_book_city, "field 'mCityTv'", TextView.class);
    target.mCountyTv = Utils.findRequiredViewAsType(source, R.id.tv_new_group_book_county, "field 'mCountyTv'", TextView.class);
    target.mSchoolTv = Utils.findRequiredViewAsType(source, R.id.tv_new_group_book_school, "field 'mSchoolTv'", TextView.class);
    target.mGradeTv = Utils.findRequiredViewAsType(source, R.id.tv_new_group_book_grade, "field 'mGradeTv'", TextView.class);
    target.mClassEt = Utils.findRequiredViewAsType(source, R.id.et_new_group_book_class, "field 'mClassEt'", EditText.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_new_group_title, "field 'tvTitle'", TextView.class);
    target.tvHeClass = Utils.findRequiredViewAsType(source, R.id.tv_outside_book_he_class, "field 'tvHeClass'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewGroupActivity target = this.target;
    // A second call finds target null and throws, so each binding can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views; code that reads these
    // fields after unbind gets null.
    target.tvSaveParent = null;
    target.tvSaveChild = null;
    target.btCreateCommand = null;
    target.mTbGroup = null;
    target.mImgIv = null;
    target.mBookNameTv = null;
    target.mGroupNameEt = null;
    target.mGroupPwdTv = null;
    target.mContainerFl = null;
    target.llFillInfo = null;
    target.mProvinceRl = null;
    target.mCityRl = null;
    target.mCountyRl = null;
    target.mSchoolRl = null;
    target.mGradeRl = null;
    target.mClassRl = null;
    target.rlHeClass = null;
    target.mProvinceTv = null;
    target.mCityTv = null;
    target.mCountyTv = null;
    target.mSchoolTv = null;
    target.mGradeTv = null;
    target.mClassEt = null;
    target.tvTitle = null;
    target.tvHeClass = null;
  }
}
