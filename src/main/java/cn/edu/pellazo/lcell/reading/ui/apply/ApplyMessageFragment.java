/*
 * Lists server notices of one message type with pull-to-refresh and load-more, and routes taps to
 * detail screens or to group-application accept and refuse calls. getInstance puts the type in the
 * arguments; onCreateView reads it back, binds the views, wires the list through initView and
 * registers for EventBus events. The first load starts at whichever comes later, view creation or
 * the fragment becoming visible, and hasLoadData stops it from repeating. Loads share page and
 * loadSeq: each reload from the top sets page to 1 before calling loadData. Each network callback
 * returns early once the fragment is detached or a newer load has begun.
 */
package cn.edu.pellazo.lcell.reading.ui.apply;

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
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.edu.pellazo.lcell.reading.ApplyDetailInfoActivity;
import cn.edu.pellazo.lcell.reading.CheckWorkDetailActivity;
import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.activity.group.GroupAnnounceActivity;
import cn.edu.pellazo.lcell.reading.api.service.PageImpl;
import cn.edu.pellazo.lcell.reading.api.service.ReadingActivityApi;
import cn.edu.pellazo.lcell.reading.entity.NoticeEntity;
import cn.edu.pellazo.lcell.reading.entity.UpdataUiEntity;
import cn.edu.pellazo.lcell.reading.entity.back.Activity;
import cn.edu.pellazo.lcell.reading.entity.back.ReplyActivity;
import cn.edu.pellazo.lcell.reading.fragment.BaseFragment;
import cn.edu.pellazo.lcell.reading.ui.write.UnitWorkDetailActivity;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;
import cn.edu.pellazo.lcell.reading.util.Utils;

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

public class ApplyMessageFragment extends BaseFragment {


    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView, which also nulls
     * the three bound view fields.
     */
    Unbinder unbinder;
    /**
     * Stays null until onCreateView runs, so setUserVisibleHint can tell whether the views exist
     * yet.
     */
    private View view;
    private Context mContext;
    private ApplyMessageAdapter adapter;
    /**
     * The same list is handed to the adapter in initView. Every change to it here is followed by
     * notifyDataSetChanged so the list on screen matches.
     */
    private List<NoticeEntity> dataList = new ArrayList<>();
    /**
     * Page to request on the next load. A value of 1 means the next load replaces the list instead
     * of appending to it.
     */
    private int page = 1;
    /**
     * Used only when the fragment has no arguments. If arguments exist without "apply_type",
     * Bundle.getString returns null and that null replaces this default.
     */
    private String type = "notice";
    /**
     * Set by checkData after the first load that is not dropped, whether it succeeded or failed.
     * The two visibility paths then stop starting loads.
     */
    private boolean hasLoadData = false;
    /**
     * Raised by one on each loadData call. A callback whose captured value no longer matches is
     * ignored. For example, a refresh (seq 4) started while load-more (seq 3) is in flight makes
     * the seq 3 reply return untouched.
     */
    private int loadSeq = 0;

    /**
     * Builds the fragment with its message type under "apply_type", the key onCreateView reads
     * back.
     */
    public static ApplyMessageFragment getInstance(String type) {
        ApplyMessageFragment fragment = new ApplyMessageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("apply_type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the adapter, the API services and the intents. The unit_write branch also casts
        // it to an Activity.
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_apply_message, container, false);
        unbinder = ButterKnife.bind(this, view);
        if (getArguments() != null) {
            type = getArguments().getString("apply_type");
        }
        // initView runs before registering, and it may already start the first load when the
        // fragment is visible.
        initView();
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before onCreateView, while view is still null. In that case initView
        // starts the load once the views exist.
        if (!hasLoadData && isVisibleToUser && view != null) {
            loadData();
        }
    }

