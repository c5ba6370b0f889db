/*
 * Binds UnitTextFragment's fields by id and sends taps on four views to the fragment's single
 * onClick(View): the edit button, the post text, the photo row and the voice row. Each of those
 * clickable views is also kept in a private field, so unbind can detach its listener after the
 * target's fields are cleared. unbind works once; a second call throws.
 */
package cn.edu.pellazo.lcell.reading.ui.write;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class UnitTextFragment_ViewBinding implements Unbinder {
  private UnitTextFragment target;

  /**
   * One stored view per click source, each paired with a listener removal in unbind.
   */
  private View btnEditClickView;
  private View postClickView;
  private View photoClickView;
  private View voiceClickView;

  @UiThread
  public UnitTextFragment_ViewBinding(final UnitTextFragment target, View source) {
    this.target = target;

    target.edit_title = Utils.findRequiredViewAsType(source, R.id.edit_title, "field 'edit_title'", EditText.class);
    target.edit_content = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'edit_content'", EditText.class);
    target.tv_count_tag = Utils.findRequiredViewAsType(source, R.id.tv_count_tag, "field 'tv_count_tag'", TextView.class);
    // The local view is reused for each clickable lookup; every listener captures the final
    // target, not this variable.
    View view = Utils.findRequiredView(source, R.id.fgt_unit_text_btn_edit, "field 'btnEdit' and method 'onClick'");
    target.btnEdit = Utils.castView(view, R.id.fgt_unit_text_btn_edit, "field 'btnEdit'", Button.class);
    btnEditClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing the tapped view lets the one onClick method tell the four sources apart.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_post, "field 'tv_post' and method 'onClick'");
    target.tv_post = Utils.castView(view, R.id.tv_post, "field 'tv_post'", TextView.class);
    postClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_photo, "field 'rl_photo' and method 'onClick'");
    target.rl_photo = Utils.castView(view, R.id.rl_photo, "field 'rl_photo'", RelativeLayout.class);
    photoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_voice, "field 'rl_voice' and method 'onClick'");
    target.rl_voice = Utils.castView(view, R.id.rl_voice, "field 'rl_voice'", RelativeLayout.class);
    voiceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These two views are not clickable here and are bound as plain fields.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.llAudioContainer = Utils.findRequiredViewAsType(source, R.id.ll_audio_container, "field 'llAudioContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnitTextFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit_title = null;
    target.edit_content = null;
    target.tv_count_tag = null;
    target.btnEdit = null;
    target.tv_post = null;
    target.rl_photo = null;
    target.rl_voice = null;
    target.recyclerView = null;
    target.llAudioContainer = null;

    // Each listener is removed before its stored view is dropped, so the views keep no reference
    // to the fragment.
    btnEditClickView.setOnClickListener(null);
    btnEditClickView = null;
    postClickView.setOnClickListener(null);
    postClickView = null;
    photoClickView.setOnClickListener(null);
    photoClickView = null;
    voiceClickView.setOnClickListener(null);
    voiceClickView = null;
  }
}
