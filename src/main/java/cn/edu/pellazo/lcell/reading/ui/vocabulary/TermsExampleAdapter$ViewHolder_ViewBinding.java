/*
 * Finds the example text view inside a list item and assigns it to the holder's tvExample, and
 * clears that field on unbind. A missing view or one of the wrong type fails while the binding is
 * built, and a second unbind throws IllegalStateException.
 */
package cn.edu.pellazo.lcell.reading.ui.vocabulary;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class TermsExampleAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TermsExampleAdapter.ViewHolder target;

  @UiThread
  public TermsExampleAdapter$ViewHolder_ViewBinding(TermsExampleAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvExample = Utils.findRequiredViewAsType(source, R.id.tv_example, "field 'tvExample'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TermsExampleAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvExample = null;
  }
}
