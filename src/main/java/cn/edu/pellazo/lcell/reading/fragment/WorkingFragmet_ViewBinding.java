/*
 * Binds the views of a fragment's layout to that fragment's fields and routes clicks on three of
 * them to one handler, then undoes all of it in unbind. The constructor looks up each view in
 * source by resource id, checks its type and stores it on the target; the three clickable views
 * are also kept here so their listeners can be removed later. unbind clears every field that the
 * constructor set, detaches the listeners and can succeed only once per binding instance.
 */
package cn.edu.pellazo.lcell.reading.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

import com.warkiz.widget.IndicatorSeekBar;

public class WorkingFragmet_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind runs; unbind uses its null value to detect a second
   * call.
   */
  private WorkingFragmet target;

  /**
   * Held only so unbind can detach the click listener installed on this view.
   */
  private View viewYinxiangJia;

  private View viewYinxiangJian;

  private View viewPost;

  /**
   * Each required lookup below throws if source has no view with that id or the view has the wrong
   * type. The quoted description is used only in that error message.
   */
  @UiThread
  public WorkingFragmet_ViewBinding(final WorkingFragmet target, View source) {
    this.target = target;

    View view;
    target.tvTotalScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvTotalScore'", TextView.class);
    target.tvKeguanScore = Utils.findRequiredViewAsType(source, R.id.tv_keguan_score, "field 'tvKeguanScore'", TextView.class);
    target.tvYinxiangScore = Utils.findRequiredViewAsType(source, R.id.tv_yinxiang_score, "field 'tvYinxiangScore'", TextView.class);
    // The view is found and cast in separate steps because the uncast view is also needed to
    // attach a listener and to store in viewYinxiangJia.
    view = Utils.findRequiredView(source, R.id.tv_yinxiang_jia, "field 'tvYinxiangJia' and method 'on1Click'");
    target.tvYinxiangJia = Utils.castView(view, R.id.tv_yinxiang_jia, "field 'tvYinxiangJia'", TextView.class);
    viewYinxiangJia = view;
    // ButterKnife's debouncing listener suppresses rapid repeat clicks, so the handler does not
    // run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three click listeners call the same handler. It receives the clicked view, which is
        // the only way it can tell them apart.
        target.on1Click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_yinxiang_jian, "field 'tvYinxiangJian' and method 'on1Click'");
    target.tvYinxiangJian = Utils.castView(view, R.id.tv_yinxiang_jian, "field 'tvYinxiangJian'", TextView.class);
    viewYinxiangJian = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.on1Click(p0);
      }
    });
    target.tvContent1 = Utils.findRequiredViewAsType(source, R.id.tv_content1, "field 'tvContent1'", TextView.class);
    target.tvScore1 = Utils.findRequiredViewAsType(source, R.id.tv_score1, "field 'tvScore1'", TextView.class);
    target.seekBar1 = Utils.findRequiredViewAsType(source, R.id.rl_seekbar_1, "field 'seekBar1'", IndicatorSeekBar.class);
    target.tvDialog1 = Utils.findRequiredViewAsType(source, R.id.tv_dialog1, "field 'tvDialog1'", TextView.class);
    target.tvContent2 = Utils.findRequiredViewAsType(source, R.id.tv_content2, "field 'tvContent2'", TextView.class);
    target.tvScore2 = Utils.findRequiredViewAsType(source, R.id.tv_score2, "field 'tvScore2'", TextView.class);
    target.seekBar2 = Utils.findRequiredViewAsType(source, R.id.rl_seekbar_2, "field 'seekBar2'", IndicatorSeekBar.class);
    target.tvDialog2 = Utils.findRequiredViewAsType(source, R.id.tv_dialog2, "field 'tvDialog2'", TextView.class);
    target.tvContent3 = Utils.findRequiredViewAsType(source, R.id.tv_content3, "field 'tvContent3'", TextView.class);
    target.tvScore3 = Utils.findRequiredViewAsType(source, R.id.tv_score3, "field 'tvScore3'", TextView.class);
    target.seekBar3 = Utils.findRequiredViewAsType(source, R.id.rl_seekbar_3, "field 'seekBar3'", IndicatorSeekBar.class);
    target.tvDialog3 = Utils.findRequiredViewAsType(source, R.id.tv_dialog3, "field 'tvDialog3'", TextView.class);
    target.tvContent4 = Utils.findRequiredViewAsType(source, R.id.tv_content4, "field 'tvContent4'", TextView.class);
    target.tvScore4 = Utils.findRequiredViewAsType(source, R.id.tv_score4, "field 'tvScore4'", TextView.class);
    target.seekBar4 = Utils.findRequiredViewAsType(source, R.id.rl_seekbar_4, "field 'seekBar4'", IndicatorSeekBar.class);
    target.tvDialog4 = Utils.findRequiredViewAsType(source, R.id.tv_dialog4, "field 'tvDialog4'", TextView.class);
    target.editTeacher = Utils.findRequiredViewAsType(source, R.id.edit_teacher, "field 'editTeacher'", EditText.class);
    target.textEditSize = Utils.findRequiredViewAsType(source, R.id.text_edit_size, "field 'textEditSize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_post, "field 'tvPost' and method 'on1Click'");
    target.tvPost = Utils.castView(view, R.id.tv_post, "field 'tvPost'", TextView.class);
    viewPost = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.on1Click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the field be cleared at once, so any later call sees null and fails.
    WorkingFragmet target = this.target;
    // A second unbind on the same binding is an error rather than a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTotalScore = null;
    target.tvKeguanScore = null;
    target.tvYinxiangScore = null;
    target.tvYinxiangJia = null;
    target.tvYinxiangJian = null;
    target.tvContent1 = null;
    target.tvScore1 = null;
    target.seekBar1 = null;
    target.tvDialog1 = null;
    target.tvContent2 = null;
    target.tvScore2 = null;
    target.seekBar2 = null;
    target.tvDialog2 = null;
    target.tvContent3 = null;
    target.tvScore3 = null;
    target.seekBar3 = null;
    target.tvDialog3 = null;
    target.tvContent4 = null;
    target.tvScore4 = null;
    target.seekBar4 = null;
    target.tvDialog4 = null;
    target.editTeacher = null;
    target.textEditSize = null;
    target.tvPost = null;

    // Listeners are removed from the saved views because the anonymous listeners capture the
    // target and would otherwise keep the fragment reachable from its views.
    viewYinxiangJia.setOnClickListener(null);
    viewYinxiangJia = null;
    viewYinxiangJian.setOnClickListener(null);
    viewYinxiangJian = null;
    viewPost.setOnClickListener(null);
    viewPost = null;
  }
}
