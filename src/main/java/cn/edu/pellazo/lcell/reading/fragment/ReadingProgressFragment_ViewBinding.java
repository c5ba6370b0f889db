/*
 * Connects ReadingProgressFragment's rcvProgress field to its view. The constructor looks the
 * field up in the inflated layout, and unbind clears it.
 */
package cn.edu.pellazo.lcell.reading.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class ReadingProgressFragment_ViewBinding implements Unbinder {
  private ReadingProgressFragment target;

  @UiThread
  public ReadingProgressFragment_ViewBinding(ReadingProgressFragment target, View source) {
    this.target = target;

    // Fails if the layout lacks this id or the view is not a RecyclerView.
    target.rcvProgress = Utils.findRequiredViewAsType(source, R.id.rcv_reading_progress, "field 'rcvProgress'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadingProgressFragment target = this.target;
    // A second unbind throws, which is why the fragment nulls mUnbinder after calling it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvProgress = null;
  }
}
