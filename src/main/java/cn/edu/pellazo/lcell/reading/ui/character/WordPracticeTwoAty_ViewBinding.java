/*
 * Wires WordPracticeTwoAty's views and clicks once the layout exists. The constructor stores the
 * content EditText and the number TextView in the activity's fields. It routes the back icon, the
 * back button and the continue button to the activity's single onClick, which tells them apart by
 * view id. unbind reverses all of this and may run only once.
 */
package cn.edu.pellazo.lcell.reading.ui.character;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class WordPracticeTwoAty_ViewBinding implements Unbinder {
  private WordPracticeTwoAty target;

  private View view2131297213;

  private View view2131296501;

  private View view2131296499;

  @UiThread
  public WordPracticeTwoAty_ViewBinding(WordPracticeTwoAty target) {
    // Searches from the window's decor view, so setContentView must already have run or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WordPracticeTwoAty_ViewBinding(final WordPracticeTwoAty target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is absent or its view has another type, and the quoted
    // text names the field in that error.
    target.etxtContent = Utils.findRequiredViewAsType(source, R.id.aty_word_practice_two_etxt_content, "field 'etxtContent'", EditText.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.aty_word_practice_two_tv_number, "field 'tvNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.aty_word_practice_two_imgv_back, "method 'onClick'");
    view2131297213 = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap acts once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.aty_word_practice_two_btn_back, "method 'onClick'");
    view2131296501 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.aty_word_practice_two_btn_continue, "method 'onClick'");
    view2131296499 = view;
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
    WordPracticeTwoAty target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind fail at the check above.
    this.target = null;

    target.etxtContent = null;
    target.tvNumber = null;

    // Removing the listeners stops the views from holding the anonymous classes that reference the
    // activity.
    view2131297213.setOnClickListener(null);
    view2131297213 = null;
    view2131296501.setOnClickListener(null);
    view2131296501 = null;
    view2131296499.setOnClickListener(null);
    view2131296499 = null;
  }
}
