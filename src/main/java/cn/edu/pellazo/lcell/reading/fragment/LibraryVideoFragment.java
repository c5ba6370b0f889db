/*
 * Shows a two-column grid of micro video resources fetched one page at a time through
 * BookApi.getMicroVideo, filtered by a type and keyword passed in through the argument bundle.
 * onCreate reads the arguments, onCreateView binds the views, and onViewCreated builds the list,
 * adapter and pull listeners. Each onResume issues a fresh first-page request. Pull-to-refresh
 * restarts from page 1 and load-more asks for the current page counter. Every response or failure
 * ends by toggling the empty-state view to match the list.
 */
package cn.edu.pellazo.lcell.reading.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.adapter.list.MicroVideoAdapter;
import cn.edu.pellazo.lcell.reading.api.service.BookApi;
import cn.edu.pellazo.lcell.reading.api.service.PageImpl;
import cn.edu.pellazo.lcell.reading.entity.back.ResourceFile;
import cn.edu.pellazo.lcell.reading.util.LogUtils;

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
    private MicroVideoAdapter mAdapter;
    Unbinder unbinder;
    /**
     * The same list instance is handed to the adapter in initView, so it is only cleared or
     * appended to in place, each change followed by notifyDataSetChanged.
     */
    private List<ResourceFile> mResourceList;
    private View view;

    /**
     * Page to request next, starting at 1; it is reset to 1 on every refresh and advanced only
     * while the loaded count is below the server's total.
     */
    private int page = 1;
    private String keyword = "";
    private String type = "";
    private Context mContext;

    /**
     * Packs type and keyword into the argument bundle so they survive fragment re-creation and can
     * be read back in onCreate.
     */
    public static LibraryVideoFragment newInstance(String type, String keyword) {

        LibraryVideoFragment fragment = new LibraryVideoFragment();

        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("keyword", keyword);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.e("LibraryVideoFragment onCreate");
        // getArguments() is null when the fragment was built without newInstance, and the catch
        // then keeps the empty-string defaults; a missing key yields null, which getVideoData
        // turns back into an empty string.
        try {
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
        // This runs on every resume, not only the first, so returning to the fragment reloads page
        // 1 and replaces the list.
        getVideoData(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_library_video, container, false);
        // The Unbinder is kept so onDestroyView can null the bound views; callbacks test
        // refreshLayout and ivEmpty for null because a response can arrive after that.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        // The list must exist before onResume issues the first request, because that request's
        // callback writes into it.
        mResourceList = new ArrayList<>();
        mAdapter = new MicroVideoAdapter(mContext, mResourceList, true);
        GridLayoutManager manager = new GridLayoutManager(mContext, 2);
        rcvMicroVideo.setLayoutManager(manager);
        rcvMicroVideo.setAdapter(mAdapter);
        // 下拉刷新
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
    }

    /**
     * Set while a repeat of an unsuccessful response is in flight, so each failure is repeated at
     * most once; it is cleared by the next successful response.
     */
    private boolean retry = false;

    public void getVideoData(boolean loadMore) {
        // Null or empty filters become empty strings, so the request always carries non-null
        // values.
        type = TextUtils.isEmpty(type) ? "" : type;
        keyword = TextUtils.isEmpty(keyword) ? "" : keyword;
        if (!loadMore) page = 1;
        if (mContext == null) {
            // Falls back to getContext() when onAttach has not stored a context.
            mContext = getContext();
        }
        ServiceGenerator.createService(BookApi.class, mContext)
                .getMicroVideo(keyword, type, page)
                .enqueue(new Callback<PageImpl<ResourceFile>>() {
                    @Override
                    public void onResponse(@NonNull Call<PageImpl<ResourceFile>> call, @NonNull Response<PageImpl<ResourceFile>> response) {
                        // Stops here once the fragment is detached, so a late answer touches no
                        // list, adapter or view.
                        if (!isAdded()) {
                            return;
                        }
                        if (response.isSuccessful() && response.body() != null) {
                            if (retry) {
                                retry = false;
                            }
                            PageImpl<ResourceFile> datas = response.body();
                            if (null != datas.getContent() && datas.getContent().size() > 0) {
                                // If the first page already held every item, page stays 1, so a
                                // load-more asks for page 1 again and lands here; that is why
                                // finishLoadMore is also called in this branch.
                                if (page == 1) {
                                    if (null != refreshLayout) {
                                        refreshLayout.finishRefresh();
                                        if (loadMore)
                                            refreshLayout.finishLoadMore();
                                    }
                                    mResourceList.clear();
                                    mAdapter.notifyDataSetChanged();
                                    mResourceList.addAll(datas.getContent());
                                    mAdapter.notifyDataSetChanged();
                                    // Example: 10 items arrive and getTotalElements is 25; since
                                    // 10 < 25, page becomes 2 for the next load-more.
                                    if (mResourceList.size() < datas.getTotalElements()) {
                                        page++;
                                    }
                                } else {
                                    mResourceList.addAll(datas.getContent());
                                    mAdapter.notifyDataSetChanged();
                                    // Continuing the example, page 2 brings the list to 20 < 25,
                                    // so page becomes 3. Page 3 adds the last 5, giving 25, which
                                    // is not below 25, so the no-more-data state is set and page
                                    // stays 3.
                                    if (mResourceList.size() < datas.getTotalElements()) {
                                        page++;
                                        if (null != refreshLayout)
                                            refreshLayout.finishLoadMore();
                                    } else {
                                        if (null != refreshLayout)
                                            refreshLayout.finishLoadMoreWithNoMoreData();
                                    }
                                }
                            } else {
                                // An empty page 1 clears stale items so the empty view appears. An
                                // empty later page keeps what is loaded and only stops the
                                // indicator.
                                if (page == 1) {
                                    mResourceList.clear();
                                    mAdapter.notifyDataSetChanged();
                                    if (null != refreshLayout)
                                        refreshLayout.finishRefresh();
                                } else {
                                    if (null != refreshLayout)
                                        refreshLayout.finishLoadMore();
                                }
                            }
                        } else {
                            // retry a failed request once
                            if (retry) {
                                retry = false;
                                if (null != refreshLayout) {
                                    if (loadMore) refreshLayout.finishLoadMore();
                                    else refreshLayout.finishRefresh();
                                }
                            } else {
                                // The repeat goes back through getVideoData with the same flag, so
                                // a refresh again uses page 1 and a load-more asks for the same
                                // page. A second unsuccessful answer takes the branch above and
                                // only stops the indicator.
                                retry = true;
                                getVideoData(loadMore);
                            }
                        }
                        // This also runs right after a repeat is merely enqueued, so the empty
                        // view reflects the current list and is updated again when the repeat
                        // answers.
                        checkData();
                    }

                    @Override
                    public void onFailure(@NonNull Call<PageImpl<ResourceFile>> call, @NonNull Throwable t) {
                        // Transport failures are not repeated; only the indicator that started the
                        // request is stopped.
                        if (null != refreshLayout) {
                            if (loadMore) refreshLayout.finishLoadMore();
                            else refreshLayout.finishRefresh();
                        }
                        checkData();
                    }
                });
    }

    private void checkData() {
        // Shows the empty view when the list is null or has no items, and hides it otherwise.
        if (!isAdded()) return;
        if (null != ivEmpty) {
            if (null != mResourceList && mResourceList.size() > 0) {
                ivEmpty.setVisibility(View.GONE);
            } else {
                ivEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Only stores the value without fetching; it takes effect on the next getVideoData, such as
     * the next resume or pull.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
