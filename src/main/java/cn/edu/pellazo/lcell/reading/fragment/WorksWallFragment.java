/*
 * Shows a group's works wall: a list of reply entries, each with its comments and, for some entry
 * types, attached files, plus a header that tells the group creator how many applications to join
 * the wall are waiting. Loading is a chain of asynchronous requests. loadData fetches the entries,
 * loadComment fetches comments for every entry in parallel, and loadNinePictures fetches files for
 * entries of type writer or bbs. Only the last of these steps fills the adapter and stops the
 * refresh indicator. EventBus delivers the group object, which enables the header check, and
 * comment-refresh events that reload one entry's comments. Pull-to-refresh clears the adapter and
 * restarts the header load and the chain.
 */
package cn.edu.pellazo.lcell.reading.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.ApplyToWallInfoActivity;
import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.adapter.WorksWallsAdapter;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.api.service.ReadingActivityApi;
import cn.edu.pellazo.lcell.reading.common.BaseCommentFragment;
import cn.edu.pellazo.lcell.reading.entity.back.ActivityReplyFile;
import cn.edu.pellazo.lcell.reading.entity.back.Group;
import cn.edu.pellazo.lcell.reading.entity.back.ReplyActivity;
import cn.edu.pellazo.lcell.reading.entity.back.User;
import cn.edu.pellazo.lcell.reading.entity.back.WorksWallEntity;
import cn.edu.pellazo.lcell.reading.entity.event.WorkofWallCommentEvent;
import cn.edu.pellazo.lcell.reading.entity.group.ActivityReplyPage;
import cn.edu.pellazo.lcell.reading.entity.group.CommentCustom;
import cn.edu.pellazo.lcell.reading.entity.group.CommentList;
import cn.edu.pellazo.lcell.reading.util.ConstUtil;
import cn.edu.pellazo.lcell.reading.util.LogUtils;
import cn.edu.pellazo.lcell.reading.util.SPUtil;
import cn.edu.pellazo.lcell.reading.view.NoScrollListView;

import com.gallelio.api.ServiceGenerator;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 作品墙fragment
 */
public class WorksWallFragment extends BaseCommentFragment {
    private static final String TAG = "WorksWallFragment";
    public static final String BUNDLE_GROUP_ID = "groupId";

    /**
     * Filled only at the end of a load chain or on a load error. Swipe refresh clears it first so
     * rows are not appended twice.
     */
    public WorksWallsAdapter mAdapter;
    private NoScrollListView mListView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ImageView mEmptyView;
    private LinearLayout mCommentView;
    private View mHeaderView;
    private TextView mHeaderContentTv;
    /**
     * Template with one %d slot that loadHeaderData fills with the number of pending wall
     * applications.
     */
    String content = "您有%d条作品上墙通知";


    private String groupId; //群组id
    private Group mGroup; //群组实体对象

    /**
     * Replaced by the list in each successful loadData response. onRefreshComment searches it by
     * id to find the entry whose comments must be reloaded.
     */
    private List<ReplyActivity> mContents = new ArrayList<>();  //作品墙内容

    /**
     * The id travels in the arguments Bundle so that it survives fragment re-creation;
     * onCreateView reads it back with "" as the default.
     */
    public static WorksWallFragment newInstance(String groupId) {
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_GROUP_ID, groupId);

        WorksWallFragment fragment = new WorksWallFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so events are received across view
        // re-creation, not just while a view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_works_wall, container, false);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_works_wall);
        initView(view);
        // The list shows mEmptyView while the adapter is empty; loadData also hides it once a
        // response has at least one entry.
        mListView.setEmptyView(mEmptyView);
        mContents = new ArrayList<>();

        // groupId must be set before loadData runs and before the header can be clicked, since
        // both use it.
        groupId = getArguments().getString(WorksWallFragment.BUNDLE_GROUP_ID, "");
        mAdapter = new WorksWallsAdapter(mContext, this);
        mListView.setAdapter(mAdapter);