    private void initView() {
        // A pull-down reloads from page 1. A pull-up requests the current page value, which
        // loadData has already advanced past the last page that returned items.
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
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ApplyMessageAdapter(mContext, dataList);
        adapter.setListener(onItemClickListener);
        recyclerView.setAdapter(adapter);

        // Covers a fragment that is already visible when its views are created, since
        // setUserVisibleHint will not fire again for that.
        if (getUserVisibleHint() && !hasLoadData) {
            loadData();
        }
    }

    /**
     * Every handler checks the position against dataList.size() and reads the item's type and
     * operation before acting, so a tap on a stale or incomplete row does nothing.
     */
    private ApplyMessageAdapter.OnItemClickListener onItemClickListener = new ApplyMessageAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            try {

                if (position < dataList.size()) {
                    // A "check" item opens the application detail screen with its activity and the
                    // fixed type "main".
                    if (dataList.get(position) != null && !TextUtils.isEmpty(dataList.get(position).getType()) && dataList.get(position).getType().equals("check") && dataList.get(position).getActivity() != null) {
                        Intent intent = new Intent(mContext, ApplyDetailInfoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("activity", dataList.get(position).getActivity());
                        bundle.putString("type", "main");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if (dataList.get(position) != null && !TextUtils.isEmpty(dataList.get(position).getType()) && dataList.get(position).getType().equals("message")) {
                        // For a "message" item the sender is copied onto the reply as its user
                        // before the detail screen receives the activity.
                        ReplyActivity replyActivity = dataList.get(position).getActivityReply();
                        replyActivity.setUser(dataList.get(position).getSender());
                        if (replyActivity.getActivity() != null) {
                            Activity activity = replyActivity.getActivity();
                            boolean mine = false;
                            // When the item carries a comment with a creator, that creator decides
                            // "mine". Otherwise the main activity's creator does.
                            if (dataList.get(position).getComment() != null && !TextUtils.isEmpty(dataList.get(position).getComment().getCreatorId())) {
                                // 判断该条回复是否我发的
                                mine = dataList.get(position).getComment().getCreatorId().endsWith(Utils.getUserId(mContext));
                            } else if (!TextUtils.isEmpty(activity.getCreatorId())) {
                                // 判断该条主回复是否我发的
                                mine = activity.getCreatorId().equals(Utils.getUserId(mContext));
                            }
                            // Each known activity type maps to its own title and type label for
                            // CheckWorkDetailActivity. Any other type does nothing, and so does a
                            // reply without an id.
                            if (!TextUtils.isEmpty(replyActivity.getId())) {
                                if (activity.getType().equals("bbs")) {
                                    //话题讨论
                                    CheckWorkDetailActivity.startIntent(mContext,
                                            getString(R.string.label_topic_discuss), activity, replyActivity.getId(),
                                            getString(R.string.label_topic_discuss_type), false, mine, false);
                                } else if (activity.getType().equals("writer")) {
                                    //读后感
                                    CheckWorkDetailActivity.startIntent(mContext,
                                            getString(R.string.label_write_to_read), activity, replyActivity.getId(),
                                            getString(R.string.label_writer_type), false, mine, false);
                                } else if (activity.getType().equals("evidence")) {
                                    //证据链
                                    CheckWorkDetailActivity.startIntent(mContext,
                                            getString(R.string.label_evidence_chain), activity, replyActivity.getId(),
                                            getString(R.string.label_evidence_type), false, mine, false);
                                } else if (activity.getType().equals("structure")) {
                                    //结构图
                                    CheckWorkDetailActivity.startIntent(mContext,
                                            getString(R.string.label_structure_diagram), activity, replyActivity.getId(),
                                            getString(R.string.label_structure_type), false, mine, false);
                                } else if (activity.getType().equals("concept")) {
                                    //概念图
                                    CheckWorkDetailActivity.startIntent(mContext,
                                            getString(R.string.label_concept_map), activity, replyActivity.getId(),
                                            getString(R.string.label_concept_type), false, mine, false);
                                } else if (activity.getType().equals("unit_write")) {
                                    //单元习作
                                    if (!TextUtils.isEmpty(replyActivity.getActivity().getId()) && !TextUtils.isEmpty(replyActivity.getUserId())) {
                                        // Needs the reply's activity id and user id. It casts the
                                        // context from onAttach to an Activity.
                                        UnitWorkDetailActivity.startActivity((android.app.Activity) mContext, replyActivity.getActivity().getId(), replyActivity.getUserId());
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception while building the navigation is printed and swallowed, so the tap
                // simply has no effect.
                e.printStackTrace();
            }

        }

        @Override
        public void onAgree(int position) {
            // Only a "notice" item whose operation is "apply" and which has both sender and object
            // ids qualifies. The object id is sent as the group id and the sender as the user id.
            if (position < dataList.size() && dataList.get(position) != null && !TextUtils.isEmpty(dataList.get(position).getType())
                    && dataList.get(position).getType().equals("notice") && !TextUtils.isEmpty(dataList.get(position).getOperation())
                    && dataList.get(position).getOperation().equals("apply") && !TextUtils.isEmpty(dataList.get(position).getSenderId())
                    && !TextUtils.isEmpty(dataList.get(position).getObjectId())) {
                agreeApplyGroup(dataList.get(position).getObjectId(), dataList.get(position).getSenderId());
            }

        }

        @Override
        public void onRefuse(int position) {
            if (position < dataList.size() && dataList.get(position) != null && !TextUtils.isEmpty(dataList.get(position).getType())
                    && dataList.get(position).getType().equals("notice") && !TextUtils.isEmpty(dataList.get(position).getOperation())
                    && dataList.get(position).getOperation().equals("apply") && !TextUtils.isEmpty(dataList.get(position).getSenderId())
                    && !TextUtils.isEmpty(dataList.get(position).getObjectId())) {
                // Uses the same conditions and argument mapping as onAgree.
                refuseApplyGroup(dataList.get(position).getObjectId(), dataList.get(position).getSenderId());
            }
        }

        @Override
        public void onView(int position) {
            if (position < dataList.size() && dataList.get(position) != null && !TextUtils.isEmpty(dataList.get(position).getType())
                    && dataList.get(position).getType().equals("notice")) {
                // A "notice" operation with a group parent id opens that group's announcement for
                // the item's object id. A "badge" operation opens the badge notice list. Any other
                // operation is ignored.
                if (!TextUtils.isEmpty(dataList.get(position).getOperation()) && dataList.get(position).getOperation().equals("notice")
                        && dataList.get(position).getGroupParent() != null && !TextUtils.isEmpty(dataList.get(position).getGroupParent().getId())) {
                    GroupAnnounceActivity.start(getActivity(), dataList.get(position).getGroupParent().getId(), dataList.get(position).getObjectId(), true);
                } else if (!TextUtils.isEmpty(dataList.get(position).getOperation()) && dataList.get(position).getOperation().equals("badge")) {
                    BadgeNoticeActivity.startActivity(mContext);
                }
            }
        }
    };

    private void loadData() {
        // Captured before the request so the callbacks can check whether a newer load has started
        // since.
        final int seq = ++loadSeq;
        // On page 1 the old rows are cleared at once, before the reply arrives, so a refresh never
        // shows stale rows mixed with new ones.
        if (page == 1) {
            dataList.clear();
            adapter.notifyDataSetChanged();
        }
        ServiceGenerator.createService(ReadingActivityApi.class, mContext).getMessageNew(page, 999,
                type, "open").enqueue(new Callback<PageImpl<NoticeEntity>>() {
            @Override
            public void onResponse(Call<PageImpl<NoticeEntity>> call, Response<PageImpl<NoticeEntity>> response) {
                // Callbacks can arrive after the fragment is detached. Touching views or calling
                // getString at that point would fail. A reply overtaken by a newer load is dropped.
                if (!isAdded() || seq != loadSeq || refreshLayout == null) {
                    return;
                }
                // Runs before page is advanced, so finishRefresh still sees the page that was just
                // requested.
                finishRefresh();
                if (response.isSuccessful() && response.body() != null && response.body().getContent() != null) {
                    // Page advances only when items came back. For example, if page 3 returns an
                    // empty list, page stays 3 and the next load-more asks for 3 again.
                    if (response.body().getContent().size() > 0) {
                        page += 1;
                    }
                    // Appends to the list. For page 1 the list was already emptied when the
                    // request started.
                    dataList.addAll(response.body().getContent());
                    adapter.notifyDataSetChanged();
                }
                // Runs for error statuses too, so the empty view reflects whatever the list holds.
                checkData();
            }

            @Override
            public void onFailure(Call<PageImpl<NoticeEntity>> call, Throwable t) {
                if (!isAdded() || seq != loadSeq || refreshLayout == null) {
                    return;
                }
                finishRefresh();
                // On failure the list keeps what it had. Page 1 was already cleared, so a failed
                // refresh shows the empty view.
                checkData();
            }
        });
    }

    /**
     * Decides which indicator to stop using the page value from before the increment: page 1 means
     * refresh unless a load-more is in progress, any later page means load-more.
     */
    private void finishRefresh() {
        // A load-more started while page is still 1 (the first list came back empty) must end the
        // load-more indicator, not the refresh one.
        if (page == 1 && refreshLayout.getState() != RefreshState.Loading) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    private void checkData() {
        // Marks loading as done after any completed load, so later visibility changes do not start
        // another first load.
        hasLoadData = true;
        if (dataList != null && dataList.size() > 0) {
            llEmpty.setVisibility(View.GONE);
        } else {
            llEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On success the list reloads from page 1 so the handled application reflects the server. An
     * error status or a network failure shows a toast instead.
     */
    private void agreeApplyGroup(String groupId, String userId) {
        ServiceGenerator.createService(ReadingActivityApi.class, mContext).agreeApplyGroup(groupId, userId).
                enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (!isAdded()) {
                            return;
                        }
                        if (response.isSuccessful()) {
                            refreshData();
                        } else {
                            ToastUtil.getInstance().showToast("同意加入群组失败");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        if (!isAdded()) {
                            return;
                        }
                        ToastUtil.getInstance().showToast("同意加入群组失败");
                    }
                });
    }

    /**
     * Refusal reloads only on success. Both an error status and a network failure show a toast.
     */
    private void refuseApplyGroup(String groupId, String userId) {
        ServiceGenerator.createService(ReadingActivityApi.class, mContext).refuseApplyGroup(groupId, userId)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (!isAdded()) {
                            return;
                        }
                        if (response.isSuccessful()) {
                            refreshData();
                        } else {
                            ToastUtil.getInstance().showToast("操作失败，请重试");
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
     * Asks the server to clear all messages of this fragment's type, then reloads from page 1 on
     * success; a network failure is told. The fragment's type is used directly, not a type passed
     * in.
     */
    public void clearMessage() {
        // An error status is ignored silently. Only a network failure shows a toast.
        ServiceGenerator.createService(ReadingActivityApi.class, mContext).clearMessage(type).
                enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (!isAdded()) {
                            return;
                        }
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
     * Shared reset path for pull-to-refresh, taps on the empty view and successful agree, refuse
     * or clear calls.
     */
    private void refreshData() {
        page = 1;
        loadData();
    }

    /**
     * Any UpdataUiEntity post reloads from page 1 while the fragment is registered, from
     * onCreateView to onDestroyView. With EventBus's default thread mode the handler runs on the
     * posting thread.
     */
    @Subscribe
    public void onApplyInfoEvent(UpdataUiEntity entity) {
        page = 1;
        loadData();
    }

    /**
     * Both parts of the empty view do the same thing: retry the load from page 1.
     */
    @OnClick({R.id.empty_img, R.id.empty_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.empty_img:
                refreshData();
                break;
            case R.id.empty_text:
                refreshData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views, so callbacks that return after this point rely on the
        // isAdded and view checks.
        unbinder.unbind();
        // Pairs with the register call in onCreateView, so events stop once the views are gone.
        EventBus.getDefault().unregister(this);
    }
}
