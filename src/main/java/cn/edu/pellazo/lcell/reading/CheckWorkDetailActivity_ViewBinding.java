/*
 * Connects the views of the CheckWorkDetailActivity layout to that activity's fields by resource
 * id, and clears them again on unbind. The single-argument constructor uses the activity window as
 * the root. The two-argument constructor looks up each view under the given source view and stores
 * it in the matching target field. unbind then nulls every one of those fields, and a second call
 * is refused. Constructing the binding must happen after the activity's layout is set, or the
 * required lookups fail.
 */
package cn.edu.pellazo.lcell.reading;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CheckWorkDetailActivity_ViewBinding implements Unbinder {
  private CheckWorkDetailActivity target;

  @UiThread
  public CheckWorkDetailActivity_ViewBinding(CheckWorkDetailActivity target) {
    // The window's decor view is the root of the whole activity view tree, so every id in the
    // activity layout can be found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckWorkDetailActivity_ViewBinding(CheckWorkDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong class. The
    // quoted field name is used in that error message.
    target.mBackRl = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'mBackRl'", RelativeLayout.class);
    target.ll_count = Utils.findRequiredViewAsType(source, R.id.ll_count, "field 'll_count'", LinearLayout.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
    target.mQuestionTitle = Utils.findRequiredViewAsType(source, R.id.tv_question_title, "field 'mQuestionTitle'", TextView.class);
    target.mCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'mCreateTime'", TextView.class);
    target.tv_create_user = Utils.findRequiredViewAsType(source, R.id.tv_create_user, "field 'tv_create_user'", TextView.class);
    target.tv_create_time_new = Utils.findRequiredViewAsType(source, R.id.tv_create_time_new, "field 'tv_create_time_new'", TextView.class);
    target.rl_top_info = Utils.findRequiredViewAsType(source, R.id.rl_top_info, "field 'rl_top_info'", RelativeLayout.class);
    target.mComplishCount = Utils.findRequiredViewAsType(source, R.id.tv_complish_count, "field 'mComplishCount'", TextView.class);
    target.mQuestionLv = Utils.findRequiredViewAsType(source, R.id.lv_question_answer, "field 'mQuestionLv'", ListView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mCommentRl = Utils.findRequiredViewAsType(source, R.id.rl_comment, "field 'mCommentRl'", RelativeLayout.class);
    target.mSendBtn = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'mSendBtn'", Button.class);
    target.mCommentContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mCommentContent'", EditText.class);
    target.mTvDeleteActivity = Utils.findRequiredViewAsType(source, R.id.tv_delete_activity, "field 'mTvDeleteActivity'", TextView.class);
    target.mManagerLl = Utils.findRequiredViewAsType(source, R.id.ll_manager, "field 'mManagerLl'", LinearLayout.class);
    target.mPushBtn = Utils.findRequiredViewAsType(source, R.id.btn_push, "field 'mPushBtn'", Button.class);
    target.mDeleteBtn = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'mDeleteBtn'", Button.class);
    target.mUncomplishCount = Utils.findRequiredViewAsType(source, R.id.tv_uncomplish_count, "field 'mUncomplishCount'", TextView.class);
    target.mHintTv = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mHintTv'", TextView.class);
    target.mTvPost = Utils.findRequiredViewAsType(source, R.id.tv_start_check, "field 'mTvPost'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckWorkDetailActivity target = this.target;
    // The target being null marks a binding that was already cleared, so a repeated unbind fails
    // fast instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference to the activity is dropped before the fields are cleared, so this binding no
    // longer holds the activity.
    this.target = null;

    // Each view field is set back to null so the activity no longer points at views from its old
    // layout.
    target.mBackRl = null;
    target.ll_count = null;
    target.mTitleTv = null;
    target.mQuestionTitle = null;
    target.mCreateTime = null;
    target.tv_create_user = null;
    target.tv_create_time_new = null;
    target.rl_top_info = null;
    target.mComplishCount = null;
    target.mQuestionLv = null;
    target.mRefreshLayout = null;
    target.mCommentRl = null;
    target.mSendBtn = null;
    target.mCommentContent = null;
    target.mTvDeleteActivity = null;
    target.mManagerLl = null;
    target.mPushBtn = null;
    target.mDeleteBtn = null;
    target.mUncomplishCount = null;
    target.mHintTv = null;
    target.mTvPost = null;
  }
}
