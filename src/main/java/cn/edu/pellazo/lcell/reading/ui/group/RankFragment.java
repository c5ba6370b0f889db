/*
 * Shows a group's rankings as a list with one row for each ranking that comes back non-empty from
 * the server. The group id arrives through newInstance's arguments. onCreateView binds the views,
 * sets up the adapter over the shared mDataList and starts four requests at once. Each callback
 * may append one GroupRank with its type code (201 badges, 202 active, 203 popularity, 204 from
 * repliesRank) and then re-checks the empty view, so rows appear in the order the responses
 * arrive. Tapping the empty view repeats the whole load, and tapping "more" on a row opens
 * RankActivity for that row's type.
 */
package cn.edu.pellazo.lcell.reading.ui.group;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.entity.back.GroupMember;
import cn.edu.pellazo.lcell.reading.entity.back.GroupRank;
import cn.edu.pellazo.lcell.reading.fragment.BaseFragment;
import cn.edu.pellazo.lcell.reading.util.LogUtils;

import com.gallelio.api.ServiceGenerator;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 群组排行榜Fragment
 */
public class RankFragment extends BaseFragment {
    private static final String TAG = "RankFragment";
    /**
     * Argument key shared by newInstance and onCreateView.
     */
    private static final String GROUP_ID = "groupId";

    public static final int TYPE_READ_RANK = 1;                 //阅读进度排行榜
    public static final int TYPE_TASK_PROGRESS = 2;             //任务进度排行榜
    public static final int TYPE_ACTIVE = 3;                    //群组活跃之星
    public static final int TYPE_POPULARITY = 4;                //群组人气王
    public static final int TYPE_SUPER_SCHOLAR = 5;             //群组小学霸

