/*
 * Connects TermsDetailActivity's view fields to the views with matching ids and sends clicks on
 * the two status buttons to its onClick; unbind undoes this. The one-argument constructor searches
 * from the window's decor view. Each lookup is required, so a missing view or one of the wrong
 * type fails while the binding is built. Clicks go through DebouncingOnClickListener, which drops
 * rapid repeat clicks.
 */
package cn.edu.pellazo.lcell.reading.ui.vocabulary;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class TermsDetailActivity_ViewBinding implements Unbinder {
  private TermsDetailActivity target;

  /**
   * The two button views are kept so that unbind can remove their click listeners after the
   * activity's fields are cleared.
   */
  private View viewTvTo1;

  private View viewTvTo2;

  @UiThread
  public TermsDetailActivity_ViewBinding(TermsDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TermsDetailActivity_ViewBinding(final TermsDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.tvTerms = Utils.findRequiredViewAsType(source, R.id.tv_terms, "field 'tvTerms'", TextView.class);
    target.tvSpell = Utils.findRequiredViewAsType(source, R.id.tv_spell, "field 'tvSpell'", TextView.class);
    target.tvParaphrase = Utils.findRequiredViewAsType(source, R.id.tv_paraphrase, "field 'tvParaphrase'", TextView.class);
    target.tvSynonyms = Utils.findRequiredViewAsType(source, R.id.tv_synonyms, "field 'tvSynonyms'", TextView.class);
    target.tvAntonym = Utils.findRequiredViewAsType(source, R.id.tv_antonym, "field 'tvAntonym'", TextView.class);
    target.rvExample = Utils.findRequiredViewAsType(source, R.id.rv_example, "field 'rvExample'", RecyclerView.class);
    target.rvActivity = Utils.findRequiredViewAsType(source, R.id.rv_activity, "field 'rvActivity'", RecyclerView.class);
    // The same view serves as both the tvTo1 field and a click source, so it is found once and
    // then cast.
    view = Utils.findRequiredView(source, R.id.tv_to1, "field 'tvTo1' and method 'onClick'");
    target.tvTo1 = Utils.castView(view, R.id.tv_to1, "field 'tvTo1'", TextView.class);
    viewTvTo1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_to2, "field 'tvTo2' and method 'onClick'");
    target.tvTo2 = Utils.castView(view, R.id.tv_to2, "field 'tvTo2'", TextView.class);
    viewTvTo2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llChangeStatus = Utils.findRequiredViewAsType(source, R.id.ll_change_status, "field 'llChangeStatus'", LinearLayout.class);
  }

  /**
   * Clearing target first makes a second call throw; nulling the fields and removing the listeners
   * stops the views from calling back into the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    TermsDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.tvTerms = null;
    target.tvSpell = null;
    target.tvParaphrase = null;
    target.tvSynonyms = null;
    target.tvAntonym = null;
    target.rvExample = null;
    target.rvActivity = null;
    target.tvTo1 = null;
    target.tvTo2 = null;
    target.llChangeStatus = null;

    viewTvTo1.setOnClickListener(null);
    viewTvTo1 = null;
    viewTvTo2.setOnClickListener(null);
    viewTvTo2 = null;
  }
}
