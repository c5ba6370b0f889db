/*
 * Finds three required views under a root view and stores them in fields of
 * UnitTextbookDetailActivity, then sets those fields back to null on unbind. The one-argument
 * constructor uses the window's decor view as that root, and unbind can succeed only once.
 */
package cn.edu.pellazo.lcell.reading.ui.write;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class UnitTextbookDetailActivity_ViewBinding implements Unbinder {
  private UnitTextbookDetailActivity target;

  @UiThread
  public UnitTextbookDetailActivity_ViewBinding(UnitTextbookDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UnitTextbookDetailActivity_ViewBinding(UnitTextbookDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view has another type, and the
    // quoted text names the field in that error.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_wrong_statistics, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_wrong_statistics, "field 'tabLayout'", TabLayout.class);
    target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnitTextbookDetailActivity target = this.target;
    // target is cleared by the first unbind, so a second call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabLayout = null;
    target.rl_back = null;
  }
}
