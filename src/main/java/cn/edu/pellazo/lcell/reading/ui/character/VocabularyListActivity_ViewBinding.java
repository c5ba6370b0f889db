/*
 * Connects VocabularyListActivity to its views: it looks up fourteen views and assigns them to the
 * activity's fields, and attaches click handlers to three of them that all call the activity's
 * single onClick with the clicked view. Those three clicked views are also kept in fields of this
 * class so unbind can detach their listeners. unbind first nulls the activity's fields, then
 * removes the listeners, and may run only once.
 */
package cn.edu.pellazo.lcell.reading.ui.character;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class VocabularyListActivity_ViewBinding implements Unbinder {
  private VocabularyListActivity target;

  /**
   * Held only so unbind can clear the click listeners after the activity's own fields have been
   * nulled.
   */
  private View ivBackView;
  private View ivSeachView;
  private View rlRootSpinnerView;

  @UiThread
  public VocabularyListActivity_ViewBinding(VocabularyListActivity target) {
    // Searches the whole window decor view, so the activity's content view must already be set or
    // the required lookups throw IllegalStateException.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VocabularyListActivity_ViewBinding(final VocabularyListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView followed by castView is used where a click is also bound, so the same View
    // object receives both the field and the listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    ivBackView = view;
    // ButterKnife's DebouncingOnClickListener drops further clicks until a posted reset runs on
    // the main thread, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three handlers pass the clicked view, so onClick must tell them apart by id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_seach, "field 'iv_seach' and method 'onClick'");
    target.iv_seach = Utils.castView(view, R.id.iv_seach, "field 'iv_seach'", ImageView.class);
    ivSeachView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_root_spinner, "field 'rl_root_spinner' and method 'onClick'");
    target.rl_root_spinner = Utils.castView(view, R.id.rl_root_spinner, "field 'rl_root_spinner'", RelativeLayout.class);
    rlRootSpinnerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views get fields only, no listeners, and so are not kept here for unbind.
    target.tv_report = Utils.findRequiredViewAsType(source, R.id.tv_report, "field 'tv_report'", TextView.class);
    target.tv_spinner_content = Utils.findRequiredViewAsType(source, R.id.tv_spinner_content, "field 'tv_spinner_content'", TextView.class);
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.rl_liuhai = Utils.findRequiredViewAsType(source, R.id.rl_liuhai, "field 'rl_liuhai'", RelativeLayout.class);
    target.rb_erhuizi = Utils.findRequiredViewAsType(source, R.id.rb_erhuizi, "field 'rb_erhuizi'", RadioButton.class);
    target.rb_sihuizi = Utils.findRequiredViewAsType(source, R.id.rb_sihuizi, "field 'rb_sihuizi'", RadioButton.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    target.ivDown = Utils.findRequiredViewAsType(source, R.id.iv_down, "field 'ivDown'", ImageView.class);
    target.rgWord = Utils.findRequiredViewAsType(source, R.id.rg_word, "field 'rgWord'", RadioGroup.class);
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyText'", TextView.class);
    target.rlRoot2 = Utils.findRequiredViewAsType(source, R.id.rl_root2, "field 'rlRoot2'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VocabularyListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.iv_seach = null;
    target.rl_root_spinner = null;
    target.tv_report = null;
    target.tv_spinner_content = null;
    target.recycler_view = null;
    target.rl_liuhai = null;
    target.rb_erhuizi = null;
    target.rb_sihuizi = null;
    target.llEmpty = null;
    target.ivDown = null;
    target.rgWord = null;
    target.emptyText = null;
    target.rlRoot2 = null;

    // Listener removal comes after the target check, so a second unbind throws there before these
    // fields, already null, would be used.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivSeachView.setOnClickListener(null);
    ivSeachView = null;
    rlRootSpinnerView.setOnClickListener(null);
    rlRootSpinnerView = null;
  }
}
