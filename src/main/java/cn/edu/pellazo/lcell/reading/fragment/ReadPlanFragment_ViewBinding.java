/*
 * Binds nine views of the fragment's layout into ReadPlanFragment fields, and sends clicks on six
 * of them to the fragment's single onClick(View). The constructor does all lookups and listener
 * setup against the inflated source view. unbind() undoes this: it nulls the fragment's fields and
 * detaches the listeners. unbind() works once per binding, and a second call throws.
 */
package cn.edu.pellazo.lcell.reading.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

@SuppressWarnings("Duplicates")
public class ReadPlanFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind() clears it, so a null value marks the binding as already
   * released.
   */
  private ReadPlanFragment target;

  /**
   * Each clickable view is kept here as well as in the fragment field, so unbind() can still
   * detach its listener after the fragment fields have been nulled.
   */
  private View customModeClickView;
  private View editPlanClickView;
  private View completeClickView;
  private View startTimeClickView;
  private View announcementClickView;
  private View editAnnounceClickView;

  /**
   * Each lookup searches the source view by id; the description string is used to name the field
   * or method in the exception thrown when the id is absent or the view has the wrong type.
   */
  @UiThread
  public ReadPlanFragment_ViewBinding(ReadPlanFragment target, View source) {
    this.target = target;

    View view;
    // Views that are both a field and a click target are found once as a plain View, then cast for
    // the field. The same reference is reused for the listener and for the saved click view.
    view = Utils.findRequiredView(source, R.id.tv_new_group_read_custom_mode, "field 'mCustomModeTv' and method 'onClick'");
    target.mCustomModeTv = Utils.castView(view, R.id.tv_new_group_read_custom_mode, "field 'mCustomModeTv'", TextView.class);
    customModeClickView = view;
    // The debouncing listener drops further clicks until its reset runs on the main thread, so a
    // quick double tap reaches target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Field-only views are looked up and cast in one step and get no listener, so they need no
    // saved reference.
    target.mModeEt = Utils.findRequiredViewAsType(source, R.id.et_mode, "field 'mModeEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_new_group_read_edit_plan, "field 'mEditPlanIv' and method 'onClick'");
    target.mEditPlanIv = Utils.castView(view, R.id.iv_new_group_read_edit_plan, "field 'mEditPlanIv'", ImageView.class);
    editPlanClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_new_group_read_edit_plan, "field 'mCompleteTv' and method 'onClick'");
    target.mCompleteTv = Utils.castView(view, R.id.tv_new_group_read_edit_plan, "field 'mCompleteTv'", TextView.class);
    completeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_new_group_read_times, "field 'mStartTime' and method 'onClick'");
    target.mStartTime = Utils.castView(view, R.id.tv_new_group_read_times, "field 'mStartTime'", TextView.class);
    startTimeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mPlanContainer = Utils.findRequiredViewAsType(source, R.id.ll_default_read_plan, "field 'mPlanContainer'", LinearLayout.class);
    target.mLlContainer = Utils.findRequiredViewAsType(source, R.id.ll_new_group_read_plan_container, "field 'mLlContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_new_group_announcement, "field 'mTvAnnouncement' and method 'onClick'");
    target.mTvAnnouncement = Utils.castView(view, R.id.tv_new_group_announcement, "field 'mTvAnnouncement'", TextView.class);
    announcementClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_new_group_read_edit_announce, "field 'ivEditAnnounce' and method 'onClick'");
    target.ivEditAnnounce = Utils.castView(view, R.id.iv_new_group_read_edit_announce, "field 'ivEditAnnounce'", ImageView.class);
    editAnnounceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * The binding is cleared before the fields, so a reentrant or repeated call sees null and throws
   * rather than unbinding twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    ReadPlanFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCustomModeTv = null;
    target.mModeEt = null;
    target.mEditPlanIv = null;
    target.mCompleteTv = null;
    target.mStartTime = null;
    target.mPlanContainer = null;
    target.mLlContainer = null;
    target.mTvAnnouncement = null;
    target.ivEditAnnounce = null;

    // Removing each listener drops the anonymous listener's reference to the fragment held by the
    // view; the saved view is then released too.
    customModeClickView.setOnClickListener(null);
    customModeClickView = null;
    editPlanClickView.setOnClickListener(null);
    editPlanClickView = null;
    completeClickView.setOnClickListener(null);
    completeClickView = null;
    startTimeClickView.setOnClickListener(null);
    startTimeClickView = null;
    announcementClickView.setOnClickListener(null);
    announcementClickView = null;
    editAnnounceClickView.setOnClickListener(null);
    editAnnounceClickView = null;
  }
}
