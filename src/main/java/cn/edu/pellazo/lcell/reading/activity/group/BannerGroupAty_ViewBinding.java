/*
 * Connects BannerGroupAty's @BindView fields and its @OnClick handler to the views, as
 * ButterKnife.bind requires. The constructor looks up each view by id in a source view and stores
 * it in the matching field. It also wraps the join button's click in a debouncing listener that
 * forwards to onClick. unbind undoes all of this and can run only once.
 */
package cn.edu.pellazo.lcell.reading.activity.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.view.BookCoverView;

public class BannerGroupAty_ViewBinding implements Unbinder {
  private BannerGroupAty target;

  private View view2131820840;

  @UiThread
  public BannerGroupAty_ViewBinding(BannerGroupAty target) {
    // Uses the window's decor view as the root to search for the views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BannerGroupAty_ViewBinding(final BannerGroupAty target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type. The
    // quoted text names the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.aty_banner_group_toolbar, "field 'toolbar'", Toolbar.class);
    target.bookCoverView = Utils.findRequiredViewAsType(source, R.id.aty_banner_group_cover_view, "field 'bookCoverView'", BookCoverView.class);
    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.aty_banner_group_tv_group_name, "field 'tvGroupName'", TextView.class);
    target.tvJoin = Utils.findRequiredViewAsType(source, R.id.aty_banner_group_tv_join, "field 'tvJoin'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.aty_banner_group_tv_name, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.aty_banner_group_btn_join, "method 'onClick'");
    // The button is kept so that unbind can detach its listener.
    view2131820840 = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before forwarding to onClick.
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
    BannerGroupAty target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target, the fields and the listener releases the references between the
    // activity and its views.
    this.target = null;

    target.toolbar = null;
    target.bookCoverView = null;
    target.tvGroupName = null;
    target.tvJoin = null;
    target.tvName = null;

    view2131820840.setOnClickListener(null);
    view2131820840 = null;
  }
}
