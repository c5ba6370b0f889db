/*
 * Binds VocabularyAssessmentActivity's annotated fields to views in its layout and sends clicks on
 * twelve of those views to its onClick. The constructor finds each id under the source view,
 * checks its type, and assigns the matching field on the target. For each clickable id it also
 * keeps the view in a private field, so that unbind can later remove the listener. unbind nulls
 * every bound field and listener, and it may run only once per instance.
 */
package cn.edu.pellazo.lcell.reading.ui.vocabulary;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class VocabularyAssessmentActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. That null is how a second unbind call is detected.
   */
  private VocabularyAssessmentActivity target;

  /**
   * These private copies let unbind reach the clickable views after it has already nulled the
   * activity's fields.
   */
  private View ivBackView;
  private View llHelpView;
  private View ivBook6View;
  private View tvBook6View;
  private View ivBook5View;
  private View tvBook5View;
  private View ivBook4View;
  private View tvBook4View;
  private View ivBook3View;
  private View tvBook3View;
  private View ivBook2View;
  private View tvBook2View;

  @UiThread
  public VocabularyAssessmentActivity_ViewBinding(VocabularyAssessmentActivity target) {
    // Uses the window's decor view as the search root, so every id in the content layout can be
    // found. This only works after setContentView, which is why onCreate binds after setting the
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VocabularyAssessmentActivity_ViewBinding(final VocabularyAssessmentActivity target,
      View source) {
    this.target = target;

    // One local variable is reused for each clickable lookup, then copied into its private field
    // before the next lookup replaces it.
    View view;
    // findRequiredView throws if the id is not in the layout, and castView throws if the view has
    // the wrong type. The description strings only label which field and method failed in the
    // error message.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // ButterKnife's debouncing listener ignores further debounced clicks until the current one has
    // been handled. A quick double tap therefore runs onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_help, "field 'llHelp' and method 'onClick'");
    target.llHelp = Utils.castView(view, R.id.ll_help, "field 'llHelp'", LinearLayout.class);
    llHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click handler use findRequiredViewAsType, which does the lookup and the type
    // check in one call, and keep no private copy.
    target.tvMastery = Utils.findRequiredViewAsType(source, R.id.tv_mastery, "field 'tvMastery'", TextView.class);
    target.llDescribe = Utils.findRequiredViewAsType(source, R.id.ll_describe, "field 'llDescribe'", LinearLayout.class);
    target.ivRoute6 = Utils.findRequiredViewAsType(source, R.id.iv_route6, "field 'ivRoute6'", ImageView.class);
    target.tvVocabulary6 = Utils.findRequiredViewAsType(source, R.id.tv_vocabulary6, "field 'tvVocabulary6'", TextView.class);
    // Each grade's group binds its route image, vocabulary text, book image and book label. The
    // book image and label are both clickable.
    view = Utils.findRequiredView(source, R.id.iv_book6, "field 'ivBook6' and method 'onClick'");
    target.ivBook6 = Utils.castView(view, R.id.iv_book6, "field 'ivBook6'", ImageView.class);
    ivBook6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_book6, "field 'tvBook6' and method 'onClick'");
    target.tvBook6 = Utils.castView(view, R.id.tv_book6, "field 'tvBook6'", TextView.class);
    tvBook6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivRoute5 = Utils.findRequiredViewAsType(source, R.id.iv_route5, "field 'ivRoute5'", ImageView.class);
    target.tvVocabulary5 = Utils.findRequiredViewAsType(source, R.id.tv_vocabulary5, "field 'tvVocabulary5'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_book5, "field 'ivBook5' and method 'onClick'");
    target.ivBook5 = Utils.castView(view, R.id.iv_book5, "field 'ivBook5'", ImageView.class);
    ivBook5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_book5, "field 'tvBook5' and method 'onClick'");
    target.tvBook5 = Utils.castView(view, R.id.tv_book5, "field 'tvBook5'", TextView.class);
    tvBook5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivRoute4 = Utils.findRequiredViewAsType(source, R.id.iv_route4, "field 'ivRoute4'", ImageView.class);
    target.tvVocabulary4 = Utils.findRequiredViewAsType(source, R.id.tv_vocabulary4, "field 'tvVocabulary4'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_book4, "field 'ivBook4' and method 'onClick'");
    target.ivBook4 = Utils.castView(view, R.id.iv_book4, "field 'ivBook4'", ImageView.class);
    ivBook4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_book4, "field 'tvBook4' and method 'onClick'");
    target.tvBook4 = Utils.castView(view, R.id.tv_book4, "field 'tvBook4'", TextView.class);
    tvBook4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivRoute3 = Utils.findRequiredViewAsType(source, R.id.iv_route3, "field 'ivRoute3'", ImageView.class);
    target.tvVocabulary3 = Utils.findRequiredViewAsType(source, R.id.tv_vocabulary3, "field 'tvVocabulary3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_book3, "field 'ivBook3' and method 'onClick'");
    target.ivBook3 = Utils.castView(view, R.id.iv_book3, "field 'ivBook3'", ImageView.class);
    ivBook3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_book3, "field 'tvBook3' and method 'onClick'");
    target.tvBook3 = Utils.castView(view, R.id.tv_book3, "field 'tvBook3'", TextView.class);
    tvBook3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivRoute2 = Utils.findRequiredViewAsType(source, R.id.iv_route2, "field 'ivRoute2'", ImageView.class);
    target.tvVocabulary2 = Utils.findRequiredViewAsType(source, R.id.tv_vocabulary2, "field 'tvVocabulary2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_book2, "field 'ivBook2' and method 'onClick'");
    target.ivBook2 = Utils.castView(view, R.id.iv_book2, "field 'ivBook2'", ImageView.class);
    ivBook2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_book2, "field 'tvBook2' and method 'onClick'");
    target.tvBook2 = Utils.castView(view, R.id.tv_book2, "field 'tvBook2'", TextView.class);
    tvBook2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The background image is bound last; its id has no click handler.
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VocabularyAssessmentActivity target = this.target;
    // A second call fails right away instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before anything else, so any later call hits the check above even if
    // the cleanup below throws.
    this.target = null;

    // After this every view field on the activity is null. Activity code that runs later, such as
    // a late network callback, cannot use these fields.
    target.ivBack = null;
    target.llHelp = null;
    target.tvMastery = null;
    target.llDescribe = null;
    target.ivRoute6 = null;
    target.tvVocabulary6 = null;
    target.ivBook6 = null;
    target.tvBook6 = null;
    target.ivRoute5 = null;
    target.tvVocabulary5 = null;
    target.ivBook5 = null;
    target.tvBook5 = null;
    target.ivRoute4 = null;
    target.tvVocabulary4 = null;
    target.ivBook4 = null;
    target.tvBook4 = null;
    target.ivRoute3 = null;
    target.tvVocabulary3 = null;
    target.ivBook3 = null;
    target.tvBook3 = null;
    target.ivRoute2 = null;
    target.tvVocabulary2 = null;
    target.ivBook2 = null;
    target.tvBook2 = null;
    target.ivBg = null;

    // Detaching each listener drops the view's reference to the anonymous listener, which captured
    // the activity. The stored view is then released too.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    llHelpView.setOnClickListener(null);
    llHelpView = null;
    ivBook6View.setOnClickListener(null);
    ivBook6View = null;
    tvBook6View.setOnClickListener(null);
    tvBook6View = null;
    ivBook5View.setOnClickListener(null);
    ivBook5View = null;
    tvBook5View.setOnClickListener(null);
    tvBook5View = null;
    ivBook4View.setOnClickListener(null);
    ivBook4View = null;
    tvBook4View.setOnClickListener(null);
    tvBook4View = null;
    ivBook3View.setOnClickListener(null);
    ivBook3View = null;
    tvBook3View.setOnClickListener(null);
    tvBook3View = null;
    ivBook2View.setOnClickListener(null);
    ivBook2View = null;
    tvBook2View.setOnClickListener(null);
    tvBook2View = null;
  }
}
