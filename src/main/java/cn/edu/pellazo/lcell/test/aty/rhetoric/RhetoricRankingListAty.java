/*
 * Shows a paged ranking list plus a header card for the current user's own rank. onCreate builds
 * an authorization string from the token extra, shows a dialog and requests page 1.
 * Pull-to-refresh goes back to page 1 and load-more asks for the next page, both through the same
 * ranking call. The activity registers itself as the UIRefreshListener, so onCompleted and
 * onFailed handle the replies, and both close the refresh and load-more indicators and the dialog.
 * The page field is shared state: it decides which page is requested and, when a reply arrives,
 * whether the header and list are replaced or the list is extended.
 */
package cn.edu.pellazo.lcell.test.aty.rhetoric;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.edu.pellazo.lcell.test.R;
import cn.edu.pellazo.lcell.test.adapter.RhetoricRankingListAdapter;
import cn.edu.pellazo.lcell.test.api.RhetoricApi;
import cn.edu.pellazo.lcell.test.aty.BaseAty;
import cn.edu.pellazo.lcell.test.bean.AccessToken;
import cn.edu.pellazo.lcell.test.bean.Ranking;
import cn.edu.pellazo.lcell.test.listener.UIRefreshListener;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * 闯关排行榜
 */

public class RhetoricRankingListAty extends BaseAty implements UIRefreshListener, View.OnClickListener, OnRefreshLoadMoreListener {

    private ImageView imgvBack;
    private TextView tvRanking;
    private ImageView imgvHeader;
    private TextView tvName;
    private TextView tvLevel;
    private TextView tvStart;
    private SmartRefreshLayout refreshLayout;
    private ListView listView;

    /**
     * Built once in onCreate and reused for every page request.
     */
    private RhetoricApi api;
    /**
     * 1-based number of the last requested page; only onLoadMore, onRefresh and onFailed change
     * it.
     */
    private int page = 1;

