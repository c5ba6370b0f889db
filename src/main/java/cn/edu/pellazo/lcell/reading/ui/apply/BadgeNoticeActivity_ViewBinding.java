package cn.edu.pellazo.lcell.reading.ui.apply;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class BadgeNoticeActivity_ViewBinding implements Unbinder {
  private BadgeNoticeActivity target;

  private View viewEmptyImg;

  private View viewEmptyText;

  @UiThread
  public BadgeNoticeActivity_ViewBinding(BadgeNoticeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BadgeNoticeActivity_ViewBinding(final BadgeNoticeActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.empty_img, "method 'onClick'");
    viewEmptyImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.empty_text, "method 'onClick'");
    viewEmptyText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BadgeNoticeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.llEmpty = null;

    viewEmptyImg.setOnClickListener(null);
    viewEmptyImg = null;
    viewEmptyText.setOnClickListener(null);
    viewEmptyText = null;
  }
}
