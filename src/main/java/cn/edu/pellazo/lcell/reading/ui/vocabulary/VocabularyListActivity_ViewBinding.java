/*
 * Assigns the six view fields of VocabularyListActivity by id and routes clicks on tv_manage,
 * ll_search and et_search to the activity's onClick through DebouncingOnClickListener, which
 * filters out rapid repeat clicks. Each of those three views is kept in a field so unbind can
 * remove its listener. Fields are cleared and listeners removed on unbind.
 */
package cn.edu.pellazo.lcell.reading.ui.vocabulary;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class VocabularyListActivity_ViewBinding implements Unbinder {
  private VocabularyListActivity target;

  private View viewTvManage;
  private View viewLlSearch;
  private View viewEtSearch;

  @UiThread
  public VocabularyListActivity_ViewBinding(VocabularyListActivity target) {
    // With no source given, lookups run in the activity window's decor view, so setContentView
    // must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VocabularyListActivity_ViewBinding(final VocabularyListActivity target, View source) {
    this.target = target;

    View view;
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.llTabLayout = Utils.findRequiredViewAsType(source, R.id.ll_tab_layout, "field 'llTabLayout'", LinearLayout.class);
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // tv_manage is looked up once as a plain View, so the same view serves as the click source
    // and, after the cast, as the tvManage field.
    view = Utils.findRequiredView(source, R.id.tv_manage, "field 'tvManage' and method 'onClick'");
    target.tvManage = Utils.castView(view, R.id.tv_manage, "field 'tvManage'", TextView.class);
    viewTvManage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // ll_search and et_search are only click sources with no matching field; both forward to the
    // same onClick, which tells them apart by id.
    view = Utils.findRequiredView(source, R.id.ll_search, "method 'onClick'");
    viewLlSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_search, "method 'onClick'");
    viewEtSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VocabularyListActivity target = this.target;
    // Works once only: target is cleared first, so a repeated call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.llTabLayout = null;
    target.flContainer = null;
    target.mToolbar = null;
    target.tvManage = null;

    // Removing each listener drops the views' hold on the activity through the anonymous click
    // classes; then the stored view references are cleared too.
    viewTvManage.setOnClickListener(null);
    viewTvManage = null;
    viewLlSearch.setOnClickListener(null);
    viewLlSearch = null;
    viewEtSearch.setOnClickListener(null);
    viewEtSearch = null;
  }
}
