/*
 * Fills the four view fields of a SearchLibraryBookAdapter.ViewHolder from its row view and clears
 * them again on unbind. The cover and both text views are looked up with their type checked, while
 * the divider line is kept as a plain View.
 */
package cn.edu.pellazo.lcell.reading.ui.library;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class SearchLibraryBookAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SearchLibraryBookAdapter.ViewHolder target;

  @UiThread
  public SearchLibraryBookAdapter$ViewHolder_ViewBinding(SearchLibraryBookAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvPublish = Utils.findRequiredViewAsType(source, R.id.tv_publish, "field 'tvPublish'", TextView.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchLibraryBookAdapter.ViewHolder target = this.target;
    // Clearing target makes unbind one-shot; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCover = null;
    target.tvTitle = null;
    target.tvPublish = null;
    target.line = null;
  }
}