    /**
     * Stays null until the first non-null page-1 reply, and onLoadMore uses that to tell a first
     * load from a later one.
     */
    private RhetoricRankingListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rhetoric_ranking_list_aty);

        imgvBack = (ImageView) findViewById(R.id.aty_rhetoric_ranking_list_imgv_back);
        tvRanking = (TextView) findViewById(R.id.aty_rhetoric_ranking_list_tv_ranking);
        imgvHeader = (ImageView) findViewById(R.id.aty_rhetoric_ranking_list_imgv_user);
        tvName = (TextView) findViewById(R.id.aty_rhetoric_ranking_list_tv_name);
        tvLevel = (TextView) findViewById(R.id.aty_rhetoric_ranking_list_tv_level);
        tvStart = (TextView) findViewById(R.id.aty_rhetoric_ranking_list_tv_start);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.aty_rhetoric_ranking_list_refresh);
        listView = (ListView) findViewById(R.id.aty_rhetoric_ranking_list);

        imgvBack.setOnClickListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(this);

        // The extra holds the token as JSON; the header value joins type and token with one space,
        // so type "Bearer" and token "abc" give "Bearer abc".
        AccessToken token = JSON.parseObject(getIntent().getStringExtra("token"), AccessToken.class);
        api = new RhetoricApi(this, token.getToken_type() + " " + token.getAccess_token(), this);

        // Whichever callback handles the reply removes this dialog.
        showDialog();
        api.ranking(RhetoricRankingListAty.this, page);
    }

    @Override
    public void onClick(View view) {
        // Only the back image has this listener, so any click here closes the screen.
        finish();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        // The page is advanced before the request and is rolled back in onFailed, so a failed
        // load-more asks for the same page next time. Until a page-1 reply has created the
        // adapter, page 1 is requested again instead.
        if (adapter != null)
            page++;
        api.ranking(RhetoricRankingListAty.this, page);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // A refresh always starts again from the first page, so a later load-more continues from
        // page 2.
        page = 1;
        api.ranking(RhetoricRankingListAty.this, page);
    }

    @Override
    public void onFailed(String url, int code, String response) {
        // The page never drops below 1, so a failed refresh still leaves page at 1.
        if (page > 1)
            page--;
        // Both indicators are closed because the failed request may have come from either gesture.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        removeDialog();
    }

    @Override
    public void onCompleted(String url, String response) {
        // Replies whose URL lacks "ranking" skip parsing but still reach the cleanup at the end.
        if (url.contains("ranking")) {
            Ranking ranking = JSON.parseObject(response, Ranking.class);
            if (ranking != null) {
                // Page 1 rewrites both the header card and the whole list; later pages only append
                // rows.
                if (page == 1) {
                    Ranking.ContextBean.UserRankBean rankBean = null;
                    // Only the first entry of the user rank list feeds the header; an empty or
                    // missing list leads to the placeholder branch.
                    if (ranking.getContext() != null && ranking.getContext().getUserRank() != null && ranking.getContext().getUserRank().size() > 0)
                        rankBean = ranking.getContext().getUserRank().get(0);
                    if (rankBean != null) {
                        tvRanking.setText(String.valueOf(rankBean.getRank()));
                        // Ranks 1 to 3 get their own badge backgrounds; any other rank, including
                        // 0, gets the default one.
                        switch (rankBean.getRank()){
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
                        if (rankBean.getUser() != null) {
                            Ranking.ContextBean.UserRankBean.UserBean user = rankBean.getUser();
                            if (!TextUtils.isEmpty(user.getPhoto())) {
                                // Without a photo the image view keeps whatever it showed before.
                                Glide.with(RhetoricRankingListAty.this).load(user.getPhoto())
                                        .bitmapTransform(new CropCircleTransformation(RhetoricRankingListAty.this)).into(imgvHeader);
                            }
                            // The name falls back from nickname to phone to username, and the
                            // first non-empty one wins.
                            String name;
                            if (!TextUtils.isEmpty(user.getNickname()))
                                name = user.getNickname();
                            else if (!TextUtils.isEmpty(user.getPhone()))
                                name = user.getPhone();
                            else
                                name = user.getUsername();
                            // A grade is appended in parentheses, so name A with grade 3 shows
                            // "A(3)".
                            if (TextUtils.isEmpty(user.getGrade()))
                                tvName.setText(name);
                            else
                                tvName.setText(name + "(" + user.getGrade() + ")");
                        }
                        // The level line is written only when both the level name and title are
                        // present; otherwise it keeps its earlier text.
                        if (rankBean.getLevel() != null && rankBean.getLevel().getRhetoric() != null
                                && !TextUtils.isEmpty(rankBean.getLevel().getRhetoric().getName()) && !TextUtils.isEmpty(rankBean.getLevel().getTitle())) {
                            tvLevel.setText("闯关等级：" + rankBean.getLevel().getRhetoric().getName() + "-" + rankBean.getLevel().getTitle());
                        }
                        tvStart.setText("总星数：" + rankBean.getCount() + "颗星");
                    } else {
                        // With no own-rank entry, a placeholder rank and zero stars are shown.
                        tvRanking.setText("-");
                        tvLevel.setText("闯关等级：-");
                        tvStart.setText("总星数：0颗星");
                    }

                    // The first page-1 reply creates and attaches the adapter; later refreshes
                    // hand the new content to the existing one.
                    if (adapter == null) {
                        adapter = new RhetoricRankingListAdapter(this, ranking.getContent());
                        listView.setAdapter(adapter);
                    } else {
                        adapter.refreshList(ranking.getContent());
                    }
                } else {
                    // This runs only with page above 1, and onLoadMore raises the page only after
                    // the adapter exists.
                    adapter.loadMore(ranking.getContent());
                }
            }
        }
        // This runs for every reply, so the indicators and dialog close even when the body parsed
        // to null or the URL did not match.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        removeDialog();
    }
}
