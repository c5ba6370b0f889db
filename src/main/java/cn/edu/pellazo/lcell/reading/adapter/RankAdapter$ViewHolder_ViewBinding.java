/*
 * Binds the views of one RankAdapter.ViewHolder to its fields and clears them again. The
 * constructor finds each view id under source through ButterKnife's Utils.findRequiredViewAsType,
 * which fails with an error naming the field if the view is absent or of another type. unbind
 * nulls every field so the holder stops holding the views, and may be called only once.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.widget.CircleImageView;

public class RankAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and uses that to detect a second call.
   */
  private RankAdapter.ViewHolder target;

  @UiThread
  public RankAdapter$ViewHolder_ViewBinding(RankAdapter.ViewHolder target, View source) {
    this.target = target;

    // The quoted field name is used only in the failure message when the view can't be found or
    // cast.
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.ll_rank, "field 'mLayout'", LinearLayout.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_rank_name, "field 'mTitleTv'", TextView.class);
    target.mRankTop1 = Utils.findRequiredViewAsType(source, R.id.rl_rank_top1, "field 'mRankTop1'", RelativeLayout.class);
    target.mTvRankMore = Utils.findRequiredViewAsType(source, R.id.tv_rank_more, "field 'mTvRankMore'", TextView.class);
    target.mIvRankBg1 = Utils.findRequiredViewAsType(source, R.id.iv_rank_bg_1, "field 'mIvRankBg1'", ImageView.class);
    target.mCivRankTop1 = Utils.findRequiredViewAsType(source, R.id.civ_rank_top1, "field 'mCivRankTop1'", CircleImageView.class);
    target.mTvRankTop1Name = Utils.findRequiredViewAsType(source, R.id.tv_rank_top1_name, "field 'mTvRankTop1Name'", TextView.class);
    target.mRankTop2 = Utils.findRequiredViewAsType(source, R.id.rl_rank_top2, "field 'mRankTop2'", RelativeLayout.class);
    target.mIvRankBg2 = Utils.findRequiredViewAsType(source, R.id.iv_rank_bg_2, "field 'mIvRankBg2'", ImageView.class);
    target.mCivRankTop2 = Utils.findRequiredViewAsType(source, R.id.civ_rank_top2, "field 'mCivRankTop2'", CircleImageView.class);
    target.mTvRankTop2Name = Utils.findRequiredViewAsType(source, R.id.tv_rank_top2_name, "field 'mTvRankTop2Name'", TextView.class);
    target.mRankTop3 = Utils.findRequiredViewAsType(source, R.id.rl_rank_top3, "field 'mRankTop3'", RelativeLayout.class);
    target.mIvRankBg3 = Utils.findRequiredViewAsType(source, R.id.iv_rank_bg_3, "field 'mIvRankBg3'", ImageView.class);
    target.mCivRankTop3 = Utils.findRequiredViewAsType(source, R.id.civ_rank_top3, "field 'mCivRankTop3'", CircleImageView.class);
    target.mTvRankTop3Name = Utils.findRequiredViewAsType(source, R.id.tv_rank_top3_name, "field 'mTvRankTop3Name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankAdapter.ViewHolder target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so any view added there needs a matching
    // line here.
    target.mLayout = null;
    target.mTitleTv = null;
    target.mRankTop1 = null;
    target.mTvRankMore = null;
    target.mIvRankBg1 = null;
    target.mCivRankTop1 = null;
    target.mTvRankTop1Name = null;
    target.mRankTop2 = null;
    target.mIvRankBg2 = null;
    target.mCivRankTop2 = null;
    target.mTvRankTop2Name = null;
    target.mRankTop3 = null;
    target.mIvRankBg3 = null;
    target.mCivRankTop3 = null;
    target.mTvRankTop3Name = null;
  }
}
