/*
 * Shows the paged literacy ranking list, with the current user's own rank in a header. One
 * TestWordApi built in onCreate serves every request. Page 1 is fetched at start, pull-to-refresh
 * resets to page 1, and load-more requests later pages. The shared page field tells onCompleted
 * whether a reply replaces the list or appends to it. Every reply, success or failure, ends the
 * refresh and load-more indicators and removes the loading dialog shown at start.
 */
package cn.edu.pellazo.lcell.test.aty.words;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.edu.pellazo.lcell.test.R;
import cn.edu.pellazo.lcell.test.adapter.WordRankingListAdapter;
import cn.edu.pellazo.lcell.test.api.TestWordApi;
import cn.edu.pellazo.lcell.test.aty.BaseAty;
import cn.edu.pellazo.lcell.test.bean.AccessToken;
import cn.edu.pellazo.lcell.test.bean.WordRanking;
import cn.edu.pellazo.lcell.test.listener.UIRefreshListener;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * 识字量测评排行榜主页面
 *
 * @package cn.edu.pellazo.lcell.test.aty.words
 */
public class WordTestRankingListAty extends BaseAty implements UIRefreshListener, View.OnClickListener, OnRefreshLoadMoreListener {

    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private ImageView imgvBack;
    private TextView tvRanking;
    private ImageView imgvHeader;
    private TextView tvName;
    private TextView tvCount;

    private String token;
    private WordRankingListAdapter adapter;
    private TestWordApi api;

    /**
     * Page number of the most recent request, starting at 1. It is both the request argument and
     * the switch in onCompleted between replacing and appending rows.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_test_ranking_list_aty);
        imgvBack = this.findViewById(R.id.aty_word_test_ranking_list_imgv_back);
        tvRanking = this.findViewById(R.id.aty_word_test_ranking_list_tv_ranking);
        imgvHeader = this.findViewById(R.id.aty_word_test_ranking_list_imgv_user);
        tvName = this.findViewById(R.id.aty_word_test_ranking_list_tv_name);
        tvCount = this.findViewById(R.id.aty_word_test_ranking_list_tv_count);
        refreshLayout = this.findViewById(R.id.aty_word_test_ranking_list_refresh);
        listView = this.findViewById(R.id.aty_word_test_ranking_list);

        imgvBack.setOnClickListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        token = this.getIntent().getStringExtra("token");
        AccessToken accessToken = JSON.parseObject(token, AccessToken.class);
        api = new TestWordApi(this, accessToken.getToken_type() + " " + accessToken.getAccess_token(), this);
        // The dialog opened before the first request is closed by removeDialog in onCompleted or
        // onFailed.
        showDialog();
        api.ranking(this, page);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Incremented before the request succeeds; onFailed rolls a failed page back, so the next
        // load-more retries it. Until a page-1 reply has built the adapter, page 1 is asked again.
        if (adapter != null) {
            page++;
        }
        api.ranking(this, page);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting to 1 makes the reply rebuild the header and replace the adapter's rows through
        // refreshList.
        page = 1;
        api.ranking(this, page);
    }

    @Override
    public void onFailed(String tag, int statusCode, String error) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        removeDialog();
        // A failed load from page 2 to 3 returns page to 2, while page 1 is never lowered to 0.
        if (page > 1) {
            page--;
        }
    }

    @Override
    public void onCompleted(String tag, String msg) {
        if (tag.contains("ranking")) {
            WordRanking wordRanking = JSON.parseObject(msg, WordRanking.class);
            if (wordRanking != null) {
                // Page-1 replies carry the header data as well as the first rows; later pages only
                // add rows.
                if (page == 1) {
                    WordRanking.ContextBean.UserRankBean myUserRank = null;
                    // The first entry of the userRank list is taken as the current user. A missing
                    // context or a null or empty list leaves the header showing "-" and a count of
                    // 0.
                    if (wordRanking.getContext() != null && wordRanking.getContext().getUserRank() != null && wordRanking.getContext().getUserRank().size() > 0) {
                        myUserRank = wordRanking.getContext().getUserRank().get(0);
                    }
                    if (myUserRank != null) {
                        tvRanking.setText(String.valueOf(myUserRank.getRank()));
                        // Ranks 1, 2 and 3 each get their own background shape behind the avatar;
                        // every other rank uses the default one.
                        switch (myUserRank.getRank()) {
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
                        if (myUserRank.getUser() != null) {
                            WordRanking.ContextBean.UserRankBean.UserBean user = myUserRank.getUser();
                            if (!TextUtils.isEmpty(user.getPhoto())) {
                                // The photo is loaded only when its URL is non-empty, cropped to a
                                // circle by CropCircleTransformation; otherwise nothing is loaded
                                // into the image.
                                Glide.with(this).load(user.getPhoto()).bitmapTransform(new CropCircleTransformation(this)).into(imgvHeader);
                            }
                            String name;
                            // The display name falls back from nickname to phone to username. With
                            // an empty nickname and a non-empty phone, the phone is shown, and the
                            // username is used even if it is empty.
                            if (!TextUtils.isEmpty(user.getNickname())) {
                                name = user.getNickname();
                            } else if (!TextUtils.isEmpty(user.getPhone())) {
                                name = user.getPhone();
                            } else {
                                name = user.getUsername();
                            }
                            // A non-empty grade is appended in parentheses after the name.
                            if (TextUtils.isEmpty(user.getGrade())) {
                                tvName.setText(name);
                            } else {
                                tvName.setText(name + "(" + user.getGrade() + ")");
                            }
                        }
                        tvCount.setText("识字量：" + String.valueOf(myUserRank.getMasteryCount()));
                    } else {
                        tvRanking.setText("-");
                        tvCount.setText("识字量：0");
                    }

                    // The first page-1 reply creates the adapter; later page-1 replies, from
                    // pull-to-refresh, reuse it and replace its rows.
                    if (adapter == null) {
                        adapter = new WordRankingListAdapter(this, wordRanking.getContent());
                        listView.setAdapter(adapter);
                    } else {
                        adapter.refreshList(wordRanking.getContent());
                    }
                } else {
                    // Reached only when page is above 1, which onLoadMore allows only after the
                    // adapter exists.
                    adapter.loadMore(wordRanking.getContent());
                }
            }
        }
        // Indicators and the dialog are ended after every reply, including ones with other tags or
        // a body that parses to null.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        removeDialog();
    }
}
