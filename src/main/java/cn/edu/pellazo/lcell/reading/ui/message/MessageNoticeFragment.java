/*
 * Shows the user's notice messages in a paged list that supports pull-to-refresh and load-more,
 * fetching each page over Retrofit. loadData requests the current page, appends the reply to
 * dataList, which the adapter shares by reference, and advances page only when the reply is
 * non-empty. loadSeq marks the latest request so that replies to older ones are ignored. checkData
 * then toggles the empty view and records that a load has finished. A load starts once the view
 * exists and the fragment is visible; pull-to-refresh, clearMessage and an UpdataUiEntity event
 * each restart from page 1.
 */
package cn.edu.pellazo.lcell.reading.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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

import cn.edu.pellazo.lcell.reading.BadgeActivity;
import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.activity.group.GroupAnnounceActivity;
import cn.edu.pellazo.lcell.reading.api.service.PageImpl;
import cn.edu.pellazo.lcell.reading.api.service.ReadingActivityApi;
import cn.edu.pellazo.lcell.reading.entity.NoticeEntity;
import cn.edu.pellazo.lcell.reading.entity.UpdataUiEntity;
import cn.edu.pellazo.lcell.reading.fragment.BaseFragment;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;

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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageNoticeFragment extends BaseFragment  {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;

    /**
     * Next 1-based page to request; it advances only after a non-empty reply and is reset to 1 by
     * refreshData and the event handler.
     */
    private int page = 1;
    private int size = 20;
    /**
     * checkData sets this after every reply, failures included, so a failed first load still stops
     * setUserVisibleHint from loading again.
     */
    private boolean hasLoadData = false;//是否已经加载过数据
    /**
     * Each loadData call increments this and captures the value; a callback whose captured value
     * is no longer current returns at once. For example, a load-more captures 3, then a refresh
     * captures 4, so the reply for 3 is dropped.
     */
    private int loadSeq = 0;

    private  Context mContext;
    Unbinder unbinder;
    private View view;

    private  MessageNoticeAdapter adapter;
    /**
     * The adapter is given this same list, so the fragment mutates it in place and must call
     * notifyDataSetChanged after each change.
     */
    private  List<NoticeEntity> dataList = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_apply_message, container, false);
        unbinder = ButterKnife.bind(this, view);
        // This registers on every view creation. onDestroyView unregisters it, so a repeated
        // onCreateView can register the same instance again.
        EventBus.getDefault().register(this);
        initView();
        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before onCreateView while view is still null, and initView covers
        // that case. Because hasLoadData flips only when a reply arrives, a second trigger before
        // then starts another load, and loadSeq discards the first one's reply.
        if (!hasLoadData && isVisibleToUser && view != null) {
            loadData();
        }
    }

    private void initView() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }
        });
        //RecyclerView
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // Taps past the end of dataList or on a null entry are ignored. A "notice" entry opens the
        // group announcement only when the group parent id is non-empty. A "badge" entry opens
        // BadgeActivity with the badge name, read from dataList at that position, as the "id"
        // extra.
        adapter = new  MessageNoticeAdapter(mContext, dataList, new  MessageNoticeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position,NoticeEntity messageEntity) {
                if (position >= dataList.size() ) {
                    return;
                }
                if(messageEntity==null){
                    return;
                }
                if(TextUtils.equals(messageEntity.getOperation(),"notice")) {
                    if(messageEntity.getGroupNotice()!=null&&messageEntity.getGroupNotice().getGroupParent()!=null&&!TextUtils.isEmpty(messageEntity.getGroupNotice().getGroupParent().getId())) {
                        GroupAnnounceActivity.start(getActivity(), messageEntity.getGroupNotice().getGroupParent().getId(), messageEntity.getObjectId(),true);
                    }
                }else if(TextUtils.equals(messageEntity.getOperation(),"badge")){
                    Intent intent = new Intent(getActivity(), BadgeActivity.class);
                    intent.putExtra("id",dataList.get(position).getBadge().getName());
                    startActivity(intent);
                }
            }
        });
        recyclerView.setAdapter(adapter);

        // Handles a fragment that was already visible when its view was created, because the
        // earlier hint found view null and did nothing.
        if (getUserVisibleHint() && !hasLoadData) {
            loadData();
        }
    }

    private void refreshData() {
        page = 1;
        loadData();
    }

    private void loadData() {
        final int seq = ++loadSeq;
        // A first-page load clears the list before the request is sent, so rows disappear at once
        // and stay empty if the call fails.
        if (page == 1) {
            dataList.clear();
            adapter.notifyDataSetChanged();
        }
        ServiceGenerator.createService(ReadingActivityApi.class,mContext).getMessageNew(page, size, "notice","open").enqueue(new Callback<PageImpl<NoticeEntity>>() {
            @Override
            public void onResponse(Call<PageImpl<NoticeEntity>> call, Response<PageImpl<NoticeEntity>> response) {
                // Replies can arrive after the fragment is detached, and touching the views then
                // would fail. A reply overtaken by a newer load is dropped.
                if (!isAdded() || seq != loadSeq) {
                    return;
                }
                // This runs before page++ so that finishRefresh sees the page that was requested.
                finishRefresh();
                if (response.isSuccessful() && response.body() != null && response.body().getContent() != null ) {
                    // If page 1 returns 20 items, page becomes 2; if page 2 then returns none,
                    // load-more is closed with no more data and the list is left as it was.
                    if (response.body().getContent().size() > 0) {
                        page++;
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                    dataList.addAll(response.body().getContent());
                    adapter.notifyDataSetChanged();
                }
                // Also reached on an unsuccessful status or a null body, so the empty view
                // reflects whatever the list already held.
                checkData();
            }

            @Override
            public void onFailure(Call<PageImpl<NoticeEntity>> call, Throwable t) {
                if (!isAdded() || seq != loadSeq) {
                    return;
                }
                finishRefresh();
                checkData();
            }
        });
    }

    /**
     * This picks which spinner to stop based on the page that was just requested, since page only
     * changes after this call; a load-more still running on page 1 is finished as load-more.
     */
    private void finishRefresh() {
        if (page == 1 && refreshLayout.getState() != RefreshState.Loading) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    private void checkData() {
        // The empty view is shown whenever the list has no rows after a reply, including after a
        // failed first-page load.
        hasLoadData = true;
        if (dataList != null && dataList.size() > 0) {
            llEmpty.setVisibility(View.GONE);
        } else {
            llEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This asks the server to clear notice messages, then reloads from page 1 only if the call
     * succeeds. A network failure is told.
     */
    public void clearMessage() {
        ServiceGenerator.createService(ReadingActivityApi.class,mContext).clearMessage("notice").enqueue(new Callback<ResponseBody>(){
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (!isAdded()) {
                    return;
                }
                // A non-successful HTTP status does nothing here: no reload and no toast.
                if (response.isSuccessful()) {
                    refreshData();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                ToastUtil.getInstance().showToast("操作失败，请重试");
            }
        });
    }

    /**
     * EventBus's default thread mode calls this on the posting thread. loadData touches the
     * adapter, so the event should be posted from the main thread. Any UpdataUiEntity restarts
     * loading from page 1.
     */
    @Subscribe
    public void onApplyInfoEvent(UpdataUiEntity entity) {
        page = 1;
        loadData();
    }




}
