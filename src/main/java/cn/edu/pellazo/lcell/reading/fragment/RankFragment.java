/*
 * Shows a group's leaderboards as stacked sections of one list. Three parallel lists (member
 * lists, titles, rank types) are shared with RankAdapter. Each of three independent async requests
 * (comment, thumbs and replies ranks) appends one section when it returns a non-empty list, so
 * sections appear in whatever order responses arrive. loadData bumps mLoadGen, and each request
 * keeps the value it started with. A response is dropped if a newer load has begun, so after a
 * pull-to-refresh clears the lists, late replies from the earlier load cannot add stale sections.
 */
package cn.edu.pellazo.lcell.reading.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.adapter.RankAdapter;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.entity.back.GroupMember;
import cn.edu.pellazo.lcell.reading.util.LogUtils;
import cn.edu.pellazo.lcell.reading.view.NoScrollListView;

import com.gallelio.api.ServiceGenerator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RankFragment extends BaseFragment {

    private static final String GROUP_ID = "groupId";

    /**
     * Parallel lists, where entry i of each describes section i; every callback appends to all
     * three together so they stay the same length.
     */
    private List<List<GroupMember>> mDataLsit;// 数据的集合
    private List<String> mTitles = new ArrayList<>();// 标题的集合
    private List<Integer> mTypes = new ArrayList<>();// 排行类型的集合

    /**
     * TITLES[i] names rank type TYPE_RANK[i], which is i + 1; for example, TITLES[2] pairs with
     * TYPE_ACTIVE (3).
     */
    public static final String[] TITLES = new String[]{
            "阅读进度排行榜", "任务完成进度", "群组活跃之星",
            "群组人气王", "群组小学霸"
    };
    public static final int TYPE_READ_RANK = 1;// 阅读进度排行榜
    public static final int TYPE_TASK_PROGRESS = 2; // 任务完成进度排行榜
    public static final int TYPE_ACTIVE = 3; // 群组活跃之星
    public static final int TYPE_POPULARITY = 4; // 群组人气王
    public static final int TYPE_SUPER_SCHOLAR = 5;// 群组小学霸
    public static final int[] TYPE_RANK = new int[]{
            TYPE_READ_RANK, TYPE_TASK_PROGRESS, TYPE_ACTIVE,
            TYPE_POPULARITY, TYPE_SUPER_SCHOLAR
    };

    private static final String TAG = "RankFragment";
    private ImageView mEmptyView;
    private NoScrollListView mListView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RankAdapter mAdapter;
    private String mGroupId;
    private Context mContext;
    /**
     * Incremented once per loadData call; a callback whose captured value differs from this one
     * discards its data.
     */
    private int mLoadGen;// 当前加载批次

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the adapter and for building each GroupApi service.
        this.mContext = context;
    }

    public static RankFragment newInstance(String groupId) {
        Bundle args = new Bundle();
        args.putString(GROUP_ID, groupId);
        RankFragment fragment = new RankFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rank, container, false);

        initView(view);

        mListView.setEmptyView(mEmptyView);
        // Falls back to "" when no id was given; getArguments() is null unless the fragment was
        // made through newInstance.
        mGroupId = getArguments().getString(GROUP_ID, "");
        // The adapter receives the same list objects, so later adds and clears show up after
        // notifyDataSetChanged.
        mAdapter = new RankAdapter(mDataLsit, mTitles, mTypes, mGroupId, mContext);
        mListView.setAdapter(mAdapter);

        loadData();

        // 下拉刷新监听
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The lists are cleared and the adapter notified before reloading, so old sections
                // disappear immediately.
                mDataLsit.clear();
                mTitles.clear();
                mTypes.clear();
                mAdapter.notifyDataSetChanged();
                loadData();

                // The spinner stops right away; it does not wait for the three requests to finish.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        return view;
    }

    private void loadData() {
        // Bumped before the loaders run so all three capture the same new value.
        mLoadGen++;
        loadComment(mGroupId);
        loadThumbs(mGroupId);
        loadRepliesRank(mGroupId);
    }

    private void initView(View view) {
        mDataLsit = new ArrayList<>();
        mListView = (NoScrollListView) view.findViewById(R.id.lv_rank);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srf_rank);
        mEmptyView = (ImageView) view.findViewById(R.id.iv_empty);
    }


    /**
     * 加载 活跃之星 的排行榜区
     *
     * @param groupId
     */
    private void loadComment(String groupId) {
        // For example, if the first load captures 1 and a refresh raises mLoadGen to 2, a late
        // response from the first load compares 1 with 2 and is ignored.
        final int gen = mLoadGen;

        // Queries with the mGroupId field; loadData passes that same value as the parameter.
        ServiceGenerator.createService(GroupApi.class, mContext)
                .commentRank(mGroupId)
                .enqueue(new Callback<List<GroupMember>>() {
                    @Override
                    public void onResponse(Call<List<GroupMember>> call, Response<List<GroupMember>> response) {
                        if (response.isSuccessful()) {
                            List<GroupMember> list = response.body();
                            LogUtils.i(TAG, "加载活跃之星成功 " + list.toString());

                            // An empty list adds no section, so a group with no data for this rank
                            // shows nothing for it.
                            if (gen == mLoadGen && list.size() > 0) {
                                mDataLsit.add(list);
                                mTitles.add(TITLES[2]);
                                mTypes.add(TYPE_ACTIVE);
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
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
                    }
                });
    }

    /**
     * 加载 人气王 的排行榜区
     *
     * @param groupId
     */
    private void loadThumbs(String groupId) {
        final int gen = mLoadGen;

        ServiceGenerator.createService(GroupApi.class, mContext)
                .thumbsRank(mGroupId)
                .enqueue(new Callback<List<GroupMember>>() {
                    @Override
                    public void onResponse(Call<List<GroupMember>> call, Response<List<GroupMember>> response) {
                        if (response.isSuccessful()) {
                            List<GroupMember> list = response.body();
                            LogUtils.i(TAG, "加载人气王成功 " + list.toString());

                            // The same generation and emptiness test as the active-star section; a
                            // match appends the popularity section at TITLES[3].
                            if (gen == mLoadGen && list.size() > 0) {
                                mDataLsit.add(list);
                                mTitles.add(TITLES[3]);
                                mTypes.add(TYPE_POPULARITY);
                                mAdapter.notifyDataSetChanged();
                            }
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
                        LogUtils.i(TAG, "加载人气王失败 onFailure" + t.toString());
                    }
                });
    }

    /**
     * 加载 小学霸 的排行榜区
     *
     * @param groupId
     */
    private void loadRepliesRank(String groupId) {
        final int gen = mLoadGen;
        ServiceGenerator.createService(GroupApi.class, mContext)
                .repliesRank(groupId)
                .enqueue(new Callback<List<GroupMember>>() {
                    @Override
                    public void onResponse(Call<List<GroupMember>> call, Response<List<GroupMember>> response) {
                        if (response.isSuccessful()) {
                            List<GroupMember> list = response.body();
                            LogUtils.i(TAG, "加载阅读进读排行成功 " + list.toString());

                            // Appends the scholar section, TITLES[4], under the same rule; the
                            // three requests are independent, so a failure here leaves the other
                            // sections intact.
                            if (gen == mLoadGen && list.size() > 0) {
                                mDataLsit.add(list);
                                mTitles.add(TITLES[4]);
                                mTypes.add(TYPE_SUPER_SCHOLAR);
                                mAdapter.notifyDataSetChanged();
                            }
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
                        LogUtils.i(TAG, "加载阅读进读排行失败 onFailure " + t.toString());
                    }
                });
    }

}
