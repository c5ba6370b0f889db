/*
 * Assigns the four view fields of VocabularyHelpDialog by looking each one up by id, and clears
 * them again on unbind. findRequiredViewAsType fails with a message naming the field if a view is
 * missing or has the wrong type.
 */
package cn.edu.pellazo.lcell.reading.ui.vocabulary;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class VocabularyHelpDialog_ViewBinding implements Unbinder {
  private VocabularyHelpDialog target;

  @UiThread
  public VocabularyHelpDialog_ViewBinding(VocabularyHelpDialog target) {
    // With no source view given, lookups run against the dialog window's decor view, so the layout
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VocabularyHelpDialog_ViewBinding(VocabularyHelpDialog target, View source) {
    this.target = target;

    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.tvRuleTitle = Utils.findRequiredViewAsType(source, R.id.tv_rule_title, "field 'tvRuleTitle'", TextView.class);
    target.tvRule = Utils.findRequiredViewAsType(source, R.id.tv_rule, "field 'tvRule'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VocabularyHelpDialog target = this.target;
    // Unbinding works once: target is cleared before the fields, so a second call hits this check
    // and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.tvRuleTitle = null;
    target.tvRule = null;
    target.scrollView = null;
  }
}
