/*
 * Binds the views of a search result layout into the fields of a SearchResultFragment and later
 * releases them, as a ButterKnife Unbinder. The constructor finds each view by resource id inside
 * the given source view and assigns it, typed, to the matching fragment field. unbind() nulls
 * those same fields and drops the fragment reference, so each binding can be cleared only once.
 */
package cn.edu.pellazo.lcell.reading.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.view.BookCoverView;
import cn.edu.pellazo.lcell.reading.view.NoScrollListView;
import cn.edu.pellazo.lcell.reading.widget.CustomEmptyView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SearchResultFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; set to null by unbind(), which marks this binding as
   * cleared.
   */
  private SearchResultFragment target;

  /**
   * Must run on the UI thread, with source already holding the search result layout.
   */
  @UiThread
  public SearchResultFragment_ViewBinding(SearchResultFragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another class fails with an error naming
    // the quoted field, instead of leaving that field null.
    target.mGroupLv = Utils.findRequiredViewAsType(source, R.id.lv_group_related, "field 'mGroupLv'", NoScrollListView.class);
    target.mBookLv = Utils.findRequiredViewAsType(source, R.id.lv_book_related, "field 'mBookLv'", NoScrollListView.class);
    target.mGroupLl = Utils.findRequiredViewAsType(source, R.id.ll_groupname_related, "field 'mGroupLl'", LinearLayout.class);
    target.mCommandLl = Utils.findRequiredViewAsType(source, R.id.ll_command_related, "field 'mCommandLl'", LinearLayout.class);
    target.mBookLl = Utils.findRequiredViewAsType(source, R.id.ll_bookname_related, "field 'mBookLl'", LinearLayout.class);
    target.mCommandTv = Utils.findRequiredViewAsType(source, R.id.tv_command, "field 'mCommandTv'", TextView.class);
    target.mGroupTv = Utils.findRequiredViewAsType(source, R.id.tv_groupname, "field 'mGroupTv'", TextView.class);
    target.mBookTv = Utils.findRequiredViewAsType(source, R.id.tv_bookname, "field 'mBookTv'", TextView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyView'", CustomEmptyView.class);
    target.bcvCommandCover = Utils.findRequiredViewAsType(source, R.id.bcv_command_cover, "field 'bcvCommandCover'", BookCoverView.class);
    target.tvCommandGroup = Utils.findRequiredViewAsType(source, R.id.tv_command_group_name, "field 'tvCommandGroup'", TextView.class);
    target.tvCommandCreator = Utils.findRequiredViewAsType(source, R.id.tv_command_creator, "field 'tvCommandCreator'", TextView.class);
    target.tvCommandCount = Utils.findRequiredViewAsType(source, R.id.tv_command_count, "field 'tvCommandCount'", TextView.class);
    target.btCommandJoin = Utils.findRequiredViewAsType(source, R.id.btn_command_join, "field 'btCommandJoin'", Button.class);
    target.llCommandGroup = Utils.findRequiredViewAsType(source, R.id.ll_command_group, "field 'llCommandGroup'", LinearLayout.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.sml_search_group, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  /**
   * Subclasses that override this must call it, so every field below is still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Reads target into a local, then nulls the member before clearing, so a second unbind() call
    // hits the check and throws.
    SearchResultFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the same sixteen fields the constructor set, so the fragment keeps no references to
    // views from this source.
    target.mGroupLv = null;
    target.mBookLv = null;
    target.mGroupLl = null;
    target.mCommandLl = null;
    target.mBookLl = null;
    target.mCommandTv = null;
    target.mGroupTv = null;
    target.mBookTv = null;
    target.mEmptyView = null;
    target.bcvCommandCover = null;
    target.tvCommandGroup = null;
    target.tvCommandCreator = null;
    target.tvCommandCount = null;
    target.btCommandJoin = null;
    target.llCommandGroup = null;
    target.smartRefreshLayout = null;
  }
}
