/*
 * Connects WordInputAty to its layout. The root layout is bound both as a field and as a click
 * target, the input field is bound as a field only, and the confirm button as a click target only.
 * Both clicks go to the activity's onClick. unbind nulls the fields and removes both listeners,
 * and it may run only once.
 */
package cn.edu.pellazo.lcell.reading.ui.character;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class WordInputAty_ViewBinding implements Unbinder {
  private WordInputAty target;

  private View view2131822176;

  private View view2131822179;

  @UiThread
  public WordInputAty_ViewBinding(WordInputAty target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WordInputAty_ViewBinding(final WordInputAty target, View source) {
    this.target = target;

    View view;
    // The root is looked up once and serves two roles. It is cast to ConstraintLayout for the
    // field and kept as a plain view for its listener.
    view = Utils.findRequiredView(source, R.id.aty_word_input_constraint, "field 'root' and method 'onClick'");
    target.root = Utils.castView(view, R.id.aty_word_input_constraint, "field 'root'", ConstraintLayout.class);
    view2131822176 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The input gets no listener, so unbind only nulls it.
    target.etxtInput = Utils.findRequiredViewAsType(source, R.id.aty_word_input_etxt_input, "field 'etxtInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.aty_word_input_btn_sure, "method 'onClick'");
    view2131822179 = view;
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
    WordInputAty target = this.target;
    // Repeated unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.etxtInput = null;

    // Both kept views lose their listeners, so they stop calling the activity after unbind.
    view2131822176.setOnClickListener(null);
    view2131822176 = null;
    view2131822179.setOnClickListener(null);
    view2131822179 = null;
  }
}