    public static final String[] TITLES = {"徽章排行", "群组活跃之星", "群组人气王", "群组小学霸"};
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Created in initView, before loadData can notify it.
     */
    private RankAdapter mAdapter;
    private String mGroupId;
    /**
     * The same list object the adapter reads, so every change here must be followed by
     * notifyDataSetChanged.
     */
    private List<GroupRank> mDataList = new ArrayList<>();
    /**
     * Requests started by the latest load, kept so that a reload can cancel any still running.
     */
    private List<Call<List<GroupMember>>> mCalls = new ArrayList<>();
    private Context mContext;
    Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Used for the adapter, the layout manager and the services; onAttach runs before
        // onCreateView, so it is already set when initView uses it.
        this.mContext = context;
    }

    public static RankFragment newInstance(String groupId) {
        Bundle bundle = new Bundle();
        bundle.putString(GROUP_ID, groupId);
        RankFragment fragment = new RankFragment();
        // Arguments are restored when the system recreates the fragment, which a constructor
        // parameter would not be.
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layoutView = inflater.inflate(R.layout.fragment_rank2, container, false);
        unbinder = ButterKnife.bind(this, layoutView);
        if (getArguments() != null) {
            // A missing key gives an empty string, which makes loadData skip every request.
            mGroupId = getArguments().getString(GROUP_ID, "");
        }
        // initView must run first, because loadData may clear the list and notify mAdapter, which
        // initView creates.
        initView();
        loadData();
        return layoutView;
    }

    /**
     * 网络加载数据
     */
    private void loadData() {
        // With no id, nothing is requested, and the list and the empty view stay as they are.
        if (TextUtils.isEmpty(mGroupId)) {
            return;
        }

        // Old rows are cleared before the four requests run again, so a reload does not add
        // duplicates. Earlier requests still pending are cancelled first.
        for (Call<List<GroupMember>> pending : mCalls) {
            pending.cancel();
        }
        mCalls.clear();
        if (mDataList != null && mDataList.size() > 0) {
            mDataList.clear();
            mAdapter.notifyDataSetChanged();
        }

        // All four requests run at the same time, so this order does not set the row order; the
        // rows follow the order in which the responses arrive.
        loadRepliesRank();       //群组小学霸
        loadThumbs();            //加载人气王
        loadComment();           //加载活跃之星
        loadBadgesRank();        //加载徽章排行榜
    }

    /**
     * 初始化布局
     */
    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new RankAdapter(mContext, mDataList);
        recyclerView.setAdapter(mAdapter);

        //点击排行词条跳转到详情页面,外部传递类型和GroupId,内部自行加载并解析展示
        mAdapter.setListener(new RankAdapter.OnItemClickListener() {
            @Override
            public void onClickMore(int position) {
                // The position is checked against the current list because a reload may have
                // cleared rows since the row was bound. The cast requires the fragment to be
                // attached to an Activity.
                if (mDataList != null && position < mDataList.size() && mDataList
                        .get(position) != null && !TextUtils.isEmpty(mGroupId)) {
                    // Passes the row's type code, 201 to 204, together with the group id; the
                    // activity loads its own data from these.
                    RankActivity.startActivity((Activity) mContext, mDataList.get
                            (position).getType(), mGroupId);
                }
            }
        });

        //设置上拉加载和下拉刷新不可用
        refreshLayout.setEnableLoadMore(false);
        // With both gestures off, the only way to reload is tapping the empty view.
        refreshLayout.setEnableRefresh(false);
    }

    /**
     * 群组活跃之星
     */
    private void loadComment() {
        // Each loader builds its own service from mContext and registers its call in mCalls before
        // enqueuing it, so that loadData can cancel it.
        GroupApi service = ServiceGenerator.createService(GroupApi.class, mContext);
        Call<List<GroupMember>> call = service.commentRank(mGroupId);
        mCalls.add(call);
        call.enqueue(new Callback<List<GroupMember>>() {
            @Override
            public void onResponse(Call<List<GroupMember>> call, Response<List<GroupMember>> response) {
                // A successful but empty list adds no row; in every outcome, checkData runs
                // afterwards.
                if (response.isSuccessful()) {
                    List<GroupMember> memberList = response.body();
                    LogUtils.i(TAG, "加载活跃之星成功 " + memberList.toString());
                    if (memberList.size() > 0) {
                        // Type 202 identifies this row for the adapter and for RankActivity.
                        mDataList.add(new GroupRank(202, "群组活跃之星",
                                memberList));
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    // The error body is read only for the log; if reading it fails, the exception
                    // is printed and otherwise ignored.
                    try {
                        LogUtils.i(TAG, "加载活跃之星失败 " + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                checkData();
            }

            @Override
            public void onFailure(Call<List<GroupMember>> call, Throwable t) {
                LogUtils.i(TAG, "加载活跃之星失败 onFailure" + t.toString());
                checkData();
            }
        });
    }

    /**
     * 群组人气王
     */
    private void loadThumbs() {
        GroupApi service = ServiceGenerator.createService(GroupApi.class, mContext);
        Call<List<GroupMember>> call = service.thumbsRank(mGroupId);
        mCalls.add(call);
        call.enqueue(new Callback<List<GroupMember>>() {
            @Override
            public void onResponse(Call<List<GroupMember>> call, Response<List<GroupMember>> response) {
                if (response.isSuccessful()) {
                    List<GroupMember> memberList = response.body();
                    LogUtils.i(TAG, "加载人气王成功 " + memberList.toString());
                    if (memberList.size() > 0) {
                        // Type 203 row.
                        mDataList.add(new GroupRank(203, "群组人气王",
                                memberList));
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    try {
                        LogUtils.i(TAG, "加载人气王失败 " + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                checkData();
            }

            @Override
            public void onFailure(Call<List<GroupMember>> call, Throwable t) {
                LogUtils.i(TAG, "加载人气王失败 onFailure" + t.toString());
                checkData();
            }
        });
    }

    /**
     * 群组小学霸
     */
    private void loadRepliesRank() {
        GroupApi service = ServiceGenerator.createService(GroupApi.class, mContext);
        Call<List<GroupMember>> call = service.repliesRank(mGroupId);
        mCalls.add(call);
        call.enqueue(new Callback<List<GroupMember>>() {
            @Override
            public void onResponse(Call<List<GroupMember>> call, Response<List<GroupMember>> response) {
                if (response.isSuccessful()) {
                    List<GroupMember> memberList = response.body();
                    LogUtils.i(TAG, "加载阅读进读排行成功 " + memberList.toString());
                    if (memberList.size() > 0) {
                        // Type 204 row.
                        mDataList.add(new GroupRank(204, "群组小学霸",
                                memberList));
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    try {
                        LogUtils.i(TAG, "加载阅读进读排行失败 " + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                checkData();
            }

            @Override
            public void onFailure(Call<List<GroupMember>> call, Throwable t) {
                LogUtils.i(TAG, "加载阅读进读排行失败 onFailure " + t.toString());
                checkData();
            }
        });
    }

    /**
     * 徽章排行榜
     */
    private void loadBadgesRank() {
        GroupApi service = ServiceGenerator.createService(GroupApi.class, mContext);
        Call<List<GroupMember>> call = service.badgesRank(mGroupId);
        mCalls.add(call);
        call.enqueue(new Callback<List<GroupMember>>() {
            @Override
            public void onResponse(Call<List<GroupMember>> call, Response<List<GroupMember>> response) {
                if (response.isSuccessful()) {
                    List<GroupMember> memberList = response.body();
                    LogUtils.i(TAG, "加载阅读进读排行成功 " + memberList.toString());
                    if (memberList.size() > 0) {
                        // Type 201 is the only type for which the adapter shows badge counts
                        // instead of TOP labels.
                        mDataList.add(new GroupRank(201, "徽章排行榜",
                                memberList));
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    try {
                        LogUtils.i(TAG, "加载阅读进读排行失败 " + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                checkData();
            }

            @Override
            public void onFailure(Call<List<GroupMember>> call, Throwable t) {
                LogUtils.i(TAG, "加载阅读进读排行失败 onFailure " + t.toString());
                checkData();
            }
        });
    }

    /**
     * Runs after every callback. After the first empty or failed response the empty view shows,
     * until a later response adds a row. The null check covers callbacks that arrive after
     * onDestroyView has unbound the views.
     */
    private void checkData() {
        if (llEmpty != null) {
            if (mDataList == null || mDataList.size() <= 0) {
                llEmpty.setVisibility(View.VISIBLE);
            } else {
                llEmpty.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields; any request still pending then reaches checkData with
        // llEmpty null, which checkData skips.
        unbinder.unbind();
    }

    @OnClick(R.id.ll_empty)
    public void onViewClicked() {
        // Tapping the empty view reloads: pending calls are cancelled, the rows are cleared and
        // all four rankings are requested again.
        loadData();
    }
}
