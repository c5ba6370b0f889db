/*
 * Fills the fourteen @BindView fields of CheckWriterDetailActivity with views looked up by id, and
 * clears them again on unbind. The one-argument constructor searches the target's window decor
 * view, while the two-argument form searches any given root, and both fill the same fields. unbind
 * drops its target reference before nulling the fields, so a second call throws instead of
 * clearing twice.
 */
package cn.edu.pellazo.lcell.reading.activity.active;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class CheckWriterDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as already cleared.
   */
  private CheckWriterDetailActivity target;

  @UiThread
  public CheckWriterDetailActivity_ViewBinding(CheckWriterDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckWriterDetailActivity_ViewBinding(CheckWriterDetailActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing from the source or the
    // view has a different type, so one wrong layout stops binding entirely.
    target.mBackRl = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'mBackRl'", RelativeLayout.class);
    target.ll_count = Utils.findRequiredViewAsType(source, R.id.ll_count, "field 'll_count'", LinearLayout.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
    target.mQuestionTitle = Utils.findRequiredViewAsType(source, R.id.tv_question_title, "field 'mQuestionTitle'", TextView.class);
    target.mCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'mCreateTime'", TextView.class);
    target.mComplishCount = Utils.findRequiredViewAsType(source, R.id.tv_complish_count, "field 'mComplishCount'", TextView.class);
    target.tv_create_user = Utils.findRequiredViewAsType(source, R.id.tv_create_user, "field 'tv_create_user'", TextView.class);
    target.tv_create_time_new = Utils.findRequiredViewAsType(source, R.id.tv_create_time_new, "field 'tv_create_time_new'", TextView.class);
    target.mTvStartCheck = Utils.findRequiredViewAsType(source, R.id.tv_start_check, "field 'mTvStartCheck'", TextView.class);
    target.relativieComment = Utils.findRequiredViewAsType(source, R.id.rl_comment, "field 'relativieComment'", RelativeLayout.class);
    target.mTvDeleteActivity = Utils.findRequiredViewAsType(source, R.id.tv_delete_activity, "field 'mTvDeleteActivity'", TextView.class);
    target.mUncomplishCount = Utils.findRequiredViewAsType(source, R.id.tv_uncomplish_count, "field 'mUncomplishCount'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_writer_detail, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_writer_detail, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckWriterDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a repeat call hits the check above.
    this.target = null;

    // After this, every bound field is null, and any later use of one from the activity gets null
    // instead of a view.
    target.mBackRl = null;
    target.ll_count = null;
    target.mTitleTv = null;
    target.mQuestionTitle = null;
    target.mCreateTime = null;
    target.mComplishCount = null;
    target.tv_create_user = null;
    target.tv_create_time_new = null;
    target.mTvStartCheck = null;
    target.relativieComment = null;
    target.mTvDeleteActivity = null;
    target.mUncomplishCount = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
