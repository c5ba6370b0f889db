/*
 * Binds views from a RecommendReadingActivity layout into the activity's fields and routes clicks
 * on four views to its onClick, then undoes both in unbind. The constructor finds each view by id
 * in the given root view and casts it when the field has a type. It also keeps its own reference
 * to each clickable view. unbind uses those references to detach the listeners, including the one
 * on tv_search, which has no activity field. Construct once and unbind once; a second unbind
 * throws.
 */
package cn.edu.pellazo.lcell.reading.activity.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class RecommendReadingActivity_ViewBinding implements Unbinder {
  private RecommendReadingActivity target;

  /**
   * Held apart from the activity's fields so unbind can clear listeners even on views the activity
   * does not keep.
   */
  private View mEtSearchView;
  private View mTvManageView;
  private View mTvDeleteView;
  private View mTvSearchView;

  @UiThread
  public RecommendReadingActivity_ViewBinding(RecommendReadingActivity target) {
    // The window's decor view is the root, so an id anywhere in the activity's window is found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecommendReadingActivity_ViewBinding(final RecommendReadingActivity target, View source) {
    this.target = target;

    View view;
    target.rcvRecommend = Utils.findRequiredViewAsType(source, R.id.rcv_Recommend_reading, "field 'rcvRecommend'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.et_recommend_search, "field 'etSearch' and method 'onClick'");
    target.etSearch = Utils.castView(view, R.id.et_recommend_search, "field 'etSearch'", EditText.class);
    mEtSearchView = view;
    // ButterKnife's debouncing listener ignores further clicks until the current one has been
    // handled, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_recommend_empty, "field 'tvEmpty'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_manage, "field 'tvManage' and method 'onClick'");
    target.tvManage = Utils.castView(view, R.id.tv_manage, "field 'tvManage'", TextView.class);
    mTvManageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onClick'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    mTvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound only for its click: no activity field receives this view.
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onClick'");
    mTvSearchView = view;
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
    RecommendReadingActivity target = this.target;
    // A second call fails loudly instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvRecommend = null;
    target.etSearch = null;
    target.tvEmpty = null;
    target.tvManage = null;
    target.tvDelete = null;

    // Removing the listeners drops their anonymous classes' references to the activity, which the
    // views would otherwise still hold.
    mEtSearchView.setOnClickListener(null);
    mEtSearchView = null;
    mTvManageView.setOnClickListener(null);
    mTvManageView = null;
    mTvDeleteView.setOnClickListener(null);
    mTvDeleteView = null;
    mTvSearchView.setOnClickListener(null);
    mTvSearchView = null;
  }
}
