/*
 * Looks up the five views of a SteadyAdapter semester row (grade text, catalog RecyclerView,
 * semester container and two grade images) and stores them in the holder; unbind nulls them so the
 * holder no longer references those views.
 */
package cn.edu.pellazo.lcell.reading.ui.character;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class SteadyAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SteadyAdapter.ViewHolder target;

  @UiThread
  public SteadyAdapter$ViewHolder_ViewBinding(SteadyAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if its id is absent from the row layout or the view
    // has a different type, so a layout change must keep all five ids and types.
    target.tvGrade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'tvGrade'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.rlSemester = Utils.findRequiredViewAsType(source, R.id.rl_semester, "field 'rlSemester'", RelativeLayout.class);
    target.ivGradeLeft = Utils.findRequiredViewAsType(source, R.id.iv_grade_left, "field 'ivGradeLeft'", ImageView.class);
    target.ivGradeRight = Utils.findRequiredViewAsType(source, R.id.iv_grade_right, "field 'ivGradeRight'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SteadyAdapter.ViewHolder target = this.target;
    // Calling unbind twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGrade = null;
    target.recyclerView = null;
    target.rlSemester = null;
    target.ivGradeLeft = null;
    target.ivGradeRight = null;
  }
}
