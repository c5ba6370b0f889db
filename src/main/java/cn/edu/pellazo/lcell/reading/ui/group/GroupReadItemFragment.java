/*
 * Shows one tab of groups in a pull-to-refresh RecyclerView: type 101 pages through the user's
 * group memberships and type 102 pages through getGroupRecommend results, both filtered by
 * keyword. Every load goes through loadData, which throttles requests and dispatches by type. Each
 * callback replaces the list when mPage is 1 or appends otherwise, then calls checkData to finish
 * the indicator and toggle the empty view, and advances mPage only after a non-empty page. Item
 * clicks resolve the tapped group through getGroupParent, then open the detail or join-request
 * screen, or post a membership request. Page 1 is reloaded on onStart, pull-to-refresh, setKeyword
 * and a JoinedSuccessEvent.
 */
package cn.edu.pellazo.lcell.reading.ui.group;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.activity.group.GroupParentDetailActivity;
import cn.edu.pellazo.lcell.reading.activity.group.JoinGroupApplyActivity;
import cn.edu.pellazo.lcell.reading.api.RetrofitHelper;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.entity.Page;
import cn.edu.pellazo.lcell.reading.entity.back.Book;
import cn.edu.pellazo.lcell.reading.entity.back.GroupMember;
import cn.edu.pellazo.lcell.reading.entity.back.GroupParent;
import cn.edu.pellazo.lcell.reading.entity.back.User;
import cn.edu.pellazo.lcell.reading.entity.event.JoinedSuccessEvent;
import cn.edu.pellazo.lcell.reading.entity.group.GroupMemberCompact;
import cn.edu.pellazo.lcell.reading.util.LogUtils;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;
import cn.edu.pellazo.lcell.reading.util.Utils;

import com.gallelio.api.ServiceGenerator;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 群组阅读Fragment
 */

public class GroupReadItemFragment extends Fragment {
    /**
     * Holds the ButterKnife binding made in onCreateView and released in onDestroyView; after
     * unbinding, the bound view fields are cleared, which is why checkData null-checks them.
     */
    Unbinder unbinder;
    @BindView(R.id.rv_read_text)
    RecyclerView mRecyclerView;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;

    private Context mContext;
    private GroupReadAdapter mAdapter;

    private View view;
    /**
     * Backing list for type 101; the callbacks clear and append this same instance in place and
     * then call notifyDataSetChanged, so it must not be reassigned.
     */
    private List<GroupMemberCompact> mDatas = new ArrayList<>();
    /**
     * Next page number to request, starting at 1; it is reset to 1 before reloads and advanced
     * only after a page returns at least one item, so an empty page is asked for again on the next
     * load-more.
     */
    private int mPage = 1;
    // 101: 我的小组, 102: 更多小组
    private int type = 101;
    /**
     * Backing list for type 102, handed to the adapter in initView and mutated in place by
     * getMoreGroup just like mDatas.
     */
    private List<GroupParent> lstGroupParent = new ArrayList<>();
    private String keyword = "";
    /**
     * Book id to cover, filled only from the page context in getMoreGroup and passed to the
     * adapter.
     */
    private Map<String, String> mapCover = new HashMap<>();
    /**
     * User id to user, filled only in getMoreGroup; onPasswordClick reads it to name a group's
     * creator.
     */
    private Map<String, User> mapUser = new HashMap<>();
    /**
     * Time in milliseconds of the last request that loadData let through; 0 lets the next call
     * pass immediately.
     */
    private long lastRequestTime = 0;

    /**
     * The position argument is stored as the list type (101 or 102), which onCreateView reads
     * before initView so the matching adapter constructor is picked.
     */
    public static GroupReadItemFragment getInstance(int position, String keyword) {
        Bundle bundle = new Bundle();
        bundle.putInt("group_type", position);
        bundle.putString("group_keyword", keyword);
        GroupReadItemFragment instance = new GroupReadItemFragment();
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for building the adapter and the API services, and for starting the join-request
        // activity.
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_group_read_item, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Arguments must be read before initView, since initView chooses the adapter by type; with
        // no arguments the defaults, type 101 and an empty keyword, remain.
        if (getArguments() != null) {
            type = getArguments().getInt("group_type");
            keyword = getArguments().getString("group_keyword");
        }
        initView();
        // Registered once the view exists and unregistered in onDestroyView, so joinedSuccess is
        // only delivered while the view is bound.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each time the fragment starts, including after returning from another activity, the list
        // reloads from page 1.
        mPage = 1;
        loadData();
    }

