/*
 * Shows one of three group leaderboards in a two-column grid, chosen by an integer type passed in
 * the launching intent, with a header that reports where the signed-in user stands. onCreate reads
 * the extras, builds the views, then calls loadData, which picks the matching GroupApi request; a
 * pull-to-refresh repeats that same request. Each Retrofit callback stops the refresh spinner,
 * updates the header from the returned list, and refills mDatas, the list the adapter was built
 * on, so the grid redraws without a new adapter.
 */
package cn.edu.pellazo.lcell.reading.activity.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.adapter.RankMoreAdapter;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.common.BaseActivity;
import cn.edu.pellazo.lcell.reading.entity.back.GroupMember;
import cn.edu.pellazo.lcell.reading.entity.back.User;
import cn.edu.pellazo.lcell.reading.util.ApplicationUtil;
import cn.edu.pellazo.lcell.reading.util.LogUtils;
import cn.edu.pellazo.lcell.reading.util.Utils;

import com.bumptech.glide.Glide;
import com.gallelio.api.ServiceGenerator;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RankMoreActivity extends BaseActivity {
    private static final String TAG = "RankMoreActivity";
    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.tv_title) TextView mTvTitle;
    @BindView(R.id.rv_rank) RecyclerView mRecyclerView;
    @BindView(R.id.swipe_layout) SwipeRefreshLayout mSwipeLayout;

    /**
     * title is shown in the toolbar text view and groupId is sent with every rank request; both
     * come from the extras written by start.
     */
    private String title, groupId;
    /**
     * Selects the ranking in loadData; it is 0 when the extra is missing, and any value other than
     * 3, 4 or 5 loads nothing.
     */
    private int type;
    /**
     * Signed-in user, read once in initView; refreshHeaderView matches list entries against its
     * id.
     */
    private User mUser;
    private RankMoreAdapter mAdapter;
    /**
     * The same list instance is handed to the adapter, so callbacks must clear and refill it
     * rather than assign a new list.
     */
    private List<GroupMember> mDatas;
    // headerView
    private CircleImageView mCivPortrait;
    /**
     * Header widgets, found once in initView and rewritten on every successful load.
     */
    private TextView mTvRank, mTvHint;

    /**
     * The extra keys here must match the ones onCreate reads. For example, start(ctx, 4, title,
     * id) opens the ranking that loadData sends to loadThumbs.
     */
    public static void start(Context context, int type, String title, String groupId) {
        Intent intent = new Intent(context, RankMoreActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        intent.putExtra("groupId", groupId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank_more);
        // Binding must run before initView, which uses the toolbar, title, recycler and swipe
        // fields.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        type = intent.getIntExtra("type", 0);
        groupId = intent.getStringExtra("groupId");
        initView();
        initListener();
        // loadData runs last because its callbacks write into the adapter and header that initView
        // builds.
        loadData();
    }

    private void initView() {
        // The toolbar's own title is blanked so that only mTvTitle shows the text.
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mTvTitle.setText(title);
        mDatas = new ArrayList<>();
        mUser = Utils.getUser(this);
        mAdapter = new RankMoreAdapter(R.layout.item_rank_more, mDatas);
        // Two cells per row, scrolling vertically.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // 添加headerView
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_rank_more, mRecyclerView, false);
        mCivPortrait = (CircleImageView) headerView.findViewById(R.id.civ_portrait);
        mTvRank = (TextView) headerView.findViewById(R.id.tv_rank);
        mTvHint = (TextView) headerView.findViewById(R.id.tv_hint);
        mAdapter.addHeaderView(headerView);
    }

    /**
     * List order is the rank, so the user found at index i is shown as rank i+1, and index 0 gets
     * its own hint. For example, a match at index 2 is shown as third place. If the user is not in
     * the list, their own photo and the fallback texts are shown.
     */
    private void refreshHeaderView(List<GroupMember> datas) {
        for (int i = 0; i < datas.size(); i++) {
            User user=datas.get(i).getUser();
            // Members without a user object are skipped; TextUtils.equals also counts two null ids
            // as equal.
            if (user != null && TextUtils.equals(user.getId(), mUser.getId())) {
                // Glide is given the application context, so the image load is not tied to this
                // activity's lifecycle.
                Glide.with(ApplicationUtil.getAppContext()).load(user.getPhotoUrl()).dontAnimate().into(mCivPortrait);
                mTvRank.setText("我的排名：第"+(i+1)+"名");
                if (i==0) {
                    mTvHint.setText("没错，问鼎巅峰的就是你~");
                }else {
                    mTvHint.setText("以上榜，继续加油哦");
                }
                // Stops at the first match, so only the earliest, highest position is shown.
                return;
            }
        }
        Glide.with(ApplicationUtil.getAppContext()).load(mUser.getPhotoUrl()).dontAnimate().into(mCivPortrait);
        mTvRank.setText("我的排名：即将上榜");
        mTvHint.setText("在努力已一下下，下一个人气王就是你。");
    }

    private void initListener() {
        // Pull-to-refresh repeats whichever request type selects; each callback turns the spinner
        // off again.
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
    }

    private void loadData() {
        // Only types 3, 4 and 5 issue a request; for any other value the list stays empty.
        switch (type) {
            case 5: // 阅读进度
                loadRepliesRank(groupId);
                break;
            case 4: // 人气王
                loadThumbs(groupId);
                break;
            case 3: // 活跃之星
                loadComment(groupId);
                break;
            default:
                break;
        }
    }
    
    /**
     * Asks for the comment-based ranking of the group; the three loaders differ only in the
     * GroupApi method they call and their log text.
     */
    private void loadComment(final String groupId) {
        GroupApi groupApi = ServiceGenerator.createService(GroupApi.class, this);
        Call<List<GroupMember>> call = groupApi.commentRank(groupId);
        call.enqueue(new Callback<List<GroupMember>>() {
            @Override
            public void onResponse(Call<List<GroupMember>> call, Response<List<GroupMember>> response) {
                // The spinner is stopped first, whether or not the response succeeded.
                mSwipeLayout.setRefreshing(false);
                if (response.isSuccessful()) {
                    List<GroupMember> body = response.body();
                    LogUtils.i(TAG, "加载活跃之星成功 " + body.toString());
                    // The header is updated from the new body before the list is replaced; both
                    // read the same order.
                    refreshHeaderView(body);
                    mDatas.clear();
                    mDatas.addAll(body);
                    // An empty body clears the list too, so the grid is told in both cases.
                    mAdapter.notifyDataSetChanged();
                } else {
                    // On an HTTP error the body is only logged, and the list and header keep their
                    // previous contents.
                    try {
                        LogUtils.i(TAG, "加载活跃之星失败 " + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<GroupMember>> call, Throwable t) {
                LogUtils.i(TAG, "加载活跃之星失败 onFailure" + t.toString());
                mSwipeLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Same flow as loadComment, using the thumbs ranking request.
     */
    private void loadThumbs(String groupId) {
        GroupApi groupApi = ServiceGenerator.createService(GroupApi.class, this);
        Call<List<GroupMember>> call = groupApi.thumbsRank(groupId);
        call.enqueue(new Callback<List<GroupMember>>() {
            @Override
            public void onResponse(Call<List<GroupMember>> call, Response<List<GroupMember>> response) {
                mSwipeLayout.setRefreshing(false);
                if (response.isSuccessful()) {
                    List<GroupMember> body = response.body();
                    LogUtils.i(TAG, "加载人气王成功 " + body.toString());
                    refreshHeaderView(body);
                    mDatas.clear();
                    mDatas.addAll(body);
                    mAdapter.notifyDataSetChanged();
                } else {
                    try {
                        LogUtils.i(TAG, "加载人气王失败 " + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<GroupMember>> call, Throwable t) {
                mSwipeLayout.setRefreshing(false);
                LogUtils.i(TAG, "加载人气王失败 onFailure" + t.toString());
            }
        });

    }

    /**
     * Same flow as loadComment, using the replies ranking request; loadData picks this one for
     * type 5.
     */
    private void loadRepliesRank(String groupId) {
        GroupApi groupApi = ServiceGenerator.createService(GroupApi.class, this);
        Call<List<GroupMember>> call = groupApi.repliesRank(groupId);
        call.enqueue(new Callback<List<GroupMember>>() {
            @Override
            public void onResponse(Call<List<GroupMember>> call, Response<List<GroupMember>> response) {
                mSwipeLayout.setRefreshing(false);
                if (response.isSuccessful()) {
                    List<GroupMember> body = response.body();
                    LogUtils.i(TAG, "加载阅读进读排行成功 " + body.toString());
                    refreshHeaderView(body);
                    mDatas.clear();
                    mDatas.addAll(body);
                    mAdapter.notifyDataSetChanged();
                } else {
                    try {
                        LogUtils.i(TAG, "加载阅读进读排行失败 " + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<GroupMember>> call, Throwable t) {
                mSwipeLayout.setRefreshing(false);
                LogUtils.i(TAG, "加载阅读进读排行失败 onFailure " + t.toString());
            }
        });

    }


}
