/*
 * Looks up the fragment's two views by id, assigns them to its fields, and clears them on unbind.
 * ButterKnife.bind in the fragment yields this object as its Unbinder.
 */
package cn.edu.pellazo.lcell.reading.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class NewWallOfWorkGroupFragment_ViewBinding implements Unbinder {
  private NewWallOfWorkGroupFragment target;

  @UiThread
  public NewWallOfWorkGroupFragment_ViewBinding(NewWallOfWorkGroupFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // message names the field.
    target.wallOfWorkMessage = Utils.findRequiredViewAsType(source, R.id.wall_of_work_message, "field 'wallOfWorkMessage'", TextView.class);
    target.wallOfWorkGroupContainer = Utils.findRequiredViewAsType(source, R.id.wall_of_work_group_container, "field 'wallOfWorkGroupContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewWallOfWorkGroupFragment target = this.target;
    // A second unbind throws, because target was nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wallOfWorkMessage = null;
    target.wallOfWorkGroupContainer = null;
  }
}
