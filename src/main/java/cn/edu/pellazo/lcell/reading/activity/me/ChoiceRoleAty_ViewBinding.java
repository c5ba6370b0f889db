/*
 * Wires ChoiceRoleAty's two role buttons to its onClick(View) and undoes that wiring in unbind().
 * The one-argument constructor searches the whole window decor view. Each view is looked up as
 * required, so a missing id makes binding fail instead of leaving a null.
 */
package cn.edu.pellazo.lcell.reading.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class ChoiceRoleAty_ViewBinding implements Unbinder {
  private ChoiceRoleAty target;

  private View view2131820946;

  private View view2131820947;

  @UiThread
  public ChoiceRoleAty_ViewBinding(ChoiceRoleAty target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChoiceRoleAty_ViewBinding(final ChoiceRoleAty target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.aty_choice_role_tv_teacher, "method 'onClick'");
    view2131820946 = view;
    // DebouncingOnClickListener drops repeated taps in quick succession, so a double tap does not
    // start two logins.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.aty_choice_role_tv_student, "method 'onClick'");
    view2131820947 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // unbind() may run only once; a second call throws. Clearing the listeners stops the views
    // from holding the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131820946.setOnClickListener(null);
    view2131820946 = null;
    view2131820947.setOnClickListener(null);
    view2131820947 = null;
  }
}
