/*
 * Copies three views from the fragment's inflated layout into its annotated fields, and nulls them
 * again on unbind. The fragment creates this binding through ButterKnife.bind in onCreateView and
 * releases it in onDestroyView.
 */
package cn.edu.pellazo.lcell.reading.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class LibraryVideoFragment_ViewBinding implements Unbinder {
  private LibraryVideoFragment target;

  @UiThread
  public LibraryVideoFragment_ViewBinding(LibraryVideoFragment target, View source) {
    this.target = target;

    // Looks up each view by id and casts it to the field type, failing if the id is absent or the
    // type differs.
    target.rcvMicroVideo = Utils.findRequiredViewAsType(source, R.id.rcv_micro_video, "field 'rcvMicroVideo'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.rl_empty, "field 'ivEmpty'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LibraryVideoFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvMicroVideo = null;
    target.refreshLayout = null;
    target.ivEmpty = null;
  }
}