        // Starts the entry, comment and file chain. The header is not loaded here; onResume, which
        // follows onCreateView, loads it.
        loadData();
        setListener();
        return view;
    }

    protected void initView(View view) {
        mListView = (NoScrollListView) view.findViewById(R.id.lv_works_wall);
        mEmptyView = (ImageView) view.findViewById(R.id.iv_empty);
        mCommentView = (LinearLayout) view.findViewById(R.id.ll_edit_comment);
        // The base class sets up the comment editor inside this layout.
        initCommentView(mCommentView);

        mHeaderView = view.findViewById(R.id.ll_header);
        mHeaderContentTv = (TextView) view.findViewById(R.id.tv_header);
        mHeaderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到申请页面
                Intent intent = new Intent(mContext, ApplyToWallInfoActivity.class);
                intent.putExtra(BUNDLE_GROUP_ID, groupId);
                startActivity(intent);
            }
        });
    }

    private void setListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing first matters because every path through the load chain ends in addAll,
                // which appends rather than replaces.
                mAdapter.clear();
                loadHeaderData();
                loadData();
            }
        });
    }

    /**
     * 接收群组数据，当前用户为创建者时加载上墙申请信息
     *
     * @param group
     */
    @Subscribe
    public void onSubsribe(Group group) {
        // Stored for loadHeaderData, which compares the current user with this group's creator.
        mGroup = group;
        // The user is stored as JSON in shared preferences. With no stored value the empty string
        // parses to null, so no header is loaded. The creator id comes from the nested creator
        // object when present, otherwise from creatorId.
        User user = new Gson().fromJson((String) SPUtil.get(getContext(), ConstUtil.SP_USER, ""), User.class);
        if (user != null && TextUtils.equals(user.getId(),
                group.getCreator() != null ? group.getCreator().getId() : group.getCreatorId())) {
            loadHeaderData();
        }
    }

    /**
     * 接收评论刷新事件，刷新对应的评论对象
     *
     * @param event
     */
    @Subscribe
    public void onRefreshComment(final WorkofWallCommentEvent event) {
        // Ignores events without an entry id, so no request is made for them.
        if (event == null || event.getReplyActivityId() == null || mContents == null) {
            return;
        }

        //查找到对应的ReplyActivity对象刷新CommentList
        for (final ReplyActivity replyActivity : mContents) {
            if (TextUtils.equals(replyActivity.getId(), event.getReplyActivityId())) {
                // Reloads up to 1000 comments for the matching entry only, then redraws the list.
                // The return after dispatch means only the first entry with that id is refreshed.
                ServiceGenerator.createService(GroupApi.class, getContext()).getComments(event.getReplyActivityId(), 1000)
                        .enqueue(new Callback<CommentList>() {
                            @Override
                            public void onResponse(Call<CommentList> call, Response<CommentList> response) {
                                if (response.isSuccessful()) {
                                    CommentList list = response.body();
                                    replyActivity.setCommentList(list);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onFailure(Call<CommentList> call, Throwable t) {
                                // TODO: 此处需要加以处理
                            }
                        });
                return;
            }
        }

    }

    /**
     * Requests page 1 with 400 entries and the filter "all". On success the adapter is filled
     * later by the comment and file steps. On an error response or a network failure, whatever
     * mContents already holds (empty on first load, or the previous list) is added and the
     * indicator stops.
     */
    private void loadData() {
        //获取群组作品墙数据
        ServiceGenerator.createService(GroupApi.class, mContext).getWallWork(groupId, 1, 400, "all")
                .enqueue(new Callback<WorksWallEntity>() {
                    @Override
                    public void onResponse(Call<WorksWallEntity> call, Response<WorksWallEntity> response) {
                        if (response.isSuccessful()) {
                            WorksWallEntity worksWallEntity = response.body();
                            LogUtils.i(TAG, "加载作品墙数据成功；" + worksWallEntity.toString());
                            mContents = worksWallEntity.getContent();
                            // Only hides the empty view; the list itself shows it again while the
                            // adapter has no rows.
                            if (mContents.size() > 0) {
                                mEmptyView.setVisibility(View.GONE);
                            }
                            //获取评论数据，之后再加载作品墙中的文件
                            loadComment(mContents);
                        } else {
                            try {
                                LogUtils.i(TAG, "作品墙加载数据出错 code=" + response.code() + response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            mAdapter.addAll(mContents);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<WorksWallEntity> call, Throwable t) {
                        LogUtils.i(TAG, "作品墙加载数据出错 ：" + t.toString());
                        mAdapter.addAll(mContents);
                        mSwipeRefreshLayout.setRefreshing(false);

                    }
                });
    }

    /**
     * 加载评论数据
     *
     * @param contents
     */
    private void loadComment(final List<ReplyActivity> contents) {
        // One flag per entry, at the same index as the entry. Each callback marks its own index
        // and then scans all flags. Retrofit delivers enqueue callbacks on the main thread, so
        // these updates do not race. Example: with three entries whose responses arrive for index
        // 2, then 0, then 1, only the callback for index 1 finds every flag true and starts the
        // file step.
        final List<Boolean> isSuccessList = new ArrayList<>();
        for (ReplyActivity replyActivity : contents) {
            isSuccessList.add(false);
        }

        // With no entries no request is made; loadNinePictures then adds the empty list and stops
        // the indicator.
        if (contents.isEmpty()) {
            loadNinePictures(contents);
            return;
        }

        for (int i = 0; i < contents.size(); i++) {
            final ReplyActivity replyActivity = contents.get(i);
            String replyActivityId = replyActivity.getId();
            final int finalI = i;
            ServiceGenerator.createService(GroupApi.class, getContext()).getComments(replyActivityId, 1000)
                    .enqueue(new Callback<CommentList>() {
                        @Override
                        public void onResponse(Call<CommentList> call, Response<CommentList> response) {
                            if (response.isSuccessful()) {
                                CommentList list = response.body();
                                replyActivity.setCommentList(list);
                                isSuccessList.set(finalI, true);

                                for (Boolean isSuccess : isSuccessList) {
                                    if (!isSuccess)  //仍有未加载成功的评论
                                        return;
                                }
                                // Reached only by the last of the callbacks to finish. If a
                                // request fails on the network, the file stage never starts and
                                // the adapter is not filled for this load.
                                loadNinePictures(contents);
                            } else {
                                // An unsuccessful HTTP response still counts as done for that
                                // entry. The indicator stops here even though the chain goes on to
                                // the file step.
                                mSwipeRefreshLayout.setRefreshing(false);
                                isSuccessList.set(finalI, true);
                                for (Boolean isSuccess : isSuccessList) {
                                    if (!isSuccess)
                                        return;
                                }
                                loadNinePictures(contents);
                            }
                        }

                        @Override
                        public void onFailure(Call<CommentList> call, Throwable t) {
                            LogUtils.i(TAG, "获取评论列表失败  onFailure: " + t.toString());
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    });
        }
    }

    /**
     * 获取作品墙中的文件
     *
     * @param contents
     */
    private void loadNinePictures(final List<ReplyActivity> contents) {
        // Flags are created only for entries of type writer or bbs, so the k-th such entry owns
        // flag k. Example: types [other, writer, bbs] give two flags, with writer at 0 and bbs at
        // 1.
        final List<Boolean> isSuccessList = new ArrayList<>();
        for (ReplyActivity replyActivity : contents) {
            String activityType = replyActivity.getActivity().getType();
            if (TextUtils.equals(activityType, "writer") ||
                    TextUtils.equals(activityType, "bbs"))
                isSuccessList.add(false);
        }

        // If no entry needs files, the list is shown at once and no request is made.
        if (isSuccessList.size() == 0) {
            mAdapter.addAll(contents);
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }

        int count = 0;
        for (final ReplyActivity replyActivity : contents) {
            String type = replyActivity.getActivity().getType();
            if (!TextUtils.equals(type, "writer") && !TextUtils.equals(type, "bbs")) {
                continue;
            }

            final int finalCount = count;
            ServiceGenerator.createService(ReadingActivityApi.class, mContext).getReplyFileActivity(replyActivity.getId())
                    .enqueue(new Callback<List<ActivityReplyFile>>() {
                        @Override
                        public void onResponse(Call<List<ActivityReplyFile>> call, Response<List<ActivityReplyFile>> response) {
                            if (response.isSuccessful()) {
                                List<ActivityReplyFile> activityReplyFiles = response.body();
                                // On an unsuccessful response the entry keeps its previous file
                                // list, but its flag is still set below so the list can be shown.
                                replyActivity.setActivityReplyFiles(activityReplyFiles);
                            }
                            isSuccessList.set(finalCount, true);

                            for (Boolean isSuccess : isSuccessList) {
                                if (!isSuccess) //还有未加载成功的文件
                                    return;
                            }
                            mAdapter.addAll(contents);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }

                        @Override
                        public void onFailure(Call<List<ActivityReplyFile>> call, Throwable t) {
                            // A network failure or an unsuccessful response still shows the list
                            // without that item's files, once every request has finished.
                            isSuccessList.set(finalCount, true);
                            for (Boolean isSuccess : isSuccessList) {
                                if (!isSuccess)
                                    return;
                            }
                            mAdapter.addAll(contents);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    });
            // count advances only for entries that sent a request, which keeps finalCount aligned
            // with the flag list built above.
            count++;
        }
    }

    //获取群组下申请上墙作品的总的数量
    private void loadHeaderData() {
        Log.i("devlog1", "mGroup: " + mGroup);
        // The creator flag in shared preferences is checked first. If mGroup has already arrived,
        // the current user's id must also match the group's creator id. Until then the flag alone
        // decides whether the request is made.
        boolean isCreator = (boolean) SPUtil.get(getContext(), ConstUtil.SP_GROUP_CREATORID, false);   //当前用户是否是群组创建者，存储在sharedPreference中
        User user = new Gson().fromJson((String) SPUtil.get(getContext(), ConstUtil.SP_USER, ""), User.class);
        if (!isCreator || (mGroup != null && !TextUtils.equals(user.getId(),
                mGroup.getCreator() != null ? mGroup.getCreator().getId() : mGroup.getCreatorId()))) {
            mHeaderView.setVisibility(View.GONE);
            return;
        }
        ServiceGenerator.createService(GroupApi.class, mContext).getApply(groupId)
                .enqueue(new Callback<ActivityReplyPage>() {
                    @Override
                    public void onResponse(Call<ActivityReplyPage> call, Response<ActivityReplyPage> response) {
                        if (response.isSuccessful()) {
                            ActivityReplyPage activityReplyPage = response.body();
                            // totalElements is the number of pending applications; for 3 the
                            // template reads with 3 in place of %d.
                            int centent = activityReplyPage.getTotalElements();
                            String clearContent = String.format(WorksWallFragment.this.content, centent);
                            // With zero pending applications the header is hidden, not shown with
                            // a count of 0.
                            if (centent > 0) {
                                mHeaderView.setVisibility(View.VISIBLE);
                                mHeaderContentTv.setText(clearContent);
                            } else {
                                mHeaderView.setVisibility(View.GONE);
                            }
                            LogUtils.i(TAG, "获取群组下申请上墙作品成功  " + activityReplyPage.toString());
                        } else {
                            try {
                                Log.i(TAG, "获取群组下申请上墙作品失败 onResponse: " + response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ActivityReplyPage> call, Throwable t) {
                        Log.i(TAG, "获取群组下申请上墙作品失败 onFailure: " + t.toString());
                    }
                });
    }

    @Override
    public void showEdit(CommentCustom commentCustom1, int replyPosition, String customPosition, final boolean isWorkWall) {
        super.showEdit(commentCustom1, replyPosition, customPosition, isWorkWall);
        // Redraws the list after the base class has handled the edit request, so rows reflect the
        // new editing state.
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void onResume() {
        super.onResume();
        // 刷新上墙申请通知
        loadHeaderData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Releases media players held by the adapter along with the event subscription.
        mAdapter.releasePlayer();
    }

    /**
     * 释放Tab中的Player
     */
    public void releasFragmentPlayer() {
        // For the host to call when it wants the tab's player released without destroying the
        // fragment.
        mAdapter.releaseTabPlayer();
    }

    /**
     * 通过DecorView的可见区域监听软键盘的显示和隐藏
     *
     * @param activity
     * @param listener
     */
    public void addOnSoftKeyBoardVisibleListener(final FragmentActivity activity, final IKeyBoardVisibleListener listener) {
        // The listener is attached to the activity's decor view. Every listener added through this
        // method shares the isVisibleForLast field.
        final View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect rect = new Rect();
                        decorView.getWindowVisibleDisplayFrame(rect);
                        // Worked example: a 2000 px tall decor view with a visible frame 1500 px
                        // high gives a keyboard height of 500 px. 1500 / 2000 = 0.75, which is
                        // below 0.8, so the keyboard counts as visible.
                        int visibleHeight = rect.bottom - rect.top;
                        int totalHeight = decorView.getHeight();
                        final int keyboardHeight = totalHeight - visibleHeight;  //键盘的高度
                        boolean visible = (double) visibleHeight / totalHeight < 0.8;
                        // The listener is called only when the visibility changes, not on every
                        // layout pass.
                        if (visible != isVisibleForLast) {
                            listener.onSoftKeyBoardVisible(visible, keyboardHeight);
                        }
                        isVisibleForLast = visible;
                    }
                });
    }

    /**
     * Starts false, so the first layout pass with the keyboard open reports it as shown.
     */
    boolean isVisibleForLast = false;

    // 监听软键盘是否显示
    interface IKeyBoardVisibleListener {
        /**
         * The second argument receives the keyboard height computed in onGlobalLayout: decor view
         * height minus visible frame height.
         */
        void onSoftKeyBoardVisible(boolean visible, int windowBottom);
    }
}
