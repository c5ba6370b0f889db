/*
 * Binds a TopicDiscussActivity's fields to views looked up by id under a source view, using Butter
 * Knife's Utils. It sends clicks from eight of those views to the single target.onClick(View)
 * through debouncing listeners. It keeps its own references to those eight views so that unbind
 * can later remove their listeners. unbind sets all fifteen bound fields of the activity to null
 * and clears its own references; a second call throws IllegalStateException.
 */
package cn.edu.pellazo.lcell.reading;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.view.HorizontalListView;

public class TopicDiscussActivity_ViewBinding implements Unbinder {
  private TopicDiscussActivity target;

  /**
   * Each of these eight fields holds one clickable view found in the constructor: rl_back,
   * btn_add_title, rl_book, rl_photo, the video image, rl_voice, rl_menu and btn_submit, in that
   * order, so unbind can clear its listener.
   */
  private View view2131820800;

  private View view2131820955;

  private View view2131820948;

  private View view2131821981;

  private View view2131821982;

  private View view2131821983;

  private View view2131820888;

  private View view2131821985;

  /**
   * Uses the activity's window decor view as the root, so every id is searched across the whole
   * window content.
   */
  @UiThread
  public TopicDiscussActivity_ViewBinding(TopicDiscussActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TopicDiscussActivity_ViewBinding(final TopicDiscussActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'mBackRl' and method 'onClick'");
    target.mBackRl = Utils.castView(view, R.id.rl_back, "field 'mBackRl'", RelativeLayout.class);
    view2131820800 = view;
    // All eight click listeners call the same target.onClick, so the activity has to tell the
    // views apart by the View it receives; debouncing drops repeat clicks that come too quickly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click binding are only looked up, cast and assigned; no reference to them is
    // kept here.
    target.mBookName = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'mBookName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_add_title, "field 'mNewAddBtn' and method 'onClick'");
    target.mNewAddBtn = Utils.castView(view, R.id.btn_add_title, "field 'mNewAddBtn'", Button.class);
    view2131820955 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTopicTools = Utils.findRequiredViewAsType(source, R.id.ll_tools, "field 'mTopicTools'", LinearLayout.class);
    target.mMediaHlv = Utils.findRequiredViewAsType(source, R.id.hlv_media, "field 'mMediaHlv'", HorizontalListView.class);
    view = Utils.findRequiredView(source, R.id.rl_book, "field 'mBookRl' and method 'onClick'");
    target.mBookRl = Utils.castView(view, R.id.rl_book, "field 'mBookRl'", RelativeLayout.class);
    view2131820948 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_photo, "field 'mTakePhoto' and method 'onClick'");
    target.mTakePhoto = Utils.castView(view, R.id.rl_photo, "field 'mTakePhoto'", RelativeLayout.class);
    view2131821981 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.aty_topic_discuss_imgv_video, "field 'imgvVideo' and method 'onClick'");
    target.imgvVideo = Utils.castView(view, R.id.aty_topic_discuss_imgv_video, "field 'imgvVideo'", ImageView.class);
    view2131821982 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_voice, "field 'mVoiceRecoder' and method 'onClick'");
    target.mVoiceRecoder = Utils.castView(view, R.id.rl_voice, "field 'mVoiceRecoder'", RelativeLayout.class);
    view2131821983 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_menu, "field 'mPopMenu' and method 'onClick'");
    target.mPopMenu = Utils.castView(view, R.id.rl_menu, "field 'mPopMenu'", RelativeLayout.class);
    view2131820888 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mSubmitBtn' and method 'onClick'");
    target.mSubmitBtn = Utils.castView(view, R.id.btn_submit, "field 'mSubmitBtn'", Button.class);
    view2131821985 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTopicTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_question_title, "field 'mTopicTitleTv'", TextView.class);
    target.mTextEdit = Utils.findRequiredViewAsType(source, R.id.et_edit, "field 'mTextEdit'", EditText.class);
    target.mTopicTitleLv = Utils.findRequiredViewAsType(source, R.id.lv_topic_title, "field 'mTopicTitleLv'", ListView.class);
    target.mHintTv = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mHintTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and this.target is set to null before any clearing, so a
    // second unbind hits the guard and throws.
    TopicDiscussActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting all fifteen fields to null drops the activity's references to its views after
    // unbinding.
    target.mBackRl = null;
    target.mBookName = null;
    target.mNewAddBtn = null;
    target.mTopicTools = null;
    target.mMediaHlv = null;
    target.mBookRl = null;
    target.mTakePhoto = null;
    target.imgvVideo = null;
    target.mVoiceRecoder = null;
    target.mPopMenu = null;
    target.mSubmitBtn = null;
    target.mTopicTitleTv = null;
    target.mTextEdit = null;
    target.mTopicTitleLv = null;
    target.mHintTv = null;

    // Removing each listener drops the view's link to the listener that holds the target; the
    // field is then set to null so the binding no longer refers to the view.
    view2131820800.setOnClickListener(null);
    view2131820800 = null;
    view2131820955.setOnClickListener(null);
    view2131820955 = null;
    view2131820948.setOnClickListener(null);
    view2131820948 = null;
    view2131821981.setOnClickListener(null);
    view2131821981 = null;
    view2131821982.setOnClickListener(null);
    view2131821982 = null;
    view2131821983.setOnClickListener(null);
    view2131821983 = null;
    view2131820888.setOnClickListener(null);
    view2131820888 = null;
    view2131821985.setOnClickListener(null);
    view2131821985 = null;
  }
}
