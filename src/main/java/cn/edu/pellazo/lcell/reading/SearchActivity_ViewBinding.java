/*
 * Links SearchActivity to its layout: it looks up the root layout, the search edit box and the
 * back icon, stores them in the activity's fields, and sends clicks on the edit box, back icon,
 * search button and fragment container to SearchActivity.onClick. unbind clears those fields and
 * listeners, and it may run only once.
 */
package cn.edu.pellazo.lcell.reading;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.view.DelEditText;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  private View etSearchView;
  private View ivSearchBackView;
  private View rlActionSearchView;
  private View flContainerView;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // Searches the whole window by using its decor view as the root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails at once if the layout lacks one of these ids, so the activity never
    // runs with a null bound field.
    target.mSearchActivityRl = Utils.findRequiredViewAsType(source, R.id.rl_search_activity, "field 'mSearchActivityRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.et_search, "field 'mSearchEt' and method 'onClick'");
    target.mSearchEt = Utils.castView(view, R.id.et_search, "field 'mSearchEt'", DelEditText.class);
    etSearchView = view;
    // Each listener is a debouncing listener, which suppresses rapid repeated clicks before
    // calling onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_search_back, "field 'ivBack'", ImageView.class);
    ivSearchBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_action_search, "method 'onClick'");
    rlActionSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_container, "method 'onClick'");
    flContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchActivityRl = null;
    target.mSearchEt = null;
    target.ivBack = null;

    // Removing the listeners stops the views from keeping a reference to the activity through the
    // click callbacks.
    etSearchView.setOnClickListener(null);
    etSearchView = null;
    ivSearchBackView.setOnClickListener(null);
    ivSearchBackView = null;
    rlActionSearchView.setOnClickListener(null);
    rlActionSearchView = null;
    flContainerView.setOnClickListener(null);
    flContainerView = null;
  }
}
