/*
 * Binds WordStoryAty's title and picture views into its fields and routes the back icon, the back
 * button and the continue button to its onClick. All lookups happen once in the constructor.
 * unbind reverses them and throws if it is called a second time.
 */
package cn.edu.pellazo.lcell.reading.ui.character;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class WordStoryAty_ViewBinding implements Unbinder {
  private WordStoryAty target;

  private View view2131297214;

  private View view2131296501;

  private View view2131296500;

  @UiThread
  public WordStoryAty_ViewBinding(WordStoryAty target) {
    // The search root is the decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WordStoryAty_ViewBinding(final WordStoryAty target, View source) {
    this.target = target;

    View view;
    // Throws, naming the quoted field, if the id is missing or the view's type differs.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.aty_word_story_tv_title, "field 'tvTitle'", TextView.class);
    target.imgvPicture = Utils.findRequiredViewAsType(source, R.id.aty_word_story_imgv_picture, "field 'imgvPicture'", ImageView.class);
    // Looks up aty_word_detail_imgv_back in this layout, the same id the activity's onClick
    // switches on.
    view = Utils.findRequiredView(source, R.id.aty_word_detail_imgv_back, "method 'onClick'");
    view2131297214 = view;
    // Debounced so rapid repeated taps run onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.aty_word_story_btn_back, "method 'onClick'");
    view2131296501 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.aty_word_story_btn_continue, "method 'onClick'");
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
    WordStoryAty target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail at the check above.
    this.target = null;

    target.tvTitle = null;
    target.imgvPicture = null;

    // Removing the listeners releases the anonymous classes that hold the activity.
    view2131297214.setOnClickListener(null);
    view2131297214 = null;
    view2131296501.setOnClickListener(null);
    view2131296501 = null;
    view2131296500.setOnClickListener(null);
    view2131296500 = null;
  }
}
