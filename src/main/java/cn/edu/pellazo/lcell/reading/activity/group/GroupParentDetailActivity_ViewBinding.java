/*
 * Looks up the views of GroupParentDetailActivity in its layout and stores them in its fields.
 * These are a ViewStub, a RecyclerView of books, text views for name, code, teacher and creation
 * time, two manager images, four section rows, the delete and quit text views and a BookCoverView.
 * No listeners are attached here. unbind clears the target reference first and then every field,
 * so a second call throws.
 */
package cn.edu.pellazo.lcell.reading.activity.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.view.BookCoverView;

public class GroupParentDetailActivity_ViewBinding implements Unbinder {
  private GroupParentDetailActivity target;

  @UiThread
  public GroupParentDetailActivity_ViewBinding(GroupParentDetailActivity target) {
    // Uses the window's decor view as the search root, which requires the content view to be set
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupParentDetailActivity_ViewBinding(GroupParentDetailActivity target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call throws if its id is missing or the view is not of the given
    // class, and the quoted field name appears in the message. The layout must therefore hold all
    // fifteen ids with matching types.
    target.viewStub = Utils.findRequiredViewAsType(source, R.id.aty_group_parent_detail_view_stub, "field 'viewStub'", ViewStub.class);
    target.recGroupBook = Utils.findRequiredViewAsType(source, R.id.rec_group_book, "field 'recGroupBook'", RecyclerView.class);
    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_parent_name, "field 'tvGroupName'", TextView.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_group_parent_code, "field 'tvCode'", TextView.class);
    target.tvTeacher = Utils.findRequiredViewAsType(source, R.id.tv_group_parent_teacher, "field 'tvTeacher'", TextView.class);
    target.tvCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_group_parent_time, "field 'tvCreateTime'", TextView.class);
    target.ivManager = Utils.findRequiredViewAsType(source, R.id.iv_manager, "field 'ivManager'", ImageView.class);
    target.ivManagerDot = Utils.findRequiredViewAsType(source, R.id.iv_manager_dot, "field 'ivManagerDot'", ImageView.class);
    target.rlNotice = Utils.findRequiredViewAsType(source, R.id.rl_group_parent_notice, "field 'rlNotice'", RelativeLayout.class);
    target.rlRecommend = Utils.findRequiredViewAsType(source, R.id.rl_group_parent_recommend, "field 'rlRecommend'", RelativeLayout.class);
    target.rlWrite = Utils.findRequiredViewAsType(source, R.id.rl_group_parent_write, "field 'rlWrite'", RelativeLayout.class);
    target.rlSentence = Utils.findRequiredViewAsType(source, R.id.rl_group_parent_sentence, "field 'rlSentence'", RelativeLayout.class);
    // btDelete and btQuit are bound as TextView, so their layout elements must be TextView or a
    // subclass of it.
    target.btDelete = Utils.findRequiredViewAsType(source, R.id.bt_group_parent_delete, "field 'btDelete'", TextView.class);
    target.btQuit = Utils.findRequiredViewAsType(source, R.id.bt_group_parent_quit, "field 'btQuit'", TextView.class);
    target.bookCoverView = Utils.findRequiredViewAsType(source, R.id.bcv_book_cover, "field 'bookCoverView'", BookCoverView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupParentDetailActivity target = this.target;
    // Guards against a second unbind, because target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views after unbinding.
    target.viewStub = null;
    target.recGroupBook = null;
    target.tvGroupName = null;
    target.tvCode = null;
    target.tvTeacher = null;
    target.tvCreateTime = null;
    target.ivManager = null;
    target.ivManagerDot = null;
    target.rlNotice = null;
    target.rlRecommend = null;
    target.rlWrite = null;
    target.rlSentence = null;
    target.btDelete = null;
    target.btQuit = null;
    target.bookCoverView = null;
  }
}
