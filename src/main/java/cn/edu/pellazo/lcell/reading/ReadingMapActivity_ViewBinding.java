/*
 * Binds ReadingMapActivity's four RelativeLayout fields from the layout and sends clicks on each
 * of them to the activity's onClick. Each view is looked up as required, cast into its field and
 * given a DebouncingOnClickListener. The view is also kept here so unbind can detach that
 * listener. unbind clears the fields and listeners once, and a second call throws.
 */
package cn.edu.pellazo.lcell.reading;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ReadingMapActivity_ViewBinding implements Unbinder {
  private ReadingMapActivity target;

  private View view_rl_map_character_wall;

  private View view_rl_map_sentence;

  private View view_rl_map_word;

  private View view_rl_map_await;

  @UiThread
  public ReadingMapActivity_ViewBinding(ReadingMapActivity target) {
    // Uses the window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReadingMapActivity_ViewBinding(final ReadingMapActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the quoted description names the field and
    // method in the error.
    view = Utils.findRequiredView(source, R.id.rl_map_character_wall, "field 'rlCharWall' and method 'onClick'");
    target.rlCharWall = Utils.castView(view, R.id.rl_map_character_wall, "field 'rlCharWall'", RelativeLayout.class);
    view_rl_map_character_wall = view;
    // The debouncing listener drops a click that arrives before the main thread has re-enabled
    // clicks after the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_map_sentence, "field 'rlSentence' and method 'onClick'");
    target.rlSentence = Utils.castView(view, R.id.rl_map_sentence, "field 'rlSentence'", RelativeLayout.class);
    view_rl_map_sentence = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_map_word, "field 'rlWord' and method 'onClick'");
    target.rlWord = Utils.castView(view, R.id.rl_map_word, "field 'rlWord'", RelativeLayout.class);
    view_rl_map_word = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_map_await, "field 'rlWait' and method 'onClick'");
    target.rlWait = Utils.castView(view, R.id.rl_map_await, "field 'rlWait'", RelativeLayout.class);
    view_rl_map_await = view;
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
    ReadingMapActivity target = this.target;
    // Clearing target first makes any later unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlCharWall = null;
    target.rlSentence = null;
    target.rlWord = null;
    target.rlWait = null;

    // Listeners are removed so the views no longer call into the activity.
    view_rl_map_character_wall.setOnClickListener(null);
    view_rl_map_character_wall = null;
    view_rl_map_sentence.setOnClickListener(null);
    view_rl_map_sentence = null;
    view_rl_map_word.setOnClickListener(null);
    view_rl_map_word = null;
    view_rl_map_await.setOnClickListener(null);
    view_rl_map_await = null;
  }
}
