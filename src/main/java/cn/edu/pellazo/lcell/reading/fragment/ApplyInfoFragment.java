/*
 * Shows one of two paged lists in a ListView, chosen by the type string that newInstance puts in
 * the arguments: member applications from GroupApi (APPLY_NOTICE) or Activity records from
 * ReadingActivityApi (APPLY_WALL). initView picks the adapter and loads page 1. Pull-to-refresh
 * resets to page 1 and load-more advances mPage; both go to loadNoticeData or loadWallData, which
 * enqueue Retrofit calls and update the list in the callback. Page 1 replaces the list, later
 * pages append, and the total page count from each successful response caps load-more, while a
 * failed request steps mPage back through rollBackPage. An UpdataUiEntity posted on EventBus
 * reloads the wall list from page 1; the fragment stays registered from onViewCreated until
 * onDestroy.
 */
package cn.edu.pellazo.lcell.reading.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.pellazo.lcell.reading.ApplyDetailInfoActivity;
import cn.edu.pellazo.lcell.reading.ApplyInfoTotalActivity;
import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.adapter.ApplyInfoAdapter;
import cn.edu.pellazo.lcell.reading.adapter.MemberManagerAdapter;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.api.service.PageImpl;
import cn.edu.pellazo.lcell.reading.api.service.ReadingActivityApi;
import cn.edu.pellazo.lcell.reading.entity.UpdataUiEntity;
import cn.edu.pellazo.lcell.reading.entity.back.Activity;
import cn.edu.pellazo.lcell.reading.entity.back.User;
import cn.edu.pellazo.lcell.reading.entity.group.ApplyEntity;
import cn.edu.pellazo.lcell.reading.entity.group.GroupMemberEntity;
import cn.edu.pellazo.lcell.reading.util.LogUtils;

