/*
 * Connects LibraryCategoryActivity's annotated fields and click handler to views found under a
 * source view, and undoes that connection on unbind. The one-argument constructor uses the
 * activity window's decor view as the source. Both section header views send their clicks to
 * onViewClicked, and their references are kept so unbind can detach the listeners.
 */
package cn.edu.pellazo.lcell.reading.activity.lib;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class LibraryCategoryActivity_ViewBinding implements Unbinder {
  private LibraryCategoryActivity target;

  private View view7f0c00a5;

  private View view7f0c00a6;

  @UiThread
  public LibraryCategoryActivity_ViewBinding(LibraryCategoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LibraryCategoryActivity_ViewBinding(final LibraryCategoryActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type, naming the
    // field in the message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRvTeaching = Utils.findRequiredViewAsType(source, R.id.rv_teaching, "field 'mRvTeaching'", RecyclerView.class);
    target.mRvClassic = Utils.findRequiredViewAsType(source, R.id.rv_classic, "field 'mRvClassic'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_teaching, "method 'onViewClicked'");
    view7f0c00a5 = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a rapid double tap
    // calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_classic, "method 'onViewClicked'");
    view7f0c00a6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LibraryCategoryActivity target = this.target;
    // The target is cleared on the first unbind, so a second call throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRvTeaching = null;
    target.mRvClassic = null;

    view7f0c00a5.setOnClickListener(null);
    view7f0c00a5 = null;
    view7f0c00a6.setOnClickListener(null);
    view7f0c00a6 = null;
  }
}
