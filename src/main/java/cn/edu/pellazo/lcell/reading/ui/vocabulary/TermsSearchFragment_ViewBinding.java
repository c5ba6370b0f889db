/*
 * Binds the search fragment's list view and its empty-state layout from an inflated layout view,
 * and clears both again when unbind is called.
 */
package cn.edu.pellazo.lcell.reading.ui.vocabulary;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

/**
 * Binding code that assigns the annotated view fields of TermsSearchFragment.
 */
public class TermsSearchFragment_ViewBinding implements Unbinder {
  private TermsSearchFragment target;

  @UiThread
  public TermsSearchFragment_ViewBinding(TermsSearchFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type. The quoted field name goes into that error message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TermsSearchFragment target = this.target;
    // A second unbind fails at once. The target reference is dropped before the fields are
    // cleared, so afterwards the binding holds nothing of the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.llEmpty = null;
  }
}