import com.gallelio.api.ServiceGenerator;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApplyInfoFragment extends Fragment {

    /**
     * Backing list for the notice adapter; each entry pairs one application with its applicant and
     * is built in transformData.
     */
    private List<ApplyEntity> mListNotice;
    /**
     * Backing list for the wall adapter; the item-click handler reads it by position, so list
     * indices must match adapter positions.
     */
    private List<Activity> mActivityList;
    private ApplyInfoAdapter mApplyAdapter;
    private Context mContext;
    private MemberManagerAdapter mAdapterNotice;
    private String TAG = "ApplyInfoFragmentLog";
    public static final String APPLY_NOTICE = "apply_notice";
    public static final String APPLY_WALL = "apply_wall";
    /**
     * Argument key under which newInstance stores the list type that onViewCreated reads back.
     */
    private static String PARAM_1 = "param_1";


    private String mApplyType;

    /**
     * 1-based page last requested; load-more raises it before the request and rollBackPage lowers
     * it if that request fails.
     */
    private int mPage = 1;
    /**
     * Starts at 2 so the first load-more is allowed before any response has reported the real
     * count; each successful response overwrites it.
     */
    private int mTotalPage = 2;
    /**
     * Page size sent with both list requests.
     */
    private int mSize = 20;
    private boolean isStartNotice = true;


    @BindView(R.id.lv_apply_fragment)
    ListView mListView;

    @BindView(R.id.iv_empty)
    ImageView mEmptyView;

    @BindView(R.id.srl_apply_info)
    SmartRefreshLayout smartRefreshLayout;

    /**
     * onViewCreated reads the type from these arguments, so instances are expected to be built
     * through this factory.
     */
    public static ApplyInfoFragment newInstance(String type) {
        ApplyInfoFragment instance = new ApplyInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_1, type);
        instance.setArguments(bundle);
        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_apply_info, container, false);
        ButterKnife.bind(this, root);
        mContext = getContext();
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here but unregistered in onDestroy, so a view recreated on the same instance
        // is still registered and is not registered again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mApplyType = getArguments().getString(PARAM_1);
        initView();
    }

    /**
     * 初始化 控件
     */
    private void initView() {
        // The ListView shows this image whenever its adapter has no items, such as before the
        // first page arrives.
        mListView.setEmptyView(mEmptyView);
        if (APPLY_NOTICE.equals(mApplyType)) {
            mListNotice = new ArrayList<>();
            mAdapterNotice = new MemberManagerAdapter(mContext, mListNotice, null);
            mListView.setAdapter(mAdapterNotice);
            // Notice mode sets no item-click listener; only the wall list opens a detail screen.
            loadNoticeData(1);
        } else if (APPLY_WALL.equals(mApplyType)) {
            mActivityList = new ArrayList<>();
            mApplyAdapter = new ApplyInfoAdapter(mContext, mActivityList);
            mListView.setAdapter(mApplyAdapter);
            loadWallData(mPage);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //点击跳转到申请详情界面
                    Intent intent = new Intent(mContext, ApplyDetailInfoActivity.class);
                    Bundle bundle = new Bundle();
                    // The cast requires each Activity to be Serializable at runtime, or the click
                    // throws ClassCastException.
                    bundle.putSerializable("activity", (Serializable) mActivityList.get(position));
                    bundle.putString("type", "main");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: with 3 total pages, load-more runs at mPage 1 and 2 (requesting pages 2
                // and 3); at mPage 3 the check fails and the footer shows no more data.
                if (mPage < mTotalPage) {
                    // Incremented before the request completes and rolled back on failure, so
                    // a failed page is requested again on the next load-more.
                    mPage++;
                    if (APPLY_NOTICE.equals(mApplyType)) {
                        loadNoticeData(mPage);
                    } else {
                        loadWallData(mPage);
                    }
                } else {
                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 makes the response clear the list before adding, so a refresh
                // replaces rows instead of appending.
                mPage = 1;
                if (APPLY_NOTICE.equals(mApplyType)) {
                    loadNoticeData(1);
                } else {
                    loadWallData(mPage);
                }
            }
        });
    }

    /**
     * 加载待处理数据
     */
    public void loadNoticeData(final int page) {
        GroupApi groupApi = ServiceGenerator.createService(GroupApi.class, mContext);
        Call<GroupMemberEntity> listApplyCall = groupApi.getMemberApply(page, mSize);
        listApplyCall.enqueue(new Callback<GroupMemberEntity>() {
            @Override
            public void onResponse(Call<GroupMemberEntity> call, Response<GroupMemberEntity> response) {
                if (response.isSuccessful()) {
                    mTotalPage = response.body().getTotalPages();
                    transformData(response, page);
                } else {
                    rollBackPage(page);
                    try {
                        LogUtils.i(TAG, "加载申请信息出错：code=" + response.code() + "  " + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Both finish calls run on every outcome because the same callback serves a
                // pull-to-refresh and a load-more.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
            }

            @Override
            public void onFailure(Call<GroupMemberEntity> call, Throwable t) {
                rollBackPage(page);
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                LogUtils.i(TAG, "加载申请信息出错：onFailure " + t.toString());
            }
        });
    }

    /**
     * 将申请数据转换为列表项，第一页时先清空列表
     */
    private void transformData(Response<GroupMemberEntity> response, int page) {


        if (page == 1) {
            mListNotice.clear();
        }

        // Maps user id to User so each application finds its applicant in one lookup; an
        // application whose user id is absent gets a null user.
        Map<Object, User> users = new HashMap<>();
        GroupMemberEntity entity = response.body();
        if (entity != null) {
            if (entity.getContext() != null) {
                for (int i = 0; i < entity.getContext().getUsers().size(); i++) {
                    User user = entity.getContext().getUsers().get(i);
                    users.put(user.getId(), user);
                }
            }
            LogUtils.i(TAG, "申请信息： " + entity.toString());
            ApplyEntity applyEntity;
            for (int i = 0; i < entity.getContent().size(); i++) {
                applyEntity = new ApplyEntity(false, entity.getContent().get(i), users.get(entity.getContent().get(i).getUserId()));
                mListNotice.add(applyEntity);
            }
        }
        mAdapterNotice.notifyDataSetChanged();
    }

    /**
     * 加载申请数据
     */
    private void loadWallData(final int page) {
        ReadingActivityApi activityApi = ServiceGenerator.createService(ReadingActivityApi.class, mContext);
        Call<PageImpl<Activity>> applyActivityAll = activityApi.getApplyActivityAll(page, mSize);
        applyActivityAll.enqueue(new Callback<PageImpl<Activity>>() {
            @Override
            public void onResponse(Call<PageImpl<Activity>> call, Response<PageImpl<Activity>> response) {
                // The null-body check keeps the reads of getTotalPages and getContent below from
                // failing on an empty successful response.
                if (!response.isSuccessful() || response.body() == null) {
                    rollBackPage(page);
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    Toast.makeText(mContext, "数据加载失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                mTotalPage = response.body().getTotalPages();
                // Null content leaves the list untouched, so a refresh that returns no content
                // keeps the old rows.
                if (response.body().getContent() != null) {
                    if (page == 1) {
                        mActivityList.clear();
                    }
                    mActivityList.addAll(response.body().getContent());
                    mApplyAdapter.notifyDataSetChanged();
                    if (mActivityList.size() > 0 && isStartNotice) {
                        final ApplyInfoTotalActivity applyInfoActivity = (ApplyInfoTotalActivity) getActivity();
                    }
                    isStartNotice = false;
                }
            }

            @Override
            public void onFailure(Call<PageImpl<Activity>> call, Throwable t) {
                rollBackPage(page);
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                Toast.makeText(mContext, "数据加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Steps the page counter back when the load-more request for that page did not succeed.
     */
    private void rollBackPage(int page) {
        // Page 1 is never rolled back, and a late failure for a page that is no longer current
        // changes nothing: if page 2 fails after mPage has moved on to 3, mPage stays 3.
        if (page > 1 && page == mPage) {
            mPage--;
        }
    }

    /**
     * Returns the live list, not a copy, so callers see later loads; null in wall mode.
     */
    public List<ApplyEntity> getmListNotice() {
        return mListNotice;
    }

    /**
     * Returns the live list backing the wall adapter; null in notice mode.
     */
    public List<Activity> getmActivityList() {
        return mActivityList;
    }

    @Subscribe
    public void onApplyInfo(UpdataUiEntity entity) {
        // Notice mode ignores the event; in wall mode reloading page 1 clears and refills the
        // activity list.
        if (APPLY_WALL.equals(mApplyType)) {
            mPage = 1;
            loadWallData(mPage);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
