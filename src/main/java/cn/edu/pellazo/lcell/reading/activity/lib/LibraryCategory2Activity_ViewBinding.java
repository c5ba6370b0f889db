/*
 * Connects LibraryCategory2Activity's annotated fields and its click handler to views in its
 * layout, and undoes that in unbind. The one-argument constructor searches the activity's decor
 * view. The two-argument constructor looks up each required view by id, casts it to the field's
 * type, and installs click listeners that all forward to onViewClicked. The four clickable views
 * are kept in fields so that unbind can remove their listeners.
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
import cn.edu.pellazo.lcell.reading.view.DelEditText;

public class LibraryCategory2Activity_ViewBinding implements Unbinder {
  private LibraryCategory2Activity target;

  private View etSearchView;
  private View llReadTextView;
  private View llExtracurricularBooksView;
  private View llMediaResourceView;

  @UiThread
  public LibraryCategory2Activity_ViewBinding(LibraryCategory2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LibraryCategory2Activity_ViewBinding(final LibraryCategory2Activity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the given description, when the id is missing from the
    // layout, so every bound view must exist.
    view = Utils.findRequiredView(source, R.id.et_search, "field 'etSearch' and method 'onViewClicked'");
    target.etSearch = Utils.castView(view, R.id.et_search, "field 'etSearch'", DelEditText.class);
    etSearchView = view;
    // The debouncing listener ignores clicks that arrive before it re-enables itself on the main
    // thread, so a fast double tap does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.rvReadText = Utils.findRequiredViewAsType(source, R.id.rv_read_text, "field 'rvReadText'", RecyclerView.class);
    target.rvExtracurricularBooks = Utils.findRequiredViewAsType(source, R.id.rv_extracurricular_books, "field 'rvExtracurricularBooks'", RecyclerView.class);
    target.rvMedia = Utils.findRequiredViewAsType(source, R.id.rv_media_resource, "field 'rvMedia'", RecyclerView.class);
    // These containers are looked up only for clicks, and no field of the activity holds them.
    view = Utils.findRequiredView(source, R.id.ll_read_text, "method 'onViewClicked'");
    llReadTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_extracurricular_books, "method 'onViewClicked'");
    llExtracurricularBooksView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_media_resource, "method 'onViewClicked'");
    llMediaResourceView = view;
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
    LibraryCategory2Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so any later call fails the check above with
    // IllegalStateException.
    this.target = null;

    target.etSearch = null;
    target.mToolbar = null;
    target.rvReadText = null;
    target.rvExtracurricularBooks = null;
    target.rvMedia = null;

    // Removing the listeners means the views no longer hold references back to the activity.
    etSearchView.setOnClickListener(null);
    etSearchView = null;
    llReadTextView.setOnClickListener(null);
    llReadTextView = null;
    llExtracurricularBooksView.setOnClickListener(null);
    llExtracurricularBooksView = null;
    llMediaResourceView.setOnClickListener(null);
    llMediaResourceView = null;
  }
}
