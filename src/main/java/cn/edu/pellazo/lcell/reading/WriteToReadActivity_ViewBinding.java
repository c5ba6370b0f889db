/*
 * Binds the WriteToReadActivity layout's views into the activity's fields and sends clicks on
 * eight of them to the activity's single onClick method. The two-argument constructor looks up
 * every view by id under a source view, casts it to the field's type and stores it on the
 * activity. For the clickable views it also keeps the view in one of this class's own fields and
 * attaches a debounced listener. unbind reverses all of this: it clears the activity's fields,
 * detaches each listener and marks the binding as cleared, so it may run only once.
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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.view.HorizontalListView;

public class WriteToReadActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; a null value is how unbind recognises that bindings
   * were already cleared.
   */
  private WriteToReadActivity target;

  /**
   * Each of these fields keeps one clickable view so unbind can remove its listener; views bound
   * without a click method have no such field.
   */
  private View view2131296350;

  private View view2131296317;

  private View view2131296348;

  private View view2131296364;

  private View view2131296368;

  private View view2131296359;

  private View view2131296319;
  private View view2131296624;

  /**
   * Uses the window's decor view as the lookup root, so the activity's layout must already be set,
   * or the required lookups fail.
   */
  @UiThread
  public WriteToReadActivity_ViewBinding(WriteToReadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The view lookups and casts happen in this order, and the first missing or wrongly typed view
   * stops the binding with an exception.
   */
  @UiThread
  public WriteToReadActivity_ViewBinding(final WriteToReadActivity target, View source) {
    this.target = target;

    View view;
    // The description string only goes into the error message when the view is absent or of the
    // wrong type.
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'mBackRl' and method 'onClick'");
    target.mBackRl = Utils.castView(view, R.id.rl_back, "field 'mBackRl'", RelativeLayout.class);
    view2131296350 = view;
    // The debouncing listener drops a repeat tap that arrives before the first one has been
    // handled, so rapid taps don't run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view shares the activity's onClick, which has to tell them apart by the
        // clicked view's id.
        target.onClick(p0);
      }
    });
    // Fields without a click method get only a typed lookup and no listener.
    target.mBookName = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'mBookName'", TextView.class);
    target.mQuestionTitleLv = Utils.findRequiredViewAsType(source, R.id.lv_question_title, "field 'mQuestionTitleLv'", ListView.class);
    view = Utils.findRequiredView(source, R.id.btn_add_title, "field 'mNewAddBtn' and method 'onClick'");
    target.mNewAddBtn = Utils.castView(view, R.id.btn_add_title, "field 'mNewAddBtn'", Button.class);
    view2131296317 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEditTools = Utils.findRequiredViewAsType(source, R.id.ll_tools, "field 'mEditTools'", LinearLayout.class);
    target.mMediaHlv = Utils.findRequiredViewAsType(source, R.id.hlv_media, "field 'mMediaHlv'", HorizontalListView.class);
    view = Utils.findRequiredView(source, R.id.rl_book, "field 'mBookRl' and method 'onClick'");
    target.mBookRl = Utils.castView(view, R.id.rl_book, "field 'mBookRl'", RelativeLayout.class);
    view2131296348 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_photo, "field 'mTakePhoto' and method 'onClick'");
    target.mTakePhoto = Utils.castView(view, R.id.rl_photo, "field 'mTakePhoto'", RelativeLayout.class);
    view2131296364 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_voice, "field 'mVoiceRecoder' and method 'onClick'");
    target.mVoiceRecoder = Utils.castView(view, R.id.rl_voice, "field 'mVoiceRecoder'", RelativeLayout.class);
    view2131296368 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_menu, "field 'mPopMenu' and method 'onClick'");
    target.mPopMenu = Utils.castView(view, R.id.rl_menu, "field 'mPopMenu'", RelativeLayout.class);
    view2131296359 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mSubmitBtn' and method 'onClick'");
    target.mSubmitBtn = Utils.castView(view, R.id.btn_submit, "field 'mSubmitBtn'", Button.class);
    view2131296319 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The edit button is bound the same way and also routes to onClick.
    view = Utils.findRequiredView(source, R.id.aty_write_to_read_edit, "field 'btnEdit' and method 'onClick'");
    target.btnEdit = Utils.castView(view, R.id.aty_write_to_read_edit, "field 'btnEdit'", Button.class);
    view2131296624 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mQuestionTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_question_title, "field 'mQuestionTitleTv'", TextView.class);
    target.mTextEdit = Utils.findRequiredViewAsType(source, R.id.et_edit, "field 'mTextEdit'", EditText.class);
    target.mHintTv = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mHintTv'", TextView.class);
    target.mTitleEt = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'mTitleEt'", EditText.class);
        // The four score text views and their container are plain lookups with no listener.
        target.tvDefen1 = Utils.findRequiredViewAsType(source, R.id.tv_defen1, "field 'tvDefen1'", TextView.class);
        target.tvDefen2 = Utils.findRequiredViewAsType(source, R.id.tv_defen2, "field 'tvDefen2'", TextView.class);
        target.tvDefen3 = Utils.findRequiredViewAsType(source, R.id.tv_defen3, "field 'tvDefen3'", TextView.class);
        target.tvDefen4 = Utils.findRequiredViewAsType(source, R.id.tv_defen4, "field 'tvDefen4'", TextView.class);
        target.llDefendian = Utils.findRequiredViewAsType(source, R.id.ll_defendian, "field 'llDefendian'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WriteToReadActivity target = this.target;
    // A second unbind call fails here rather than silently repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the cleanup so that any later call hits the check above.
    this.target = null;

    // Nulling the activity's view fields lets the views be released together with the layout.
    target.mBackRl = null;
    target.mBookName = null;
    target.mQuestionTitleLv = null;
    target.mNewAddBtn = null;
    target.mEditTools = null;
    target.mMediaHlv = null;
    target.mBookRl = null;
    target.mTakePhoto = null;
    target.mVoiceRecoder = null;
    target.mPopMenu = null;
    target.mSubmitBtn = null;
    target.btnEdit = null;
    target.mQuestionTitleTv = null;
    target.mTextEdit = null;
    target.mHintTv = null;
    target.mTitleEt = null;
      target.tvDefen1 = null;
      target.tvDefen2 = null;
      target.tvDefen3 = null;
      target.tvDefen4 = null;
      target.llDefendian = null;

    // Each listener captured the activity, so removing it stops the view from keeping the activity
    // alive.
    view2131296350.setOnClickListener(null);
    view2131296350 = null;
    view2131296317.setOnClickListener(null);
    view2131296317 = null;
    view2131296348.setOnClickListener(null);
    view2131296348 = null;
    view2131296364.setOnClickListener(null);
    view2131296364 = null;
    view2131296368.setOnClickListener(null);
    view2131296368 = null;
    view2131296359.setOnClickListener(null);
    view2131296359 = null;
    view2131296319.setOnClickListener(null);
    view2131296319 = null;
    view2131296624.setOnClickListener(null);
    view2131296624 = null;
  }
}
