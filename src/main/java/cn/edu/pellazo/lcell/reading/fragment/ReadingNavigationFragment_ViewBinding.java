/*
 * Binds the four views that ReadingNavigationFragment declares with @BindView: both lists, the
 * content panel and the empty panel. It registers no listeners, so unbind() only nulls those
 * fields, and a second call throws because the target has already been cleared.
 */
package cn.edu.pellazo.lcell.reading.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class ReadingNavigationFragment_ViewBinding implements Unbinder {
  private ReadingNavigationFragment target;

  @UiThread
  public ReadingNavigationFragment_ViewBinding(ReadingNavigationFragment target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class throws here, naming the field from the description
    // string.
    target.rcvKnow = Utils.findRequiredViewAsType(source, R.id.rcv_reading_know, "field 'rcvKnow'", RecyclerView.class);
    target.rcvPoint = Utils.findRequiredViewAsType(source, R.id.rcv_reading_point, "field 'rcvPoint'", RecyclerView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_navigation_content, "field 'llContent'", LinearLayout.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadingNavigationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvKnow = null;
    target.rcvPoint = null;
    target.llContent = null;
    target.llEmpty = null;
  }
}
