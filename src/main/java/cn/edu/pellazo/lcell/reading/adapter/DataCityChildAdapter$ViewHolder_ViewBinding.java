/*
 * Connects a DataCityChildAdapter.ViewHolder to the views of one inflated row with Butter Knife.
 * The constructor fills the holder's three view fields and routes clicks on the checkbox image to
 * the holder's onClick through a debouncing listener. unbind reverses this by clearing the fields
 * and the listener; it may run once, and a second call throws IllegalStateException.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class DataCityChildAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DataCityChildAdapter.ViewHolder target;

  /**
   * Kept so unbind can remove the click listener from the checkbox view.
   */
  private View view2131822339;

  @UiThread
  public DataCityChildAdapter$ViewHolder_ViewBinding(final DataCityChildAdapter.ViewHolder target,
                                                     View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing from source or the view is not of the stated
    // type.
    target.textName = Utils.findRequiredViewAsType(source, R.id.tv_material_name, "field 'textName'", TextView.class);
    target.tvPush = Utils.findRequiredViewAsType(source, R.id.item_list_child_data_city_tv_push, "field 'tvPush'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_checkbox, "field 'checkBoxIv' and method 'onClick'");
    target.checkBoxIv = Utils.castView(view, R.id.iv_checkbox, "field 'checkBoxIv'", ImageView.class);
    view2131822339 = view;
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
    DataCityChildAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind fail the null check above.
    this.target = null;

    target.textName = null;
    target.tvPush = null;
    target.checkBoxIv = null;

    view2131822339.setOnClickListener(null);
    view2131822339 = null;
  }
}
