/*
 * Shows a paged two-column grid of video resources, filtered by an optional category and keyword,
 * under a horizontal row of category tabs. The tabs are filled from the media-category service,
 * with a leading "全部" entry that stands for no filter. Tab taps, a pick returned from the category
 * screen, pull-to-refresh, load-more, resume, the empty view and the setType/setKeyword setters
 * all lead to getVideoData. That method reads page, type and keyword from fields, writes results
 * into mResourceList, ends the refresh or load-more indicator and calls checkData to toggle the
 * empty view. View fields are released in onDestroyView, so the callbacks check isAdded and null
 * views before touching them.
 */
package cn.edu.pellazo.lcell.reading.ui.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.adapter.list.MicroVideoAdapter;
import cn.edu.pellazo.lcell.reading.api.service.BookApi;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.api.service.PageImpl;
import cn.edu.pellazo.lcell.reading.entity.Subject;
import cn.edu.pellazo.lcell.reading.entity.back.ResourceFile;
import cn.edu.pellazo.lcell.reading.util.LogUtils;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;

import com.gallelio.api.ServiceGenerator;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LibraryVideoFragment extends Fragment {
    @BindView(R.id.rcv_micro_video)
    RecyclerView rcvMicroVideo;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rl_empty)
    RelativeLayout ivEmpty;

    @BindView(R.id.rv_category)
    RecyclerView rvCategory;
    @BindView(R.id.iv_category)
    ImageView ivCategory;
    @BindView(R.id.ll_category)
    LinearLayout llCategory;

    Unbinder unbinder;
    private View view;
    private Context mContext;
    /**
     * Backing list shared with MicroVideoAdapter and created in initView; the request callbacks
     * mutate it in place and notify the adapter.
     */
    private List<ResourceFile> mResourceList;
    private MicroVideoAdapter mAdapter;

    /**
     * Tab items shared with CategoryTabAdapter; once categories load, index 0 is the "全部" entry
     * and at most one item is checked.
     */
    private List<Subject> lstSubject = new ArrayList<>();
    private CategoryTabAdapter categoryTabAdapter;
    /**
     * One-based number of the next page to request. A non-load-more fetch resets it to 1, and it
     * advances only after a response shows that more items remain.
     */
    private int page = 1;
    private String keyword = "";
    /**
     * Also the fallback in onCreate when the argument is absent; it is passed on to
     * LibraryCategoryActivity.
     */
    private int viewType = 101;

    /**
     * Category filter sent with each request; an empty string means no filter.
     */
    private String type = "";

    /**
     * Set when a non-successful response triggers one repeat request and cleared by the next
     * response, so a failure is retried automatically only once.
     */
    private boolean retry = false;

    private CategoryTabAdapter.OnItemClickListener onItemClickListener = new CategoryTabAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // Ignores positions past the end, for example a tap arriving while the list is being
            // rebuilt.
            if (position < lstSubject.size()) {
                for (int i = 0; i < lstSubject.size(); i++) {
                    // Leaves exactly the tapped tab checked.
                    lstSubject.get(i).setChecked(position == i);
                }
                categoryTabAdapter.notifyDataSetChanged();
                rvCategory.smoothScrollToPosition(position);
                // A blank name keeps the previous type, but the data is still refetched from page
                // 1.
                if (lstSubject.get(position) != null && !TextUtils.isEmpty(lstSubject.get(position).getName())) {
                    // Tapping "全部" sets type to "", so the request is unfiltered; tapping a tag
                    // sets type to that tag's name.
                    type = TextUtils.equals("全部", lstSubject.get(position).getName()) ? "" : lstSubject.get(position).getName();
                }
                getVideoData(false);
            }
        }
    };

    /**
     * Arguments go into the Bundle so they survive fragment recreation; onCreate reads them back.
     */
    public static LibraryVideoFragment newInstance(int viewType, String type, String keyword) {
        Bundle args = new Bundle();
        args.putInt("view_type", viewType);
        args.putString("type", type);
        args.putString("keyword", keyword);
        LibraryVideoFragment fragment = new LibraryVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.e("LibraryVideoFragment onCreate");
        // getArguments is null when the fragment was built without newInstance; the catch then
        // keeps the field defaults. getString may also return null, which getVideoData turns into
        // "".
        try {
            viewType = getArguments().getInt("view_type", 101);
            type = getArguments().getString("type");
            keyword = getArguments().getString("keyword");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LogUtils.e("LibraryVideoFragment onAttach");
        mContext = context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches the first page on every resume, including the first time the fragment is
        // shown.
        getVideoData(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_library_video, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /**
     * 视频相关
     */
    private void initView() {
        // Must run before any getVideoData callback, since the callbacks use mResourceList and
        // mAdapter.
        mResourceList = new ArrayList<>();
        mAdapter = new MicroVideoAdapter(mContext, mResourceList, true);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        rcvMicroVideo.setLayoutManager(layoutManager);
        rcvMicroVideo.setAdapter(mAdapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getVideoData(false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getVideoData(true);
            }
        });

        llCategory.setVisibility(View.VISIBLE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvCategory.setLayoutManager(linearLayoutManager);
        categoryTabAdapter = new CategoryTabAdapter(mContext, lstSubject);
        categoryTabAdapter.setListener(onItemClickListener);
        rvCategory.setAdapter(categoryTabAdapter);

        // Categories are requested once per view creation.
        getCategory();
    }


    /**
     * 获取视频分类
     */
    private void getCategory() {
        GroupApi service = ServiceGenerator.createService(GroupApi.class, mContext);
        service.getLibMediaCategory().enqueue(new Callback<List<String>>() {
            @Override
            public void onResponse(Call<List<String>> call, Response<List<String>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    List<String> lsttag = response.body();
                    // An empty category list leaves the current tabs as they are.
                    if (lsttag.size() > 0) {
                        lstSubject.clear();
                        categoryTabAdapter.notifyDataSetChanged();

                        // The leading entry has id 0 and starts checked; the tag entries that
                        // follow are left unchecked and get no id.
                        Subject subject0 = new Subject();
                        subject0.setId(0);
                        subject0.setName("全部");
                        subject0.setChecked(true);
                        lstSubject.add(subject0);
                        for (String tag : lsttag) {
                            Subject subject = new Subject();
                            subject.setName(tag);
                            lstSubject.add(subject);
                        }
                        categoryTabAdapter.notifyDataSetChanged();
                    }

                } else {
                    // An unsuccessful response or a null body shows a toast and leaves the tabs
                    // unchanged.
                    ToastUtil.getInstance().showToast("网络异常");
                }
            }

            @Override
            public void onFailure(Call<List<String>> call, Throwable t) {
                ToastUtil.getInstance().showToast("网络异常");
            }
        });
    }

    /**
     * 获取数据
     *
     * @param isLoadMore 是否加载更多
     */
    public void getVideoData(final boolean isLoadMore) {
        // Turns null, "" and "全部" into "" and keeps any other name. For example, null becomes ""
        // and "X" stays "X".
        type = !TextUtils.isEmpty(type) && !TextUtils.equals("全部", type) ? type : "";
        keyword = TextUtils.isEmpty(keyword) ? "" : keyword;
        if (!isLoadMore) {
            page = 1;
        }
        // Falls back to getContext when onAttach has not yet set mContext.
        if (mContext == null) {
            mContext = getContext();
        }
        BookApi service = ServiceGenerator.createService(BookApi.class, mContext);

        // Load-more requests the page number advanced by the previous response.
        service.getMicroVideo(keyword, type, page).enqueue(new Callback<PageImpl<ResourceFile>>() {
            @Override
            public void onResponse(Call<PageImpl<ResourceFile>> call, Response<PageImpl<ResourceFile>> response) {
                // Drops the response once the fragment is detached, because its views and lists
                // may no longer be usable.
                if (!isAdded()) {
                    return;
                }
                if (retry && response.isSuccessful() && response.body() != null) {
                    retry = false;
                }
                if (response.isSuccessful() && response.body() != null) {
                    PageImpl<ResourceFile> data = response.body();
                    if (data.getContent() != null && data.getContent().size() > 0) {
                        // Replaces the list on page 1 and appends on later pages. With
                        // totalElements 25 and pages of 10: after the first page the size is 10 <
                        // 25, so page becomes 2; the next page brings it to 20 and page 3; the
                        // last 5 make 25, not < 25, so load-more finishes with no more data.
                        if (page == 1) {
                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh();
                                // A load-more sent while page is still 1 (the first page already
                                // held every item) also needs its indicator ended here.
                                if (isLoadMore) {
                                    refreshLayout.finishLoadMore();
                                }
                            }
                            mResourceList.clear();
                            mAdapter.notifyDataSetChanged();
                            mResourceList.addAll(data.getContent());
                            mAdapter.notifyDataSetChanged();
                            if (mResourceList.size() < data.getTotalElements()) {
                                page++;
                            }
                        } else {
                            mResourceList.addAll(data.getContent());
                            mAdapter.notifyDataSetChanged();

                            if (mResourceList.size() < data.getTotalElements()) {
                                page++;
                                if (refreshLayout != null) {
                                    refreshLayout.finishLoadMore();
                                }
                            } else {
                                if (refreshLayout != null) {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            }
                        }
                    } else {
                        // Empty content on page 1 clears the grid; on a later page it only ends
                        // load-more and leaves page unchanged.
                        if (page == 1) {
                            mResourceList.clear();
                            mAdapter.notifyDataSetChanged();
                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh();
                            }
                        } else {
                            if (refreshLayout != null) {
                                refreshLayout.finishLoadMore();
                            }
                        }
                    }
                } else {
                    // A second non-successful response in a row gives up and stops the indicator.
                    // The first one repeats the same request with the same page and isLoadMore.
                    if (retry) {
                        retry = false;
                        if (refreshLayout != null) {
                            if (isLoadMore) {
                                refreshLayout.finishLoadMore();
                            } else {
                                refreshLayout.finishRefresh();
                            }
                        }
                    } else {
                        retry = true;
                        // 请求失败时重试一次
                        getVideoData(isLoadMore);
                    }
                }
                // Also runs right after a retry is sent, so the empty view reflects the current
                // list while the retry is pending.
                checkData();
            }

            @Override
            public void onFailure(Call<PageImpl<ResourceFile>> call, Throwable t) {
                // A transport failure is not retried and shows no toast; it only stops the
                // indicator and keeps the list.
                if (refreshLayout != null) {
                    if (isLoadMore) {
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishRefresh();
                    }
                }
                checkData();
            }
        });
    }

    /**
     * Shows the empty view when the list is null or empty and hides it otherwise; tapping it
     * refetches.
     */
    private void checkData() {
        if (!isAdded()) {
            return;
        }
        if (ivEmpty != null) {
            if (mResourceList != null && mResourceList.size() > 0) {
                ivEmpty.setVisibility(View.GONE);
            } else {
                ivEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Stores the filter but refetches only while the fragment is visible; otherwise the fetch in
     * onResume uses the new value.
     */
    public void setType(String type) {
        this.type = type;
        if (isVisible()) {
            getVideoData(false);
        }
    }

    @OnClick({R.id.iv_category, R.id.rl_empty})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_empty:
                getVideoData(false);
                break;
            case R.id.iv_category:
                LibraryCategoryActivity.start((Activity) mContext, viewType, "media");
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 1001 is handled here.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            try {
                Subject subject = (Subject) data.getSerializableExtra("subject");
                if (subject != null && !TextUtils.isEmpty((subject.getName()))) {
                    if (!TextUtils.equals("全部", subject.getName())) {
                        type = subject.getName();
                    } else {
                        type = "";
                    }

                    // Ends as the last tab whose name matches the pick, or 0 if none matches. In
                    // that case no tab is checked, but the row scrolls to the start.
                    int postion = 0;
                    for (int i = 0; i < lstSubject.size(); i++) {
                        if (TextUtils.equals(lstSubject.get(i).getName(), subject.getName())) {
                            postion = i;
                        }
                        lstSubject.get(i).setChecked(TextUtils.equals(lstSubject.get(i).getName(), subject.getName()));
                    }
                    categoryTabAdapter.notifyDataSetChanged();
                    rvCategory.smoothScrollToPosition(postion);
                    getVideoData(false);
                }
            } catch (Exception e) {
                // Catches a null result Intent or an extra that is not a Subject, leaving type and
                // the tabs unchanged.
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields, which is why the request callbacks null-check refreshLayout
        // and ivEmpty.
        unbinder.unbind();
    }

    public void setKeyword(String keyword) {
        // Works like setType: stores the keyword, and the page-1 fetch happens only while the
        // fragment is visible.
        this.keyword = keyword;
        if (isVisible()) {
            getVideoData(false);
        }
    }
}
