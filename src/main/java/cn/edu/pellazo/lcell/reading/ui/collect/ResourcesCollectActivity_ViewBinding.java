/*
 * Connects ResourcesCollectActivity's annotated fields and click handler to the views in its
 * layout. The constructor finds each view, stores it into the activity's field, and for five views
 * installs a listener that forwards the click to onViewClicked. It keeps its own reference to each
 * of those five views so unbind can remove the listeners later. unbind reverses all of this and
 * may run only once.
 */
package cn.edu.pellazo.lcell.reading.ui.collect;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class ResourcesCollectActivity_ViewBinding implements Unbinder {
  private ResourcesCollectActivity target;

  /**
   * Each of these five fields holds a view that got a click listener, kept only so unbind can
   * detach it; flContainer has no listener and so no field here.
   */
  private View view2131820887;

  private View view2131821725;

  private View view2131820780;

  private View view2131821353;

  private View view2131821354;

  @UiThread
  public ResourcesCollectActivity_ViewBinding(ResourcesCollectActivity target) {
    // With only the activity given, lookups start from the window's decor view, which contains the
    // content set by setContentView, so this must run after that call.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResourcesCollectActivity_ViewBinding(final ResourcesCollectActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field and method when the id is missing from
    // the layout, rather than leaving the field null.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    // castView checks that the found view is an ImageView, so a view of another type also fails at
    // bind time.
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131820887 = view;
    // DebouncingOnClickListener drops further clicks until the main thread has handled the first,
    // so a quick double tap on back or manage reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_manage, "field 'tvManage' and method 'onViewClicked'");
    target.tvManage = Utils.castView(view, R.id.tv_manage, "field 'tvManage'", TextView.class);
    view2131821725 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The container only needs a typed lookup because it is never clicked.
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
    // The three search views have no field in the activity; they are found only so the click
    // forwarding can be attached.
    view = Utils.findRequiredView(source, R.id.rl_search, "method 'onViewClicked'");
    view2131820780 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_search, "method 'onViewClicked'");
    view2131821353 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_search, "method 'onViewClicked'");
    view2131821354 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ResourcesCollectActivity target = this.target;
    // Clearing target before anything else makes a second unbind throw here instead of running on
    // fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvManage = null;
    target.flContainer = null;

    // Removing the listeners breaks the views' references to the anonymous listeners, each of
    // which holds the activity.
    view2131820887.setOnClickListener(null);
    view2131820887 = null;
    view2131821725.setOnClickListener(null);
    view2131821725 = null;
    view2131820780.setOnClickListener(null);
    view2131820780 = null;
    view2131821353.setOnClickListener(null);
    view2131821353 = null;
    view2131821354.setOnClickListener(null);
    view2131821354 = null;
  }
}
