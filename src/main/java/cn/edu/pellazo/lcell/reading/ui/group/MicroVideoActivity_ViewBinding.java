/*
 * Fills MicroVideoActivity's view fields from its layout and sends clicks on the search box, the
 * delete icon and the confirm button to the activity's single onClick(View). The one-argument
 * constructor searches the window's decor view and passes it to the two-argument constructor. That
 * constructor looks up each view by id, stores it on the target, and keeps the three clickable
 * views so unbind can detach their listeners later. unbind clears everything once; a second call
 * throws.
 */
package cn.edu.pellazo.lcell.reading.ui.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MicroVideoActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled here. unbind sets it back to null, and that is how a repeated
   * unbind is detected.
   */
  private MicroVideoActivity target;

  /**
   * Kept only so unbind can remove the click listener attached in the constructor; the same holds
   * for ivDeleteView and tvConfirmView.
   */
  private View etSearchView;

  private View ivDeleteView;

  private View tvConfirmView;

  @UiThread
  public MicroVideoActivity_ViewBinding(MicroVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MicroVideoActivity_ViewBinding(final MicroVideoActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rcvMicroVideo = Utils.findRequiredViewAsType(source, R.id.rcv_micro_video, "field 'rcvMicroVideo'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
    View view;
    // One lookup serves both the etSearch field and its click listener, so the description string
    // names both.
    view = Utils.findRequiredView(source, R.id.et_search, "field 'etSearch' and method 'onClick'");
    target.etSearch = Utils.castView(view, R.id.et_search, "field 'etSearch'", EditText.class);
    etSearchView = view;
    // All three listeners call the same target.onClick(v), so the activity has to tell the views
    // apart by the View it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onClick'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    ivDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tv_confirm is bound only for its click; no field on the target receives this view.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MicroVideoActivity target = this.target;
    // The target is cleared before any other work, so only the first call gets past this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rcvMicroVideo = null;
    target.refreshLayout = null;
    target.ivEmpty = null;
    target.etSearch = null;
    target.ivDelete = null;

    // Listeners are removed before the view references are dropped, because afterwards there is no
    // way left to reach them.
    etSearchView.setOnClickListener(null);

    etSearchView = null;
    ivDeleteView.setOnClickListener(null);

    ivDeleteView = null;
    tvConfirmView.setOnClickListener(null);

    tvConfirmView = null;
  }
}