    private void initView() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull-to-refresh restarts at page 1, so the callback clears the list before
                // adding.
                mPage = 1;
                loadData();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Load-more keeps mPage as the previous callback left it, requesting the page
                // after the last non-empty one.
                loadData();
            }
        });
        // Type 101 uses the constructor taking membership wrappers; any other type uses the one
        // taking the group list and the cover map.
        if (type == 101) {
            mAdapter = new GroupReadAdapter(mContext, mDatas);
        } else {
            mAdapter = new GroupReadAdapter(mContext, lstGroupParent, mapCover);
        }
        mAdapter.setListener(onItemClickListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * itemView点击事件监听器
     */
    private GroupReadAdapter.OnItemClickListener onItemClickListener = new GroupReadAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // Only type 101 rows react to a plain click; for other types nothing happens here.
            if (type == 101) {
                GroupParent groupParent = getGroupParent(position);
                if (groupParent != null) {//首先判断，数据是否为空
                    Log.i("TAG", "onItemClick: " + groupParent.getId() + "----" + groupParent.getCreatorId());
                    GroupParentDetailActivity.start(getActivity(), groupParent.getId(),groupParent.getCreatorId());
                } else {
                    ToastUtil.getInstance().showToast("群组为空");
                }
            }
        }

        @Override
        public void onPasswordClick(int position) {
            // When the group has a creator id, the creator comes from mapUser, replacing
            // getCreator(); since mapUser is only filled for type 102, a type 101 row with a
            // creator id gets null here and falls back to the fixed placeholder name.
            GroupParent groupParent = getGroupParent(position);
            if (groupParent != null) {
                User user = groupParent.getCreator();
                String groupName = groupParent.getName();
                if (!TextUtils.isEmpty(groupParent.getCreatorId())) {
                    user = mapUser.get(groupParent.getCreatorId());
                }
                String creatorName;
                if (user != null) {
                    creatorName = Utils.getUserName(user);
                } else {
                    creatorName = "伏名";
                }
                String groupId = groupParent.getId();
                // The first argument is passed as null; the group name, creator name and group id
                // identify the group to apply to.
                JoinGroupApplyActivity.start(mContext, null, groupName, creatorName, groupId);
            }
        }

        @Override
        public void onApplyClick(int position) {//申请加入小组（加入）
            GroupParent parent = getGroupParent(position);
            if (parent != null) {//群组加入按钮与监听
                apply(parent);
            }
        }
    };

    /**
     * Maps an adapter position to a group: for 101 it unwraps the wrapper's group, otherwise it
     * indexes lstGroupParent. A position at or past the list size, or a wrapper without a group,
     * gives null, and each of the three click callbacks checks for that null.
     */
    private GroupParent getGroupParent(int position) {
        if (type == 101) {//我的小组
            if (mDatas != null && position < mDatas.size() && mDatas.get(position).getGroupParent() != null) {
                return mDatas.get(position).getGroupParent();
            }
        } else {
            if (lstGroupParent != null && position < lstGroupParent.size()) {
                return lstGroupParent.get(position);
            }
        }
        return null;
    }

    /**
     * 申请加入群组
     *
     * @param parent 群组实体
     */
    private void apply(GroupParent parent) {
        // Posts a membership request with a null second argument; on success the returned status
        // is written into the same GroupParent held in the list and the whole adapter is redrawn,
        // so the row shows the new status without a reload.
        RetrofitHelper.getGroupAPI(mContext)
                .postMembers(parent.getId(), null)
                .enqueue(new Callback<GroupMember>() {
                    @Override
                    public void onResponse(Call<GroupMember> call, Response<GroupMember> response) {
                        if (response.isSuccessful()) {
                            GroupMember groupMember = response.body();
                            parent.setStatus(groupMember.getStatus());
                            mAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.getInstance().showToast("申请加入群组失败");
                        }
                    }

                    @Override
                    public void onFailure(Call<GroupMember> call, Throwable t) {
                        ToastUtil.getInstance().showToast("申请加入群组失败");
                    }
                });
    }

    /**
     * 获取网络请求数据
     */
    public void loadData() {
        // Requests closer than 1000 ms to the last accepted one are dropped silently. So a refresh
        // fired right after onStart's load does nothing, and
        // the refresh or load-more indicator is only finished by an earlier request's callback.
        // Any type other than 101 or 102 loads nothing.
        if (System.currentTimeMillis() - lastRequestTime > 1000) {
            // The timestamp is taken when a request is sent, not when it completes, so a slow
            // response does not stretch the one-second window.
            lastRequestTime = System.currentTimeMillis();
            switch (type) {
                case 101:
                    getMyGroup();
                    break;
                case 102:
                    getMoreGroup();
                    break;
            }
        }
    }

    /**
     * Requests page mPage of the user's memberships with the sort value "lastUseTime" and the
     * current keyword.
     */
    private void getMyGroup() {
        ServiceGenerator.createService(GroupApi.class, mContext)
                .getGroupMembers(mPage, "lastUseTime", keyword)
                .enqueue(new Callback<Page<GroupMemberCompact>>() {
                    @Override
                    public void onResponse(Call<Page<GroupMemberCompact>> call, Response<Page<GroupMemberCompact>> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            Page<GroupMemberCompact> page = response.body();
                            GroupMemberCompact.transformParent(page);
                            // Page 1 clears the old rows first, so a refresh or keyword change
                            // never mixes with earlier results; later pages append.
                            if (mPage == 1) {
                                mDatas.clear();
                                mAdapter.notifyDataSetChanged();
                            }
                            if (page.getContent() != null) {
                                mDatas.addAll(page.getContent());
                                mAdapter.notifyDataSetChanged();
                            }


                        }
                        // A missing body gives -1, which checkData reads as an unknown total, so
                        // load-more is finished without marking the end.
                        int totalCount = response.body() != null ? response.body().getTotalElements() : -1;
                        // checkData runs before mPage is advanced, so its mPage == 1 test still
                        // describes the request that just returned; advancing first would make a
                        // first-page load finish load-more instead of the refresh.
                        checkData(totalCount);
                        // A successful but empty page leaves mPage unchanged, so the next
                        // load-more asks for the same page number again.
                        if (response.isSuccessful() && response.body() != null && response.body().getContent() != null && response.body().getContent().size() > 0)
                            mPage++;
                    }

                    @Override
                    public void onFailure(Call<Page<GroupMemberCompact>> call, Throwable t) {
                        // On a network failure, -1 finishes the indicator without declaring the
                        // end of the list.
                        checkData(-1);
                        ToastUtil.getInstance().showToast("数据加载失败");
                    }
                });
    }

    /**
     * 检查数据
     * @param totalCount 总条数
     */
    private void checkData(int totalCount) {
        LogUtils.e("GroupReadItemFragment checkData");
        if (mRefreshLayout != null) {
            if (mPage == 1) {
                mRefreshLayout.finishRefresh();
            } else {
                // Counts the list of the current type, matching the list the callback just filled.
                int loadedCount = type == 101 ? mDatas.size() : lstGroupParent.size();
                if (loadedCount >= totalCount && totalCount != -1) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    mRefreshLayout.finishLoadMore();
                }
            }
        }
        if (llEmpty != null) {
            if (type == 101) {
                if (mDatas.size() > 0) {
                    llEmpty.setVisibility(View.GONE);
                } else {
                    llEmpty.setVisibility(View.VISIBLE);
                }
            } else {
                if (lstGroupParent.size() > 0) {
                    llEmpty.setVisibility(View.GONE);
                } else {
                    llEmpty.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 获取更多小组
     */
    private void getMoreGroup() {
        // Requests page mPage of groups from getGroupRecommend for the current keyword; unlike
        // getMyGroup it also reads the page context for covers and users.
        ServiceGenerator.createService(GroupApi.class, mContext)
                .getGroupRecommend(mPage, keyword)
                .enqueue(new Callback<Page<GroupParent>>() {
                    @Override
                    public void onResponse(Call<Page<GroupParent>> call, Response<Page<GroupParent>> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            Page<GroupParent> page = response.body();
                            // Cover and user lookups are filled whenever the page has a context.
                            // Entries accumulate across pages and keywords and are never cleared.
                            if (page.getContext() != null) {
                                // Covers are keyed by book id and users by user id, and both maps
                                // are handed to the adapter again after each page so rows can
                                // resolve covers and creators named in the page context.
                                List<Book> lstBook = page.getContext().getBooks();
                                if (lstBook != null) {
                                    for (Book book : lstBook) {
                                        mapCover.put(book.getId(), book.getCover());
                                    }
                                }
                                List<User> lstUser = page.getContext().getUsers();
                                if (lstUser != null) {
                                    for (User user : lstUser) {
                                        mapUser.put(user.getId(), user);
                                    }
                                }
                                mAdapter.setMapCover(mapCover);
                                mAdapter.setMapUser(mapUser);
                            }

                            // Same page-1 replace and later-page append rule as in getMyGroup,
                            // applied to lstGroupParent.
                            if (mPage == 1) {
                                lstGroupParent.clear();
                                mAdapter.notifyDataSetChanged();
                            }
                            if (page.getContent() != null) {
                                lstGroupParent.addAll(page.getContent());
                                mAdapter.notifyDataSetChanged();
                            }


                        }
                        // As in getMyGroup, checkData sees the old mPage, and mPage only advances
                        // after a page with at least one group.
                        int totalCount = response.body() != null ? response.body().getTotalElements() : -1;
                        checkData(totalCount);
                        if (response.isSuccessful() && response.body() != null && response.body().getContent() != null && response.body().getContent().size() > 0)
                            mPage++;
                    }

                    @Override
                    public void onFailure(Call<Page<GroupParent>> call, Throwable t) {
                        checkData(-1);
                        ToastUtil.getInstance().showToast("数据加载失败");
                    }
                });
    }

    /**
     * 设置搜索关键字
     *
     * @param keyword 关键字
     */
    public void setKeyword(String keyword) {
        // Restarts from page 1 with the new keyword, regardless of the one-second throttle.
        this.keyword = keyword;
        mPage = 1;
        lastRequestTime = 0;
        loadData();
    }

    /**
     * 加入群组成功，通知页面刷新
     */
    @Subscribe
    public void joinedSuccess(JoinedSuccessEvent event) {
        // Reloads page 1 after a join, but unlike setKeyword it leaves lastRequestTime alone, so
        // it is dropped if another request went out less than a second earlier.
        mPage = 1;
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the view fields; network callbacks that arrive later still reach
        // checkData, which skips mRefreshLayout and llEmpty when they are null.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }
}
