/*
 * Shows a vertical, pull-to-refresh list of recommended readings fetched from GroupApi for one
 * group parent id and a search keyword. Loading happens in loadData, which runs on every onStart,
 * on pull-to-refresh and on refresh(), and does nothing while the keyword is empty. The response
 * replaces the contents of mDataList, the list the adapter also holds, and the empty view shows
 * whenever that list ends up with no rows. Tapping a child item either plays a micro-course video
 * or opens the item's resource file through FileUtil.
 */
package cn.edu.pellazo.lcell.reading.ui.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.activity.function.VideoViewActivity;
import cn.edu.pellazo.lcell.reading.adapter.list.RecommendReadAdapter;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.entity.back.GroupRecommendReading;
import cn.edu.pellazo.lcell.reading.entity.back.ResourceActivity;
import cn.edu.pellazo.lcell.reading.util.FileUtil;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;

import com.gallelio.api.ServiceGenerator;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecommendReadingFragment extends Fragment {
    /**
     * Bundle keys written by getInstance. onCreateView reads back only GROUP_PARENT_ID; the
     * keyword reaches this fragment through setKeyword.
     */
    public final static String KEYWORD = "keyword";
    public final static String GROUP_PARENT_ID = "group_parent_id";

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;

    /**
     * Released in onDestroyView, which sets the bound views back to null; the network callbacks
     * test refreshLayout for null so they can return early.
     */
    Unbinder unbinder;

    private RecommendReadAdapter mAdapter;
    private GroupApi groupApi;//接口

    /**
     * The adapter holds this same list. It is cleared and refilled in place, then the adapter is
     * notified, so it must never be replaced by a new list.
     */
    private List<GroupRecommendReading> mDataList;
    private Context context;


    /**
     * With the empty default, loadData returns without a request until setKeyword supplies
     * non-empty text.
     */
    private String  keyword = "";
    private String  groupParentId = "";


    /**
     * Stores both values as arguments so Android can recreate the fragment with them.
     */
    public static RecommendReadingFragment getInstance(String keyword, String groupParentId) {
        RecommendReadingFragment recommendReadingFragment = new RecommendReadingFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEYWORD,keyword);
        bundle.putString(GROUP_PARENT_ID,groupParentId);
        recommendReadingFragment.setArguments(bundle);
        return recommendReadingFragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommend_reading, container, false);
        try {
            if (getArguments()!=null){
                groupParentId = getArguments().getString(GROUP_PARENT_ID);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Binding must come before initView, which uses the bound refreshLayout and recyclerView.
        unbinder = ButterKnife.bind(this, view);


        initView();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so coming back to this screen reloads the list for the current
        // keyword.
        loadData();
    }

    private void initView() {
        // Created here, in onCreateView, before the first loadData call from onStart or from
        // pull-to-refresh.
        groupApi = ServiceGenerator.createService(GroupApi.class,context);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }
        });
        // 禁用加载更多
        refreshLayout.setEnableLoadMore(false);

        mDataList = new ArrayList<>();
        mAdapter = new RecommendReadAdapter(context, mDataList,false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);

        // Both callbacks are left empty, so these adapter actions do nothing on this screen.
        mAdapter.setOnClickUploadListener(new RecommendReadAdapter.OnClickUploadListener() {
            @Override
            public void onClickUpload(int position, View view) {
            }

            @Override
            public void onReferenceMicroCourse(int position, View view) {

            }
        });

        mAdapter.setmOnClickItemChildrenListener(new RecommendReadAdapter.OnClickItemChildrenListener() {
            @Override
            public void onClickItemChildren(ResourceActivity activity) {
                // A micro-course entry plays its file URL in VideoViewActivity. With no file or an
                // empty URL the tap does nothing.
                if (TextUtils.equals(activity.getType(),"引入微课")){
                    if(activity.getResFile()!=null&&!TextUtils.isEmpty(activity.getResFile().getUrl())){
                        VideoViewActivity.actionStart(context,activity.getResFile().getUrl());
                    }
                }else if (activity.getResFile()!=null){
                    if (activity.getActivity()!=null){
                        activity.getResFile().setActivity(activity.getActivity());
                    }
                    // On failure the error message is shown as a toast. On success the returned
                    // intent is started from this fragment. Loading-state changes are ignored.
                    FileUtil.openResourceFile(context, activity.getResFile(),
                            new FileUtil.OnOpenFileListener() {
                                @Override
                                public void openFailed(String errMsg) {
                                    ToastUtil.getInstance().showToast(errMsg);
                                }

                                @Override
                                public void onLoadingShow(boolean isShow) {

                                }

                                @Override
                                public void openSuccess(Intent intent) {
                                    startActivity(intent);
                                }
                            });
                }
            }
        });
    }

    private void  loadData(){
        if (TextUtils.isEmpty(keyword)) {
            // The spinner still has to be stopped here; otherwise a pull-to-refresh made with no
            // keyword would keep spinning.
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
            }
            return;
        }
        groupApi.getRecommendSearchName(groupParentId, keyword).enqueue(new Callback<List<GroupRecommendReading>>() {
            @Override
            public void onResponse(Call<List<GroupRecommendReading>> call, Response<List<GroupRecommendReading>> response) {
                if (refreshLayout == null) {
                    return;
                }
                // Retrofit's body() is null for a non-2xx response. In that case the list is left
                // empty and the empty view is shown.
                refreshLayout.finishRefresh();
                List<GroupRecommendReading> list = response.body();
                mDataList.clear();
                // Notifying right after clear makes the adapter drop the old rows before the new
                // ones are added and notified again.
                mAdapter.notifyDataSetChanged();
                if (list!=null){
                    mDataList.addAll(list);
                }
                mAdapter.notifyDataSetChanged();
                if (mDataList.size()>0) {
                    llEmpty.setVisibility(View.GONE);
                } else {
                    llEmpty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<List<GroupRecommendReading>> call, Throwable t) {
                if (refreshLayout == null) {
                    return;
                }
                refreshLayout.finishRefresh();
                // A failed request leaves the previous rows in place, so the empty view appears
                // only if there were none.
                if (mDataList.size()>0){
                    llEmpty.setVisibility(View.GONE);
                }else {
                    llEmpty.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void setKeyword(String keyword){
        // Does not trigger a load; callers follow it with refresh() or wait for the next onStart.
        this.keyword=keyword;
    }

    public void refresh(){
        loadData();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

}
