/*
 * Lists groups page by page in a RecyclerView with pull-to-refresh and load-more. Every request
 * goes through loadData, which builds a GroupApi call and tracks it in mCalls. On success it
 * records the page number and the total page count, replacing the list for page 1 and appending
 * for later pages. The load-more listener compares mPage with mTotalPages to decide between
 * fetching the next page and ending loading, and a refresh restarts from page 1. onDestroyView
 * cancels every tracked call before unbinding the views.
 */
package cn.edu.pellazo.lcell.reading.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.activity.group.GroupInfo2Activity;
import cn.edu.pellazo.lcell.reading.adapter.ReadTextAdapter;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.entity.Page;
import cn.edu.pellazo.lcell.reading.entity.back.Group;
import cn.edu.pellazo.lcell.reading.util.LogUtils;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gallelio.api.ServiceGenerator;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 全部群组列表
 */

public class TextReadFragment extends Fragment {
    private static final String TAG = "TextReadFragment";
    /**
     * Page most recently loaded. It is set to 1 on create and refresh and otherwise only by a
     * successful response, so a failed load-more asks for the same next page again.
     */
    private int mPage = 1;
    /**
     * Total page count from the last successful response; with mPage 3 and mTotalPages 3, the next
     * load-more request ends loading instead of fetching.
     */
    private int mTotalPages = 1;
    @BindView(R.id.rv_read_text)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    private List<Group> mDatas;
    private ReadTextAdapter mAdapter;
    Unbinder unbinder;
    /**
     * Set in onAttach and used by initView and loadData, so both must run after the fragment is
     * attached.
     */
    private Context mContext;
    /**
     * Calls still in flight; each callback removes its own call, and onDestroyView cancels
     * whatever remains.
     */
    private final List<Call<Page<Group>>> mCalls = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_textread, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initView(rootView);
        // The first page is requested while the view is created, so a rebuilt view starts again
        // from page 1.
        mPage = 1;
        loadData(mPage);
        Log.d("fragment","textreadfragment");
        initListener();
        return rootView;
    }

    private void initView(View rootView) {
        mDatas = new ArrayList<>();
        mAdapter = new ReadTextAdapter(R.layout.item_text_read,mDatas);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        // 添加分割线
        DividerItemDecoration divider = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.divider));
        mRecyclerView.addItemDecoration(divider);


        // The adapter shows this view while mDatas is empty.
        View emptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_main_page, mRecyclerView, false);
        emptyView.findViewById(R.id.ll_empty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mAdapter.setEmptyView(emptyView);
    }

    private void initListener() {
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // For example, mPage 2 of mTotalPages 5 requests page 3; mPage stays 2 until that
                // response succeeds.
                if (mPage < mTotalPages) {
                    loadData(mPage + 1);
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        }, mRecyclerView);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPage = 1;
                loadData(mPage);
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A null entry shows a toast instead of opening the group screen.
                if (mDatas.get(position)!=null){
                    GroupInfo2Activity.start(getActivity(),mDatas.get(position).getId(),false,2);

                }else {
                    ToastUtil.getInstance().showToast("群组为空");
                }
            }
        });
    }

    /**
     * Despite its name, lastID carries a page number: callers pass either 1 or mPage + 1, and it
     * is sent with 0 and the sort key "lastUseTime".
     */
    private void loadData(int lastID){
        String checkType = "lastUseTime";
        // A new service and a new call are created for each request.
        GroupApi groupApi = ServiceGenerator.createService(GroupApi.class, mContext);
        Call<Page<Group>> allGroupCall = groupApi.getGroupMembers(lastID,0,checkType);
        mCalls.add(allGroupCall);
        allGroupCall.enqueue(new Callback<Page<Group>>() {
            @Override
            public void onResponse(Call<Page<Group>> call, Response<Page<Group>> response) {
                // Removing the call first keeps mCalls limited to pending calls, whatever the
                // outcome.
                mCalls.remove(call);
                if (response.isSuccessful()) {
                    Page<Group> results = response.body();
                    // mTotalPages and mPage are updated only on success, before the list changes.
                    mTotalPages = results.getTotalPages();
                    mPage = lastID;
                    Group.transform(results);
                    // Page 1 (first load or refresh) replaces the list; later pages append to it.
                    if (lastID == 1) {
                        mDatas.clear();
                        }
                    mDatas.addAll(results.getContent());
                    mAdapter.notifyDataSetChanged();
                    mAdapter.loadMoreComplete();
                } else if (lastID > 1) {
                    mAdapter.loadMoreFail();
                }
                // Runs on every outcome of a response so the pull-to-refresh indicator stops, even
                // when no refresh was in progress.
                mRefreshLayout.finishRefresh();
            }

            @Override
            public void onFailure(Call<Page<Group>> call, Throwable t) {
                mCalls.remove(call);
                // Calls cancelled in onDestroyView end up here and must not touch the adapter or
                // the refresh layout, whose views are being cleared.
                if (call.isCanceled()) {
                    return;
                }
                if (lastID > 1) {
                    mAdapter.loadMoreFail();
                }
                // That message arises when the response body is empty; it is only logged and the
                // refresh is finished. Other failures show a toast and also finish the refresh.
                if("End of input at line 1 column 1 path $".equals(t.getMessage())){
                    LogUtils.d("getGroupMembers",t.getMessage());
                    mRefreshLayout.finishRefresh();
                } else {
                    ToastUtil.getInstance().showToast("数据加载失败，请检查网络");
                    mRefreshLayout.finishRefresh();
                }

            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views and cancels pending requests, so their callbacks do not use
        // mRefreshLayout after this point.
        for (Call<Page<Group>> call : mCalls) {
            call.cancel();
        }
        // Emptying the list here means a rebuilt view starts with no stale entries.
        mCalls.clear();
        unbinder.unbind();
    }
}
