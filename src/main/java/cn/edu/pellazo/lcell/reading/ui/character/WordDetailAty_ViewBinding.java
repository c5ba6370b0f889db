/*
 * Connects WordDetailAty to its layout. The constructor looks up thirteen views by id, checks
 * their types and stores them in the activity's fields. It also sends taps on the back image and
 * the continue button to the activity's onClick. unbind nulls those fields and removes both click
 * listeners, and it may run only once.
 */
package cn.edu.pellazo.lcell.reading.ui.character;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class WordDetailAty_ViewBinding implements Unbinder {
  private WordDetailAty target;

  /**
   * The views that got click listeners are kept so unbind can remove those listeners.
   */
  private View view2131822154;

  private View view2131822175;

  @UiThread
  public WordDetailAty_ViewBinding(WordDetailAty target) {
    // With no explicit source, views are looked up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WordDetailAty_ViewBinding(final WordDetailAty target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, so a layout change
    // breaks binding at once.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.aty_word_detail_tv_title, "field 'tvTitle'", TextView.class);
    target.imgvWord = Utils.findRequiredViewAsType(source, R.id.aty_word_detail_imgv_word, "field 'imgvWord'", ImageView.class);
    target.tvSpell = Utils.findRequiredViewAsType(source, R.id.aty_word_detail_tv_spell, "field 'tvSpell'", TextView.class);
    target.tvStructure = Utils.findRequiredViewAsType(source, R.id.aty_word_detail_tv_structure, "field 'tvStructure'", TextView.class);
    target.tvPart = Utils.findRequiredViewAsType(source, R.id.aty_word_detail_tv_part, "field 'tvPart'", TextView.class);
    target.tvSimilar = Utils.findRequiredViewAsType(source, R.id.aty_word_detail_tv_similar, "field 'tvSimilar'", TextView.class);
    target.tvDraw = Utils.findRequiredViewAsType(source, R.id.aty_word_detail_tv_draw, "field 'tvDraw'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.aty_word_detail_recycler_words, "field 'recyclerView'", RecyclerView.class);
    target.tvWordTwo = Utils.findRequiredViewAsType(source, R.id.aty_word_detail_tv_word_two, "field 'tvWordTwo'", TextView.class);
    target.tvWordMeaning = Utils.findRequiredViewAsType(source, R.id.aty_word_detail_tv_word_meaning, "field 'tvWordMeaning'", TextView.class);
    target.tvLabelTwo = Utils.findRequiredViewAsType(source, R.id.aty_word_detail_tv_label_two, "field 'tvLabelTwo'", TextView.class);
    target.tvWordOther = Utils.findRequiredViewAsType(source, R.id.aty_word_detail_tv_word_other, "field 'tvWordOther'", TextView.class);
    target.tvOtherMeaning = Utils.findRequiredViewAsType(source, R.id.aty_word_detail_tv_word_other_meaning, "field 'tvOtherMeaning'", TextView.class);
    // Both views route to the same onClick, which tells them apart by id.
    view = Utils.findRequiredView(source, R.id.aty_word_detail_imgv_back, "method 'onClick'");
    view2131822154 = view;
    // The debouncing listener drops a click that comes right after another, so a double tap does
    // not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.aty_word_detail_btn_continue, "method 'onClick'");
    view2131822175 = view;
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
    WordDetailAty target = this.target;
    // Repeated unbind throws because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.imgvWord = null;
    target.tvSpell = null;
    target.tvStructure = null;
    target.tvPart = null;
    target.tvSimilar = null;
    target.tvDraw = null;
    target.recyclerView = null;
    target.tvWordTwo = null;
    target.tvWordMeaning = null;
    target.tvLabelTwo = null;
    target.tvWordOther = null;
    target.tvOtherMeaning = null;

    // Removing the listeners stops the views from calling back into the activity after unbind.
    view2131822154.setOnClickListener(null);
    view2131822154 = null;
    view2131822175.setOnClickListener(null);
    view2131822175 = null;
  }
}
