/*
 * Fills and clears the two TextView fields of MyWordDetailAdapter.MyViewHolder. The constructor
 * looks up both views in the row and stores them on the holder, and unbind drops them.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class MyWordDetailAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private MyWordDetailAdapter.MyViewHolder target;

  @UiThread
  public MyWordDetailAdapter$MyViewHolder_ViewBinding(MyWordDetailAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Lookup fails with an error naming the field if the layout lacks either id.
    target.tvSpell = Utils.findRequiredViewAsType(source, R.id.list_item_similar_tv_spell, "field 'tvSpell'", TextView.class);
    target.tvWord = Utils.findRequiredViewAsType(source, R.id.list_item_similar_tv_word, "field 'tvWord'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyWordDetailAdapter.MyViewHolder target = this.target;
    // A second unbind throws because the target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSpell = null;
    target.tvWord = null;
  }
}
