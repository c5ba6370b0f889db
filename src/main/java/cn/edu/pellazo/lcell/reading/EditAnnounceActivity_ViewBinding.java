/*
 * Binds EditAnnounceActivity's announcement edit text and publish label to their layout views, and
 * clears both fields on unbind, which throws if it is called a second time.
 */
package cn.edu.pellazo.lcell.reading;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class EditAnnounceActivity_ViewBinding implements Unbinder {
  private EditAnnounceActivity target;

  /**
   * Uses the window's decor view as the lookup root, so the content view must already be set.
   */
  @UiThread
  public EditAnnounceActivity_ViewBinding(EditAnnounceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditAnnounceActivity_ViewBinding(EditAnnounceActivity target, View source) {
    this.target = target;

    // Both views are required, so a missing id or a wrong view type throws here.
    target.etAnnounce = Utils.findRequiredViewAsType(source, R.id.et_edit_announcement, "field 'etAnnounce'", EditText.class);
    target.tvPublish = Utils.findRequiredViewAsType(source, R.id.tv_edit_announce_publish, "field 'tvPublish'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditAnnounceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etAnnounce = null;
    target.tvPublish = null;
  }
}
