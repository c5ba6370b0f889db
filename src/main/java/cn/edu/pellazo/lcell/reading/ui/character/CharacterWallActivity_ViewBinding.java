/*
 * Connects CharacterWallActivity to its layout. Twenty-six fields are looked up by id in the
 * window's views, and eleven of those views also get a debouncing click listener that forwards to
 * the activity's single onClick(View). unbind nulls every field and then detaches the eleven
 * listeners, using the view fields kept for that purpose. The binder must be built after the
 * activity's content view is set, and unbind may run only once.
 */
package cn.edu.pellazo.lcell.reading.ui.character;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class CharacterWallActivity_ViewBinding implements Unbinder {
  private CharacterWallActivity target;

  /**
   * Each of these view fields holds one view that received a click listener, so unbind can remove
   * that listener later.
   */
  private View view2131820800;

  private View view2131820891;

  private View view2131820892;

  private View view2131820902;

  private View view2131820904;

  private View view2131820905;

  private View view2131820906;

  private View view2131820908;

  private View view2131820909;

  private View view2131820910;

  private View view2131820911;

  @UiThread
  public CharacterWallActivity_ViewBinding(CharacterWallActivity target) {
    // The decor view is the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CharacterWallActivity_ViewBinding(CharacterWallActivity target, View source) {
    this.target = target;

    // Reused for each clickable view. It is kept untyped for the listener and the stored copy, and
    // cast once for the activity's typed field.
    View view;
    // findRequiredView throws if the id is absent, and castView throws if the view is not the
    // requested type; both name the field in the message.
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onClick'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    view2131820800 = view;
    // DebouncingOnClickListener ignores further clicks until a runnable it posts to the view has
    // run, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener calls the same onClick, so the activity has to tell the views apart
        // itself, for example by view id.
        target.onClick(p0);
      }
    });
    // Only a field is bound here, with no click listener attached.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvAllCharacter = Utils.findRequiredViewAsType(source, R.id.tv_all_character, "field 'tvAllCharacter'", TextView.class);
    target.tvMasterCharacter = Utils.findRequiredViewAsType(source, R.id.tv_master_character, "field 'tvMasterCharacter'", TextView.class);
    // The help text and the help icon get separate listeners that both call onClick.
    view = Utils.findRequiredView(source, R.id.tv_help, "field 'tvHelp' and method 'onClick'");
    target.tvHelp = Utils.castView(view, R.id.tv_help, "field 'tvHelp'", TextView.class);
    view2131820891 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_help, "field 'ivHelp' and method 'onClick'");
    target.ivHelp = Utils.castView(view, R.id.iv_help, "field 'ivHelp'", ImageView.class);
    view2131820892 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ivPre and ivNext get listeners, while rvCharacter, bound between them, gets none.
    view = Utils.findRequiredView(source, R.id.iv_pre, "field 'ivPre' and method 'onClick'");
    target.ivPre = Utils.castView(view, R.id.iv_pre, "field 'ivPre'", ImageView.class);
    view2131820902 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rvCharacter = Utils.findRequiredViewAsType(source, R.id.rv_character, "field 'rvCharacter'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_next, "field 'ivNext' and method 'onClick'");
    target.ivNext = Utils.castView(view, R.id.iv_next, "field 'ivNext'", ImageView.class);
    view2131820904 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_literacy_report, "field 'ivLiteracyReport' and method 'onClick'");
    target.ivLiteracyReport = Utils.castView(view, R.id.iv_literacy_report, "field 'ivLiteracyReport'", ImageView.class);
    view2131820905 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_vocabulary_list, "field 'ivVocabularyList' and method 'onClick'");
    target.ivVocabularyList = Utils.castView(view, R.id.iv_vocabulary_list, "field 'ivVocabularyList'", ImageView.class);
    view2131820906 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvLastPage and tvNextPage are wired the same way, each with its own debouncing listener.
    view = Utils.findRequiredView(source, R.id.tv_last_page, "field 'tvLastPage' and method 'onClick'");
    target.tvLastPage = Utils.castView(view, R.id.tv_last_page, "field 'tvLastPage'", TextView.class);
    view2131820908 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next_page, "field 'tvNextPage' and method 'onClick'");
    target.tvNextPage = Utils.castView(view, R.id.tv_next_page, "field 'tvNextPage'", TextView.class);
    view2131820909 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ivSteady and ivImportant are the last two clickable views, and the label views bound below
    // have no listeners.
    view = Utils.findRequiredView(source, R.id.iv_steady, "field 'ivSteady' and method 'onClick'");
    target.ivSteady = Utils.castView(view, R.id.iv_steady, "field 'ivSteady'", ImageView.class);
    view2131820910 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_important, "field 'ivImportant' and method 'onClick'");
    target.ivImportant = Utils.castView(view, R.id.iv_important, "field 'ivImportant'", ImageView.class);
    view2131820911 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here on every binding is field-only.
    target.rlMenu = Utils.findRequiredViewAsType(source, R.id.rl_menu, "field 'rlMenu'", RelativeLayout.class);
    target.llLabel = Utils.findRequiredViewAsType(source, R.id.ll_label, "field 'llLabel'", LinearLayout.class);
    // viewSpace is used as a plain View, so no cast is needed.
    target.viewSpace = Utils.findRequiredView(source, R.id.view_space, "field 'viewSpace'");
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
    target.ivMasterLabel = Utils.findRequiredViewAsType(source, R.id.iv_master_label, "field 'ivMasterLabel'", ImageView.class);
    target.tvMasterLabel = Utils.findRequiredViewAsType(source, R.id.tv_master_label, "field 'tvMasterLabel'", TextView.class);
    target.ivSteadyLabel = Utils.findRequiredViewAsType(source, R.id.iv_steady_label, "field 'ivSteadyLabel'", ImageView.class);
    target.tvSteadyLabel = Utils.findRequiredViewAsType(source, R.id.tv_steady_label, "field 'tvSteadyLabel'", TextView.class);
    target.ivImportantLabel = Utils.findRequiredViewAsType(source, R.id.iv_important_label, "field 'ivImportantLabel'", ImageView.class);
    target.tvImportantLabel = Utils.findRequiredViewAsType(source, R.id.tv_important_label, "field 'tvImportantLabel'", TextView.class);
    target.llCharacter = Utils.findRequiredViewAsType(source, R.id.ll_character, "field 'llCharacter'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CharacterWallActivity target = this.target;
    // A second unbind throws instead of touching the already cleared fields.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The target reference is cleared first, so the binder no longer holds the activity.
    this.target = null;

    // Nulling these fields drops the activity's references to the view tree.
    target.rlBack = null;
    target.ivBack = null;
    target.tvAllCharacter = null;
    target.tvMasterCharacter = null;
    target.tvHelp = null;
    target.ivHelp = null;
    target.ivPre = null;
    target.rvCharacter = null;
    target.ivNext = null;
    target.ivLiteracyReport = null;
    target.ivVocabularyList = null;
    target.tvLastPage = null;
    target.tvNextPage = null;
    target.ivSteady = null;
    target.ivImportant = null;
    target.rlMenu = null;
    target.llLabel = null;
    target.viewSpace = null;
    target.rlBottom = null;
    target.ivMasterLabel = null;
    target.tvMasterLabel = null;
    target.ivSteadyLabel = null;
    target.tvSteadyLabel = null;
    target.ivImportantLabel = null;
    target.tvImportantLabel = null;
    target.llCharacter = null;

    // Each listener captured target, so clearing the listeners from the views stops those views
    // from keeping the activity reachable.
    view2131820800.setOnClickListener(null);
    view2131820800 = null;
    view2131820891.setOnClickListener(null);
    view2131820891 = null;
    view2131820892.setOnClickListener(null);
    view2131820892 = null;
    view2131820902.setOnClickListener(null);
    view2131820902 = null;
    view2131820904.setOnClickListener(null);
    view2131820904 = null;
    view2131820905.setOnClickListener(null);
    view2131820905 = null;
    view2131820906.setOnClickListener(null);
    view2131820906 = null;
    view2131820908.setOnClickListener(null);
    view2131820908 = null;
    view2131820909.setOnClickListener(null);
    view2131820909 = null;
    view2131820910.setOnClickListener(null);
    view2131820910 = null;
    view2131820911.setOnClickListener(null);
    view2131820911 = null;
  }
}
