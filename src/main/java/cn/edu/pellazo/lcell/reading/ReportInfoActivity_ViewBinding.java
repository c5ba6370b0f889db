/*
 * Binds the views of a ReportInfoActivity layout to the activity's fields and sends clicks from
 * the back, search and spinner views to the activity's single onClick. The constructor looks up
 * each required view under a root view, casts it to the field's type and stores it on the target.
 * It also keeps the three clickable views here so that unbind can detach their listeners. unbind
 * must be called once, on the UI thread. Afterwards the activity's view fields and these held
 * views are null, and a second call throws.
 */
package cn.edu.pellazo.lcell.reading;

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

public class ReportInfoActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; null means unbind has already run.
   */
  private ReportInfoActivity target;

  /**
   * Holds the back view so that unbind can remove its click listener; the next two fields do the
   * same for the search and spinner views.
   */
  private View view2131820887;

  private View view2131821757;

  private View view2131821758;

  @UiThread
  public ReportInfoActivity_ViewBinding(ReportInfoActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportInfoActivity_ViewBinding(final ReportInfoActivity target, View source) {
    this.target = target;

    View view;
    // Uses the untyped lookup because the raw View is also needed for the listener; the
    // description string is the text the library reports if the view is missing.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    view2131820887 = view;
    // All three listeners call the same target.onClick, so that method must tell the views apart
    // by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_seach, "field 'iv_seach' and method 'onClick'");
    target.iv_seach = Utils.castView(view, R.id.iv_seach, "field 'iv_seach'", ImageView.class);
    view2131821757 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_root_spinner, "field 'rl_root_spinner' and method 'onClick'");
    target.rl_root_spinner = Utils.castView(view, R.id.rl_root_spinner, "field 'rl_root_spinner'", RelativeLayout.class);
    view2131821758 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining views are only assigned to fields and get no listener from this binding.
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
    ReportInfoActivity target = this.target;
    // A second unbind throws here instead of writing to an activity that has already been
    // released.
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

    // Removing the listeners stops the views, which may still be in the layout, from holding
    // anonymous listeners that refer to the activity.
    view2131820887.setOnClickListener(null);
    view2131820887 = null;
    view2131821757.setOnClickListener(null);
    view2131821757 = null;
    view2131821758.setOnClickListener(null);
    view2131821758 = null;
  }
}
