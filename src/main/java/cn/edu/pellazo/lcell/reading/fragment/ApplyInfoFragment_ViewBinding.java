/*
 * Fills the three @BindView fields of ApplyInfoFragment from its inflated view and clears them
 * again. The constructor looks each view up by id and type, throwing if one is missing or of the
 * wrong class; unbind nulls the fields and drops the target.
 */
package cn.edu.pellazo.lcell.reading.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ApplyInfoFragment_ViewBinding implements Unbinder {
  private ApplyInfoFragment target;

  @UiThread
  public ApplyInfoFragment_ViewBinding(ApplyInfoFragment target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_apply_fragment, "field 'mListView'", ListView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'mEmptyView'", ImageView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_apply_info, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplyInfoFragment target = this.target;
    // A second unbind call fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mEmptyView = null;
    target.smartRefreshLayout = null;
  }
}
