/*
 * Binds the four views of one score row to the holder's fields by resource id and clears them
 * again on unbind. Each required lookup throws if the id is missing from the inflated layout, so a
 * layout without one of these ids fails as soon as the holder is created.
 */
package cn.edu.pellazo.lcell.reading.ui.write;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

import com.warkiz.widget.IndicatorSeekBar;

public class UnitDimensionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UnitDimensionAdapter.ViewHolder target;

  @UiThread
  public UnitDimensionAdapter$ViewHolder_ViewBinding(UnitDimensionAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", IndicatorSeekBar.class);
    target.etScore = Utils.findRequiredViewAsType(source, R.id.et_score, "field 'etScore'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnitDimensionAdapter.ViewHolder target = this.target;
    // A second unbind fails here because the line below clears the stored holder first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the row's views so that the holder no longer keeps them alive.
    target.tvTitle = null;
    target.tvContent = null;
    target.seekBar = null;
    target.etScore = null;
  }
}
