/*
 * Shows the user's favorited works as a paged list, filtered by a row of type tabs and an optional
 * keyword. Tab clicks, pull-to-refresh, load-more, resume, keyword changes and a
 * RefreshWorkWallEntity event all reach getTypeContent. That method requests page mPage of the
 * selected tab, and handleResponse then replaces or appends the list. These paths share mPage,
 * mCurrentPosition and mWaitingPosition. A manage mode lets the user tick items and delete them
 * from the favorites on the server.
 */
package cn.edu.pellazo.lcell.reading.ui.collect;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.adapter.NewWallOfWorkTypeAdapter;
import cn.edu.pellazo.lcell.reading.adapter.WorksCollectFragmrntAdapters;
import cn.edu.pellazo.lcell.reading.api.service.PageImpl;
import cn.edu.pellazo.lcell.reading.api.service.ReadingActivityApi;
import cn.edu.pellazo.lcell.reading.entity.WallOfWorkEntity;
import cn.edu.pellazo.lcell.reading.entity.back.ResourceFile;
import cn.edu.pellazo.lcell.reading.entity.bean.WorksBean;
import cn.edu.pellazo.lcell.reading.entity.event.RefreshWorkWallEntity;
import cn.edu.pellazo.lcell.reading.fragment.BaseFragment;
import cn.edu.pellazo.lcell.reading.util.ApplicationUtil;
import cn.edu.pellazo.lcell.reading.util.ClickUtil;
import cn.edu.pellazo.lcell.reading.util.SingleAudioManager;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gallelio.api.ServiceGenerator;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WorksCollectFragment extends BaseFragment {

    @BindView(R.id.wall_of_work_type_recycle)
    RecyclerView wallOfWorkTypeRecycle;
    @BindView(R.id.wall_of_work_content_recycle)
    RecyclerView wallOfWorkContentRecycle;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.iv_wall_work_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    private ImageView ivExcellent;

    private ReadingActivityApi mService;
    private WorksCollectFragmrntAdapters mContentAdapter;
    private NewWallOfWorkTypeAdapter mTitleAdapter;
    /**
     * Index of the selected tab; it also indexes mTypeStrings when a request is built.
     */
    private int mCurrentPosition;
    Unbinder unbinder;

    private String[] mTypeStrings;//悦读墙类型
    /**
     * mPage is the 1-based page to request next: it is reset to 1 whenever the list must reload
     * and advanced only after a page has been applied to the current tab.
     */
    private int mPage, mSize = 10, totalPage = 1;
    private String mGroupId;
    private List<ResourceFile> mDataAudioList;
    private ArrayList<WorksBean> worksBeans;
    private Context mContext;

    private boolean isManage = false;
    private String keyword;
    /** The tab whose fetch is unanswered, or -1. */
    private int mWaitingPosition = -1;

    /**
     * Stores the search keyword in the arguments; onCreateView reads it back under the same key.
     */
    public static WorksCollectFragment getInstance(String keyword) {
        WorksCollectFragment fragment = new WorksCollectFragment();
        Bundle bundle = new Bundle();
        bundle.putString("collect_keyword", keyword);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wall_of_work, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Paired with the unregister in onDestroyView, so registration follows the view's
        // lifetime.
        EventBus.getDefault().register(this);

        if (getArguments() != null) {
            keyword = getArguments().getString("collect_keyword");
        }

        // mContext is already set here because onAttach runs before onCreateView.
        mService = ServiceGenerator.createService(ReadingActivityApi.class, mContext);
        // These are the query values per tab. Position 0 sends none and any other position indexes
        // this array, so it needs at least as many entries as the title array.
        mTypeStrings = getResources().getStringArray(R.array.wall_of_work_type);
        initTitle();
        initContent();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refresh();
                // Turns paging back on, since handleResponse turns it off once the last page has
                // been passed.
                mRefreshLayout.setEnableLoadMore(true);
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Fetches page mPage of the current tab; because mPage is above 1 after the first
                // page, handleResponse appends the result.
                getTypeContent(mCurrentPosition);
            }
        });
        ivExcellent = view.findViewById(R.id.iv_excellent);

        return view;
    }

    /**
     * Delivered on the main thread, so it may touch views; it reloads page 1 of the current tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void needToRefresh(RefreshWorkWallEntity event) {
        refresh();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Gives the adapter the audio manager again on each resume, because onDestroyView releases
        // the shared SingleAudioManager.
        if (mContentAdapter != null) {
            mContentAdapter.initAudioManager(mContext);
        }
        // Every resume reloads page 1 of the current tab. Right after creation this repeats the
        // fetch started in initContent, and the guard in getTypeContent may drop the repeat while
        // that fetch is unanswered.
        mPage = 1;
        mSize = 10;
        getTypeContent(mCurrentPosition);
    }

    private void initContent() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        wallOfWorkContentRecycle.setLayoutManager(linearLayoutManager);
        worksBeans = new ArrayList<>();
        mContentAdapter = new WorksCollectFragmrntAdapters(getActivity(), R.layout.item_wall_of_work_content, worksBeans
                , !TextUtils.isEmpty(mGroupId), ApplicationUtil.getInstance().isVisitor);
        wallOfWorkContentRecycle.setAdapter(mContentAdapter);
        mContentAdapter.bindToRecyclerView(wallOfWorkContentRecycle);

        getTypeContent(mCurrentPosition);

        mContentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mContentAdapter.resetAudioRes();
            }
        });

    }

    /**
     * Deletes the ticked items: their ids are joined with commas and sent in one request, and the
     * same items are removed locally once the server answers. Nothing happens when the list is
     * empty, and a toast appears when nothing is ticked.
     */
    private void deleteFavorite() {
        if (ClickUtil.isDoubleClick("favorite_delete")) {
            return;
        }

        List<WorksBean> deleteList = new ArrayList<>();
        StringBuilder ids = new StringBuilder();
        if (mContentAdapter.getData().size() > 0) {
            for (WorksBean worksBean : mContentAdapter.getData()) {
                // Only items whose reply is present and checked count; null entries are skipped.
                if (worksBean != null && worksBean.getReply() != null && worksBean.getReply().isChecked()) {
                    ids.append(worksBean.getId());
                    ids.append(",");

                    deleteList.add(worksBean);
                }
            }
            if (TextUtils.isEmpty(ids.toString().trim())) {
                ToastUtil.getInstance().showToast("请选择要删除的资源！");
                return;
            }
            // Drops the trailing comma: ids 12 and 15 build "12,15," and send "12,15". The string
            // is non-empty here, so the cut stays in range.
            ServiceGenerator.createService(ReadingActivityApi.class, mContext).favoriteDelete(ids.toString().substring(0, ids.toString().length() - 1))
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            // deleteList was filled from the adapter's own data, so removeAll
                            // finds those same items.
                            mContentAdapter.getData().removeAll(deleteList);
                            mContentAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                        }
                    });
        }
    }

    /**
     * Restarts paging at page 1 of the current tab, so the reply replaces the list instead of
     * appending to it.
     */
    private void refresh() {
        mPage = 1;
        getTypeContent(mCurrentPosition);
    }

    private void initTitle() {
        final ArrayList<WallOfWorkEntity> titleList = new ArrayList<>();
        initTypeList(titleList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        wallOfWorkTypeRecycle.setLayoutManager(linearLayoutManager);
        mTitleAdapter = new NewWallOfWorkTypeAdapter(R.layout.item_wall_of_work_type, titleList);
        wallOfWorkTypeRecycle.setAdapter(mTitleAdapter);
        mTitleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                for (WallOfWorkEntity wallOfWorkEntity : titleList) {
                    wallOfWorkEntity.setClicked(false);
                }
                // The tab index and page are set before any fetch, so the request below uses the
                // new tab from page 1.
                mCurrentPosition = position;
                mPage = 1;
                titleList.get(position).setClicked(true);
                mTitleAdapter.notifyDataSetChanged();
                // Clearing first keeps the old tab's rows off screen. A late reply for the old tab
                // is ignored in handleResponse because its position no longer matches.
                mContentAdapter.setNewData(null);

                // Trigger a refresh when idle, otherwise load the new type directly
                if (mRefreshLayout.getState() == RefreshState.None) {
                    mRefreshLayout.autoRefresh(0);
                } else {
                    // While a refresh or load-more is running, the state is not None, so the new
                    // tab is fetched directly; its reply still finishes the spinner.
                    getTypeContent(mCurrentPosition);
                }
            }
        });
    }

    /**
     * Fills titleList from resources with only the first tab selected, and resets the current tab
     * and page to match.
     */
    private void initTypeList(ArrayList<WallOfWorkEntity> titleList) {
        String[] stringArray = getResources().getStringArray(R.array.wall_of_work_type_title);
        for (int i = 0; i < stringArray.length; i++) {
            WallOfWorkEntity wallOfWorkEntity = new WallOfWorkEntity();
            wallOfWorkEntity.setTitle(stringArray[i]);
            wallOfWorkEntity.setClicked(i == 0);
            titleList.add(wallOfWorkEntity);
        }
        mCurrentPosition = 0;

        mPage = 1;
    }

    /**
     * Sends one favorites request for page mPage of the given tab. The reply goes to
     * handleResponse; a failure finishes both spinners and updates the empty image.
     */
    private void getTypeContent(final int position) {
        // A request within the ClickUtil interval is dropped only while a fetch of the same tab is
        // unanswered; that fetch's reply then fills the list and finishes the spinner.
        if (ClickUtil.isDoubleClick("get_favorite") && position == mWaitingPosition) {
            return;
        }
        // Set before sending, so an immediate repeat for the same tab is caught by the check
        // above.
        mWaitingPosition = position;
        final ReadingActivityApi api = ServiceGenerator.createService(ReadingActivityApi.class, getActivity());
        Callback<PageImpl<WorksBean>> callback = new Callback<PageImpl<WorksBean>>() {
            @Override
            public void onResponse(@NonNull Call<PageImpl<WorksBean>> call, @NonNull final Response<PageImpl<WorksBean>> response) {
                handleResponse(response, position);
            }

            @Override
            public void onFailure(Call<PageImpl<WorksBean>> call, Throwable t) {
                // Clears the marker only if no request for another tab has replaced it.
                if (position == mWaitingPosition) mWaitingPosition = -1;
                // Once the fragment is detached its views may be gone, so nothing on screen is
                // touched.
                if (!isAdded()) return;
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
                checkData();
            }
        };
        // Tab 0 is requested without a type filter; other tabs pass their entry from mTypeStrings.
        if (position == 0) {
            api.getFavorite(mPage, mSize, "activity_reply", keyword).enqueue(callback);
        } else {
            api.getFavorite(mPage, mSize, "activity_reply", mTypeStrings[position], keyword).enqueue(callback);
        }
    }

    /**
     * Applies a reply only when it succeeded and still belongs to the selected tab. Otherwise the
     * list stays unchanged, but the spinners are still finished.
     */
    private void handleResponse(@NonNull Response<PageImpl<WorksBean>> response, int position) {
        if (position == mWaitingPosition) mWaitingPosition = -1;
        if (!isAdded()) return;
        if (response.isSuccessful() && position == mCurrentPosition) {
            if (response.body() != null && response.body().getContent() != null) {
                // Page 1 replaces the list, so a refresh or tab change shows no stale rows; later
                // pages append.
                if (mPage == 1) {
                    mContentAdapter.replaceData(response.body().getContent());
                } else {
                    mContentAdapter.addData(response.body().getContent());
                }
                // Load-more is turned off only when the page just applied is above the server's
                // page count. With 2 total pages, for example, it stays on after page 2 and turns
                // off after the page 3 reply.
                if (mPage > response.body().getTotalPages()) {
                    mRefreshLayout.setEnableLoadMore(false);
                }
                // Advances only after content has arrived, so a failed reply, or one without
                // content, requests the same page again.
                mPage++;
            }
        }

        checkData();
        mRefreshLayout.finishLoadMore();
        mRefreshLayout.finishRefresh();
    }

    /**
     * ivEmpty is null after unbind, hence the check. The empty image shows exactly when the
     * adapter holds no rows.
     */
    private void checkData() {
        if (ivEmpty != null) {
            if (mContentAdapter.getData().size() == 0) {
                ivEmpty.setVisibility(View.VISIBLE);
            } else {
                ivEmpty.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Undoes onCreateView: it clears the view bindings, removes the EventBus registration and
     * releases the shared audio player.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
        SingleAudioManager.getInstance(mContext).release();
    }

    /**
     * Switches manage mode and returns early when the state does not change. While managing, pull
     * refresh and load-more are off and the delete button is shown.
     */
    public void setManage(boolean manage) {
        if (manage && isManage)
            return;
        if (!manage && !isManage)
            return;
        isManage = manage;
        if (mContentAdapter != null)
            mContentAdapter.setManage(isManage);
        if (tvDelete != null) {
            tvDelete.setVisibility(isManage ? View.VISIBLE : View.GONE);
        }
        mRefreshLayout.setEnableRefresh(!isManage);
        mRefreshLayout.setEnableLoadMore(!isManage);
    }

    @OnClick({R.id.iv_wall_work_empty, R.id.tv_delete})
    public void onViewClicked(View view) {
        // Both bound views share this handler: the delete text deletes the ticked items, and
        // tapping the empty image reloads.
        if (view.getId() == R.id.tv_delete) {
            deleteFavorite();
        } else {
            refresh();
        }
    }

    /**
     * The new keyword is stored and applied only while the fragment is resumed; at other times the
     * call is ignored and the old keyword stays.
     */
    public void setKeyword(String keyword) {
        if (isResumed()) {
            this.keyword = keyword;
            refresh();
        }
    }
}
