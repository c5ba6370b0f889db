/*
 * Binds WordSentenceAty's title text and its example and chapter lists into the activity's fields.
 * It sends the back icon, the back button and the continue button to the activity's shared
 * onClick, which tells them apart by view id. unbind clears the fields and the listeners and works
 * only once per binding.
 */
package cn.edu.pellazo.lcell.reading.ui.character;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.widget.LinearListView;

public class WordSentenceAty_ViewBinding implements Unbinder {
  private WordSentenceAty target;

  private View view2131297214;

  private View view2131296501;

  private View view2131296500;

  @UiThread
  public WordSentenceAty_ViewBinding(WordSentenceAty target) {
    // Uses the window's decor view as the search root, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WordSentenceAty_ViewBinding(final WordSentenceAty target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or its view is not of the expected type, and
    // the message names the quoted field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.aty_word_sentence_tv_title, "field 'tvTitle'", TextView.class);
    target.listExample = Utils.findRequiredViewAsType(source, R.id.aty_word_sentence_list_example, "field 'listExample'", LinearListView.class);
    target.listChapter = Utils.findRequiredViewAsType(source, R.id.aty_word_sentence_list_chapter, "field 'listChapter'", LinearListView.class);
    view = Utils.findRequiredView(source, R.id.aty_word_sentence_imgv_back, "method 'onClick'");
    view2131297214 = view;
    // Debounced so a double tap counts once, which keeps continue from opening the practice screen
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.aty_word_sentence_btn_back, "method 'onClick'");
    view2131296501 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.aty_word_sentence_btn_continue, "method 'onClick'");
    view2131296500 = view;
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
    WordSentenceAty target = this.target;
    // Clearing target first makes a repeated unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.listExample = null;
    target.listChapter = null;

    // Removing the listeners releases the anonymous classes that hold the activity.
    view2131297214.setOnClickListener(null);
    view2131297214 = null;
    view2131296501.setOnClickListener(null);
    view2131296501 = null;
    view2131296500.setOnClickListener(null);
    view2131296500 = null;
  }
}
