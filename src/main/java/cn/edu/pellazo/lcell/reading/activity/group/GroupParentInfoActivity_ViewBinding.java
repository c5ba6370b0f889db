/*
 * Binds GroupParentInfoActivity's four text view fields to their layout ids. Nothing else is
 * wired. unbind clears the target and the fields, throwing if called twice.
 */
package cn.edu.pellazo.lcell.reading.activity.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class GroupParentInfoActivity_ViewBinding implements Unbinder {
  private GroupParentInfoActivity target;

  @UiThread
  public GroupParentInfoActivity_ViewBinding(GroupParentInfoActivity target) {
    // Searches from the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupParentInfoActivity_ViewBinding(GroupParentInfoActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view is not a TextView, naming the field in
    // the message.
    target.tvPlace = Utils.findRequiredViewAsType(source, R.id.tv_group_parent_info_place, "field 'tvPlace'", TextView.class);
    target.tvSchool = Utils.findRequiredViewAsType(source, R.id.tv_group_parent_info_school, "field 'tvSchool'", TextView.class);
    target.tvGrade = Utils.findRequiredViewAsType(source, R.id.tv_group_parent_info_grade, "field 'tvGrade'", TextView.class);
    target.tvClass = Utils.findRequiredViewAsType(source, R.id.tv_group_parent_info_class, "field 'tvClass'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupParentInfoActivity target = this.target;
    // After the first unbind, target is null, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPlace = null;
    target.tvSchool = null;
    target.tvGrade = null;
    target.tvClass = null;
  }
}
