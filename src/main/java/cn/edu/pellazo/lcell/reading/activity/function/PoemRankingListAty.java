/*
 * Shows a paged poem ranking: a header with the user's own rank, avatar, name, level and star
 * total, and a pull-to-refresh list of other users. onCreate shows a progress dialog and requests
 * page 1. The refresh layout's pull and load-more gestures reset or advance the shared page
 * counter and request again. Replies come back in onCompleted, which parses the JSON into
 * PoemRankingEntity, fills the header only for page 1, and either replaces or appends the list
 * rows. onFailed only stops the indicators. Both callbacks read page, so it must still hold the
 * requested page when the reply arrives.
 */
package cn.edu.pellazo.lcell.reading.activity.function;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.adapter.PoemRankingListAdapter;
import cn.edu.pellazo.lcell.reading.api.PoemRankingApi;
import cn.edu.pellazo.lcell.reading.entity.PoemRankingEntity;
import cn.edu.pellazo.lcell.test.aty.BaseAty;
import cn.edu.pellazo.lcell.test.listener.UIRefreshListener;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class PoemRankingListAty extends BaseAty implements UIRefreshListener, OnRefreshLoadMoreListener {

    @BindView(R.id.aty_poem_ranking_list_imgv_back)
    ImageView imgvBack;

    @BindView(R.id.aty_poem_ranking_list_tv_ranking)
    TextView tvRanking;
    @BindView(R.id.aty_poem_ranking_list_imgv_user)
    ImageView imgvHeader;
    @BindView(R.id.aty_poem_ranking_list_tv_name)
    TextView tvName;
    @BindView(R.id.aty_poem_ranking_list_tv_level)
    TextView tvLevel;
    @BindView(R.id.aty_poem_ranking_list_tv_start)
    TextView tvStart;

    @BindView(R.id.aty_poem_ranking_list_refresh)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.aty_poem_ranking_list)
    ListView listView;

    private PoemRankingApi poemRankingApi;
    private PoemRankingListAdapter adapter;
    /**
     * One-based page number of the latest request; onCompleted compares it with 1 to decide
     * whether a reply refills the header and replaces the rows or is appended.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poetry_ranking_aty);
        // Binding must follow setContentView because the ids are looked up in the layout it
        // inflates; refreshLayout is a bound field and would still be null before this.
        ButterKnife.bind(this);

        refreshLayout.setOnRefreshLoadMoreListener(this);

        // The dialog is shown only for the first load, but onCompleted and onFailed both remove
        // it, so every request must end in one of them.
        showDialog();
        poemRankingApi = new PoemRankingApi(this, this);
        // Starting at page 1 means the first reply also fills the user's own header.
        poemRankingApi.ranking(this, page);
    }

    @OnClick(R.id.aty_poem_ranking_list_imgv_back)
    public void onClick(View view) {
        finish();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page advances before the request so the reply takes the append branch in
        // onCompleted; e.g. page goes from 1 to 2 and the page-2 rows are added below page 1.
        // Until a page-1 reply has created the adapter, page 1 is requested again instead.
        if (adapter != null) {
            page++;
        }
        poemRankingApi.ranking(this, page);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting to 1 makes the reply rebuild the header and replace the rows instead of
        // appending them.
        page = 1;
        poemRankingApi.ranking(this, page);
    }

    @Override
    public void onFailed(String tag, int ret, String des) {
        // Both indicators are stopped because this callback does not know which gesture started
        // the request; rows already shown stay as they are. A failed later page is stepped back
        // so the next load-more asks for it again.
        if (page > 1) {
            page--;
        }
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        removeDialog();
    }

    @Override
    public void onCompleted(String tag, String str) {
        // Only replies whose tag contains "ranking" are parsed; any other tag still falls through
        // to the cleanup at the end.
        if (tag.contains("ranking")) {
            PoemRankingEntity entity = JSON.parseObject(str, PoemRankingEntity.class);
            if (entity != null) {
                // The header is refilled only on page 1; later pages leave it untouched.
                if (page == 1) {//查询用户自己的排行榜信息
                    PoemRankingEntity.ContextBean.UserRankBean userRankBean = null;
                    if (entity.getContext() != null) {
                        if (entity.getContext().getUserRank() != null) {
                            if (entity.getContext().getUserRank().size() > 0) {
                                // Only the first userRank element is used; a null context, a null
                                // list or an empty list all leave userRankBean null, which leads
                                // to the placeholder branch.
                                userRankBean = entity.getContext().getUserRank().get(0);
                            }
                        }
                    }

                    if (userRankBean != null) {
                        tvRanking.setText(userRankBean.getRank() + "");

                        // Ranks 1 to 3 each get their own header background, and any other value,
                        // such as 7 or 0, gets the default one.
                        switch (userRankBean.getRank()) {
                            case 1:
                                imgvHeader.setBackgroundResource(R.drawable.shape_list_item_rhetoric_ranking_list_tv_bg_first);
                                break;

                            case 2:
                                imgvHeader.setBackgroundResource(R.drawable.shape_list_item_rhetoric_ranking_list_tv_bg_second);
                                break;

                            case 3:
                                imgvHeader.setBackgroundResource(R.drawable.shape_list_item_rhetoric_ranking_list_tv_bg_third);
                                break;

                            default:
                                imgvHeader.setBackgroundResource(R.drawable.shape_list_item_rhetoric_ranking_list_tv_bg_default);
                                break;
                        }

                        if (userRankBean.getUser() != null) {
                            PoemRankingEntity.ContextBean.UserRankBean.UserBean userBean = userRankBean.getUser();

                            if (!TextUtils.isEmpty(userBean.getPhoto())) {
                                // The avatar is circle-cropped into the same ImageView whose
                                // background was set above; with no photo URL the view keeps the
                                // image it already had.
                                Glide.with(this).load(userBean.getPhoto()).bitmapTransform(new CropCircleTransformation(this)).into(imgvHeader);
                            }

                            // The display name falls back from nickname to phone to username, and
                            // the first non-empty one wins; e.g. an empty nickname with a phone
                            // set shows the phone.
                            String name = null;
                            if (!TextUtils.isEmpty(userBean.getNickname())) {
                                name = userBean.getNickname();
                            } else if (!TextUtils.isEmpty(userBean.getPhone())) {
                                name = userBean.getPhone();
                            } else {
                                name = userBean.getUsername();
                            }

                            // A non-empty grade is appended in parentheses, so name A with grade 3
                            // is shown as A(3).
                            if (TextUtils.isEmpty(userBean.getGrade())) {
                                tvName.setText(name);
                            } else {
                                tvName.setText(name + "(" + userBean.getGrade() + ")");
                            }
                        }

                        if (userRankBean.getETMiddle() != null) {
                            PoemRankingEntity.ContextBean.UserRankBean.ETMiddleBean etMiddleBean = userRankBean.getETMiddle();

                            if (etMiddleBean.getExerciseType() != null) {
                                if (!TextUtils.isEmpty(etMiddleBean.getExerciseType().getType())) {
                                    // The level line is written only when both the exercise type
                                    // and the title are non-empty; otherwise tvLevel keeps its
                                    // earlier text.
                                    if (!TextUtils.isEmpty(etMiddleBean.getTitle())) {
                                        tvLevel.setText("闯关等级：" + etMiddleBean.getExerciseType().getType() + "-" + etMiddleBean.getTitle());
                                    }
                                }
                            }
                        }

                        // The star total comes straight from getCount and is written even when the
                        // user or ETMiddle data was missing.
                        tvStart.setText("总星数：" + userRankBean.getCount() + "颗星");
                    } else {
                        // With no rank entry the header shows dashes and zero stars; the name and
                        // avatar are not changed here.
                        tvRanking.setText("-");
                        tvLevel.setText("闯关等级：-");
                        tvStart.setText("总星数：0颗星");
                    }

                    //其他用户排行列表
                    if (adapter == null) {
                        // The adapter is created on the first page-1 reply and reused afterwards,
                        // so a pull refresh swaps its rows through refreshList.
                        adapter = new PoemRankingListAdapter(this, entity.getContent());
                        listView.setAdapter(adapter);
                    } else {
                        adapter.refreshList(entity.getContent());
                    }
                } else {
                    // Pages after the first expect the adapter to exist already from a page-1
                    // reply and append the new rows to it.
                    adapter.loadMore(entity.getContent());
                }
            }
        }

        // This runs for every reply, including a null entity or another tag, so the indicators and
        // the dialog never stay up after onCompleted.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        removeDialog();
    }
}
