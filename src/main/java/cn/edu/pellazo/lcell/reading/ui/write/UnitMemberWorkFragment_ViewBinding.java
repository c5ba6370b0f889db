/*
 * Assigns UnitMemberWorkFragment's annotated view fields from the inflated layout and sends taps
 * on the unit info view to the fragment's onClick. unbind undoes both, setting the fields back to
 * null and removing the click listener.
 */
package cn.edu.pellazo.lcell.reading.ui.write;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class UnitMemberWorkFragment_ViewBinding implements Unbinder {
  private UnitMemberWorkFragment target;

  /**
   * Kept so that unbind can remove the click listener.
   */
  private View checkUnitInfoView;

  @UiThread
  public UnitMemberWorkFragment_ViewBinding(final UnitMemberWorkFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if its id is missing from the layout or has the wrong
    // type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.llAudioContainer = Utils.findRequiredViewAsType(source, R.id.ll_audio_container, "field 'llAudioContainer'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.check_unit_info, "field 'checkUnitInfo' and method 'onClick'");
    target.checkUnitInfo = Utils.castView(view, R.id.check_unit_info, "field 'checkUnitInfo'", TextView.class);
    checkUnitInfoView = view;
    // DebouncingOnClickListener filters out rapid repeat taps before calling the fragment's
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    UnitMemberWorkFragment target = this.target;
    // A second unbind throws, because the target has already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvContent = null;
    target.recyclerView = null;
    target.llAudioContainer = null;
    target.checkUnitInfo = null;

    checkUnitInfoView.setOnClickListener(null);
    checkUnitInfoView = null;
  }
}
