/*
 * Connects PoemRankingListAty's view fields to the widgets in its layout, routes back-button
 * clicks to its onClick, and undoes both in unbind. The one-argument constructor searches from the
 * window's decor view, so it must run after the content view is set. Each lookup throws if its id
 * is missing or the view has another type.
 */
package cn.edu.pellazo.lcell.reading.activity.function;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PoemRankingListAty_ViewBinding implements Unbinder {
  private PoemRankingListAty target;

  /**
   * Kept so that unbind can detach the click listener installed here; the other views get no
   * listener and need no cleanup.
   */
  private View imgvBackView;

  @UiThread
  public PoemRankingListAty_ViewBinding(PoemRankingListAty target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PoemRankingListAty_ViewBinding(final PoemRankingListAty target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.aty_poem_ranking_list_imgv_back, "field 'imgvBack' and method 'onClick'");
    target.imgvBack = Utils.castView(view, R.id.aty_poem_ranking_list_imgv_back, "field 'imgvBack'", ImageView.class);
    imgvBackView = view;
    // The debouncing listener ignores further clicks until the main thread has handled the first
    // one, so a quick double tap reaches onClick, and therefore finish, once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvRanking = Utils.findRequiredViewAsType(source, R.id.aty_poem_ranking_list_tv_ranking, "field 'tvRanking'", TextView.class);
    target.imgvHeader = Utils.findRequiredViewAsType(source, R.id.aty_poem_ranking_list_imgv_user, "field 'imgvHeader'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.aty_poem_ranking_list_tv_name, "field 'tvName'", TextView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.aty_poem_ranking_list_tv_level, "field 'tvLevel'", TextView.class);
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.aty_poem_ranking_list_tv_start, "field 'tvStart'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.aty_poem_ranking_list_refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.aty_poem_ranking_list, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PoemRankingListAty target = this.target;
    // A second unbind throws, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding its views after unbinding.
    target.imgvBack = null;
    target.tvRanking = null;
    target.imgvHeader = null;
    target.tvName = null;
    target.tvLevel = null;
    target.tvStart = null;
    target.refreshLayout = null;
    target.listView = null;

    imgvBackView.setOnClickListener(null);
    imgvBackView = null;
  }
}
