/*
 * Fills a CharacterHelpDialog's seven view fields by looking up each required view by id. The
 * lookup happens either in a given root view or, through the one-argument constructor, in the
 * dialog window's decor view. unbind() clears all seven fields and may run only once.
 */
package cn.edu.pellazo.lcell.reading.ui.character;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class CharacterHelpDialog_ViewBinding implements Unbinder {
  private CharacterHelpDialog target;

  @UiThread
  public CharacterHelpDialog_ViewBinding(CharacterHelpDialog target) {
    // The decor view holds everything added with setContentView, so this lookup must happen after
    // the content is set, or the required views are not found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CharacterHelpDialog_ViewBinding(CharacterHelpDialog target, View source) {
    this.target = target;

    // Each lookup checks both that the id is present and that the view has the given class. The
    // quoted field name identifies which binding failed.
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.tvRuleTitle = Utils.findRequiredViewAsType(source, R.id.tv_rule_title, "field 'tvRuleTitle'", TextView.class);
    target.tvRule = Utils.findRequiredViewAsType(source, R.id.tv_rule, "field 'tvRule'", TextView.class);
    target.tvDegreeTitle = Utils.findRequiredViewAsType(source, R.id.tv_degree_title, "field 'tvDegreeTitle'", TextView.class);
    target.tvDegree = Utils.findRequiredViewAsType(source, R.id.tv_degree, "field 'tvDegree'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CharacterHelpDialog target = this.target;
    // A second unbind() fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the dialog's references to its views. Any later use of them must
    // follow a fresh bind.
    target.ivClose = null;
    target.ivBg = null;
    target.tvRuleTitle = null;
    target.tvRule = null;
    target.tvDegreeTitle = null;
    target.tvDegree = null;
    target.scrollView = null;
  }
}
