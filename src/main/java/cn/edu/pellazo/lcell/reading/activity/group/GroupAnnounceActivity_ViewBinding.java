/*
 * Connects GroupAnnounceActivity's bound fields to views in its layout and sends clicks on the
 * manage, enter, save and add views to the activity's onClick. The constructor finds each view by
 * id, casts it to the field's type and keeps the four clickable views. unbind clears the fields
 * and those listeners and may be called only once.
 */
package cn.edu.pellazo.lcell.reading.activity.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class GroupAnnounceActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity only until unbind; a null value marks the bindings as cleared.
   */
  private GroupAnnounceActivity target;

  /**
   * The four clickable views are kept so unbind can remove their listeners.
   */
  private View view2131821172;

  private View view2131821173;

  private View view2131821178;

  private View view2131821179;

  @UiThread
  public GroupAnnounceActivity_ViewBinding(GroupAnnounceActivity target) {
    // Uses the window's decor view as the lookup root, so every bound id must be in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupAnnounceActivity_ViewBinding(final GroupAnnounceActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup: a missing id fails at once with this description instead of leaving the
    // field null.
    view = Utils.findRequiredView(source, R.id.tv_save_man, "field 'mSaveManagerTv' and method 'onClick'");
    target.mSaveManagerTv = Utils.castView(view, R.id.tv_save_man, "field 'mSaveManagerTv'", TextView.class);
    view2131821172 = view;
    // The debouncing listener drops a repeat tap that arrives before the previous click has been
    // handled, then calls the shared onClick, which dispatches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save_enter, "field 'mSaveEnterTv' and method 'onClick'");
    target.mSaveEnterTv = Utils.castView(view, R.id.tv_save_enter, "field 'mSaveEnterTv'", TextView.class);
    view2131821173 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without click handling are found and cast in one call.
    target.mHeaderTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mHeaderTv'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tb_ann, "field 'mToolbar'", Toolbar.class);
    target.mAnnEt = Utils.findRequiredViewAsType(source, R.id.et_group_announcement, "field 'mAnnEt'", EditText.class);
    target.mEditAnnRl = Utils.findRequiredViewAsType(source, R.id.rl_edit_ann, "field 'mEditAnnRl'", RelativeLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_ann, "field 'mListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.btn_save_ann, "field 'mBtnSaveAnn' and method 'onClick'");
    target.mBtnSaveAnn = Utils.castView(view, R.id.btn_save_ann, "field 'mBtnSaveAnn'", Button.class);
    view2131821178 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_add_ann, "field 'mAddAnnLl' and method 'onClick'");
    target.mAddAnnLl = Utils.castView(view, R.id.ll_add_ann, "field 'mAddAnnLl'", RelativeLayout.class);
    view2131821179 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEmptyIv = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'mEmptyIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupAnnounceActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSaveManagerTv = null;
    target.mSaveEnterTv = null;
    target.mHeaderTv = null;
    target.mToolbar = null;
    target.mAnnEt = null;
    target.mEditAnnRl = null;
    target.mListView = null;
    target.mBtnSaveAnn = null;
    target.mAddAnnLl = null;
    target.mEmptyIv = null;

    // Removing the listeners means the views no longer reach the activity through the anonymous
    // listeners.
    view2131821172.setOnClickListener(null);
    view2131821172 = null;
    view2131821173.setOnClickListener(null);
    view2131821173 = null;
    view2131821178.setOnClickListener(null);
    view2131821178 = null;
    view2131821179.setOnClickListener(null);
    view2131821179 = null;
  }
}
