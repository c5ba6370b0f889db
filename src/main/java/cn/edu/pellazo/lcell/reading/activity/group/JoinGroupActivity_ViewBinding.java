/*
 * Connects JoinGroupActivity's view fields to views found in a source view, and routes clicks on
 * the join button and the search label to onViewClicked. Construction looks up every field once
 * and fails on a missing or wrongly typed view. unbind() reverses this by nulling the fields and
 * detaching both listeners, and it may be called only once.
 */
package cn.edu.pellazo.lcell.reading.activity.group;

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

import cn.edu.pellazo.lcell.reading.R;

public class JoinGroupActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which uses it to detect a second call.
   */
  private JoinGroupActivity target;

  /**
   * Kept so that unbind can remove the click listeners.
   */
  private View btnJoinView;
  private View tvSearchView;

  @UiThread
  public JoinGroupActivity_ViewBinding(JoinGroupActivity target) {
    // Uses the window's decor view as the source, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JoinGroupActivity_ViewBinding(final JoinGroupActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error raised when the view is missing or of
    // another type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mEtInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'mEtInput'", EditText.class);
    target.mRlGroup = Utils.findRequiredViewAsType(source, R.id.rl_group, "field 'mRlGroup'", RelativeLayout.class);
    target.mIvItemImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'mIvItemImg'", ImageView.class);
    target.mTvItemJoinNum = Utils.findRequiredViewAsType(source, R.id.tv_join_num, "field 'mTvItemJoinNum'", TextView.class);
    target.mTvItemStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvItemStatus'", TextView.class);
    target.mTvItemName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvItemName'", TextView.class);
    target.mTvItemCreator = Utils.findRequiredViewAsType(source, R.id.tv_creator, "field 'mTvItemCreator'", TextView.class);
    target.mTvItemStart = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'mTvItemStart'", TextView.class);
    target.mTvItemEnd = Utils.findRequiredViewAsType(source, R.id.tv_end, "field 'mTvItemEnd'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_join, "field 'mBtnItemJoin' and method 'onViewClicked'");
    target.mBtnItemJoin = Utils.castView(view, R.id.btn_join, "field 'mBtnItemJoin'", Button.class);
    btnJoinView = view;
    // The debouncing listener drops a second click that arrives before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onViewClicked'");
    tvSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    JoinGroupActivity target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mEtInput = null;
    target.mRlGroup = null;
    target.mIvItemImg = null;
    target.mTvItemJoinNum = null;
    target.mTvItemStatus = null;
    target.mTvItemName = null;
    target.mTvItemCreator = null;
    target.mTvItemStart = null;
    target.mTvItemEnd = null;
    target.mBtnItemJoin = null;

    // Detaching the listeners stops the views from keeping a reference to the activity.
    btnJoinView.setOnClickListener(null);
    btnJoinView = null;
    tvSearchView.setOnClickListener(null);
    tvSearchView = null;
  }
}
