/*
 * Shows the replies submitted to one reading activity as a paged list and lets the user comment on
 * them, pick replies to delete or push to the work wall, start marking unscored replies, or open
 * the screen to post their own. The creation arguments are read in onCreate, the service and
 * adapter are built in onViewCreated, initData replaces the list with the page in mPage, loadData
 * appends the next page, and initMarkingData separately fetches up to 999 replies into
 * mReplyTotalList for marking. mReplyList is the list object handed to the adapter, and after
 * every load the adapter's four per-row flag arrays are rebuilt to its new size. EventBus
 * subscriptions run from onCreate to onDestroy and drive comment toggling, detail opening, marking
 * sync and reload after a deletion. Visibility of the post and start-check buttons is set by
 * several paths (Status, setPostVisible, initData, the delete callback), so the last one to run
 * wins.
 */
package cn.edu.pellazo.lcell.reading.fragment;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.pellazo.lcell.reading.FullScreenWriteActivity;
import cn.edu.pellazo.lcell.reading.MarkingActivity;
import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.WallOfWorkDetailsActivity;
import cn.edu.pellazo.lcell.reading.WriteToReadActivity;
import cn.edu.pellazo.lcell.reading.activity.active.CheckWriterDetailActivity;
import cn.edu.pellazo.lcell.reading.adapter.activeAdapter.WriterAdapter;
import cn.edu.pellazo.lcell.reading.api.service.PageImpl;
import cn.edu.pellazo.lcell.reading.api.service.ReadingActivityApi;
import cn.edu.pellazo.lcell.reading.entity.CommentEntity;
import cn.edu.pellazo.lcell.reading.entity.back.Activity;
import cn.edu.pellazo.lcell.reading.entity.back.Comment;
import cn.edu.pellazo.lcell.reading.entity.back.ReplyActivity;
import cn.edu.pellazo.lcell.reading.entity.back.User;
import cn.edu.pellazo.lcell.reading.entity.event.EventMarkingComplete;
import cn.edu.pellazo.lcell.reading.entity.event.NotifyDataCityUi;
import cn.edu.pellazo.lcell.reading.util.ApplicationUtil;
import cn.edu.pellazo.lcell.reading.util.ConstUtil;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;
import cn.edu.pellazo.lcell.reading.util.Utils;

import com.gallelio.api.ServiceGenerator;
import com.gallelio.entity.DeleteWorkDetailEntity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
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

/**
 * 随笔详情
 */

public class WriterDetailFragment extends Fragment implements View.OnClickListener {

    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them;
     * renaming one side alone makes onCreate fall back to its defaults.
     */
    private static final String ARG_ACTIVITY = "readActivity";
    private static final String ARG_CREATE = "isCreate";
    private static final String ARG_ACTIVITY_FINISHED = "isActivityFinished";
    private static final String ARG_GROUP_TYPE = "groupType";
    private static final String ARG_VISITOR = "isVisitor";

    private Activity mActivity;
    private List<ReplyActivity> mReplyList = new ArrayList<>();
    private WriterAdapter mAnswerAdapter;
    /**
     * 1-based page most recently requested; load-more increments it and refresh or a deletion
     * event resets it to 1.
     */
    private int mPage = 1;
    /**
     * Page size for the visible list; the marking list ignores it and asks for 999 in one page.
     */
    private int mSize = 15;
    /**
     * Page count from the last successful response; while it is still 0, load-more only stops its
     * spinner, because mPage (at least 1) is never below 0.
     */
    private int mTotalPage = 0;
    private TextView mHintTv;
    private ListView mQuestionLv;
    private SmartRefreshLayout mRefreshLayout;
    private ReadingActivityApi mService;
    private RelativeLayout mCommentRl;
    private EditText mCommentContent;
    private Button mSendBtn;
    private Button mPushBtn;
    private Button mDeleteBtn;

    private LinearLayout mManagerLl;
    /**
     * Target of the comment being typed: mReply is the reply being commented on, mCommentId the
     * comment being answered, and mIsReplyComment picks postReplyComments over postComments when
     * sending.
     */
    private ReplyActivity mReply;
    private String mCommentId;
    private boolean mIsReplyComment;
    /**
     * Starts at the activity's finish count and drops by the number of replies removed in each
     * successful delete, then is passed to the host activity.
     */
    private int mDeleteCount = 0;
    private boolean isCreator = false;
    private boolean isActivityFinished = false;
    private TextView mTvStartCheck;
    /**
     * Full reply list for marking; null until the first successful marking request, and kept
     * unchanged when a request fails.
     */
    private List<ReplyActivity> mReplyTotalList;

    /**
     * -1 when the argument is absent; only the value 1, together with a finished activity, blocks
     * posting in onClick.
     */
    private int groupType = -1;
    private TextView mTvPost;

    private boolean isVisitor; // 是否是游客模式


    /**
     *  UI 中的跳转 写随笔 的参数设置
     */
    public static WriterDetailFragment newInstance(Activity activity, boolean isCreate, boolean isActivityFinished, int groupType, boolean isVisitor) {
        // The activity entity is stored with putSerializable, which compiles only because that
        // entity type implements Serializable; onCreate casts it back.
        WriterDetailFragment fragment = new WriterDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_ACTIVITY, activity);
        args.putBoolean(ARG_CREATE, isCreate);
        args.putBoolean(ARG_ACTIVITY_FINISHED, isActivityFinished);
        args.putInt(ARG_GROUP_TYPE,groupType);
        args.putBoolean(ARG_VISITOR, isVisitor);
        fragment.setArguments(args);
        return fragment;
    }

    public WriterDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the subscribers below stay live across
        // the whole fragment lifetime, including while the view is being rebuilt.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            // With no arguments mActivity stays null, and every loader then returns without making
            // a request.
            mActivity = (Activity) getArguments().getSerializable(ARG_ACTIVITY);
            isCreator = getArguments().getBoolean(ARG_CREATE, false);
            isActivityFinished = getArguments().getBoolean(ARG_ACTIVITY_FINISHED, false);
            groupType = getArguments().getInt(ARG_GROUP_TYPE,-1);
            isVisitor = getArguments().getBoolean(ARG_VISITOR, false);
        }
        // Seeds the delete counter from the activity's finish count; it stays 0 when there is no
        // activity.
        if (mActivity != null) {
            // 获取学生提交的答案数
            mDeleteCount = mActivity.getFinishCount();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_writer_detail, container, false);

        mPushBtn = (Button) view.findViewById(R.id.btn_push);  // 推送到作品墙
        mDeleteBtn = (Button) view.findViewById(R.id.btn_delete); // 删除
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout); // 刷新
        mHintTv = (TextView) view.findViewById(R.id.tv_hint);

        mCommentRl = (RelativeLayout) view.findViewById(R.id.rl_comment);
        mSendBtn = (Button) view.findViewById(R.id.btn_send);
        mCommentContent = (EditText) view.findViewById(R.id.et_content);
        mQuestionLv = (ListView) view.findViewById(R.id.lv_question_answer); // 学生提交的答案列表
        mTvStartCheck = view.findViewById(R.id.tv_start_check); // 开始核实
        mManagerLl = view.findViewById(R.id.ll_manager);
        mTvPost = view.findViewById(R.id.tv_start_check_add); // 发表随笔

        // All five clickable views share this fragment as listener, and onClick dispatches on the
        // view id.
        mPushBtn.setOnClickListener(this);
        mDeleteBtn.setOnClickListener(this);
        mSendBtn.setOnClickListener(this);
        mTvStartCheck.setOnClickListener(this);
        mTvPost.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The service is built here because it needs a context; initData, called below, depends on
        // it already existing.
        mService = ServiceGenerator.createService(ReadingActivityApi.class, getContext());
        // The flag arrays are sized to the current list so that row indexes line up with
        // mReplyList; every later load reallocates them to match.
        mAnswerAdapter = new WriterAdapter(getContext(), mReplyList, null, isActivityFinished, isVisitor);
        mAnswerAdapter.choiceState = new boolean[mReplyList.size()];
        mAnswerAdapter.fourState = new boolean[mReplyList.size()];
        mAnswerAdapter.twoState = new boolean[mReplyList.size()];
        mAnswerAdapter.overState = new boolean[mReplyList.size()];

        mQuestionLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is used directly as an index into mReplyList, which holds when the
                // list has no header views.
                WallOfWorkDetailsActivity.startActivity(getActivity(), mReplyList.get(position).getId(),
                        mReplyList.get(position),isVisitor);
            }
        });
        mQuestionLv.setAdapter(mAnswerAdapter);

        // initData loads the first page, the refresh listeners are attached, the marking list is
        // fetched, and Status applies role-based visibility; both requests return later, so their
        // callbacks can overwrite what Status sets here.
        initData();
        setRefreshListener();
        initMarkingData();
        Status();
    }

    /**
     * Ranks the signed-in user by role: 1 by default, 2 for a teacher, 3 for either admin role,
     * and an admin role wins whatever its position. For example, roles [TEACHER, ADMIN] give 2
     * then 3, and [ADMIN, TEACHER] give 3 and the i<2 guard keeps it at 3. A creator ranked 2 or 3
     * sees start-check with post hidden, and everyone else sees the opposite; with no user nothing
     * is changed.
     */
    public void Status() {
        int i=1;
        User user = ApplicationUtil.getInstance().getUser_2();
        if (user!=null){
            List<String> strings = user.getRoles();
            for (String s: strings){
                if (s.equals(ConstUtil.ADMIN)||s.equals(ConstUtil.ADMIN_TENANT)){
                    i=3;
                }else if (i<2){
                    if (s.equals(ConstUtil.TEACHER))
                        i=2;
                }
            }
            // Rank 3 and rank 2 take the same action; only a user who is both the creator and at
            // least a teacher reaches these branches.
            if (i==3 && isCreator==true){
                mTvPost.setVisibility(View.GONE);
                mTvStartCheck.setVisibility(View.VISIBLE);

            }else if (i==2 && isCreator ==true ){

                mTvPost.setVisibility(View.GONE);
                mTvStartCheck.setVisibility(View.VISIBLE);
            }else {
                mTvPost.setVisibility(View.VISIBLE);
                mTvStartCheck.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 评论
     */
    @Subscribe
    public void onCommentEvent(CommentEntity commentEntity) {
        // Toggles the comment bar and sets the target reply only when opening it; closing it
        // clears mReply. The reply-mode flag and comment id are taken from the event in both
        // cases.
        if (commentEntity != null) {
            if (mCommentRl.getVisibility() == View.GONE) {
                mCommentRl.setVisibility(View.VISIBLE);
                mReply = commentEntity.getActivity();
            } else {
                mCommentRl.setVisibility(View.GONE);
                mReply = null;
            }
            mIsReplyComment = commentEntity.isReplyComment();
            mCommentId = commentEntity.getCommentId();
        }
    }

    /**
     * 查看作品详情
     */
    @Subscribe
    public void onActivityDeatilEvent(ReplyActivity mActivity) {
        // The parameter shadows the mActivity field, so the detail screen opens for the reply
        // carried by the event and not for the fragment's activity.
        WallOfWorkDetailsActivity.startActivity(getActivity(), mActivity.getId(), mActivity,isVisitor);
    }

    /**
     *
     * 核实评分后 同步
     */
    @Subscribe
    public void markingComplete(EventMarkingComplete event){
        // Only marks the local activity entity as scored; no list or button is reloaded here.
        mActivity.setScoreStatus(1);
    }

    /**
     *
     * 删除发表后同步发表按钮状态
     */
    @Subscribe
    public void onDeleteEvent(DeleteWorkDetailEntity event) {
        // A deletion made elsewhere brings the list back to page 1 and replaces its content.
        mPage = 1;
        initData();
    }

    //刷新
    private void setRefreshListener() {

        // Pull-to-refresh goes back to page 1, replaces the list, and refetches the marking list
        // so the start-check logic in initData sees fresh scores.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPage = 1;
                initData();

                initMarkingData();
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // For example, with mTotalPage 3: at page 2 it requests page 3 and appends it, and
                // at page 3 it just stops the spinner. The marking list is refetched on each
                // load-more gesture either way.
                if (mPage < mTotalPage) {
                    mPage++;
                    loadData();
                } else {
                    mRefreshLayout.finishLoadMore();
                }
                initMarkingData();
            }
        });
        // Tapping a comment in a row toggles the comment bar the same way onCommentEvent does, but
        // always in reply-to-comment mode.
        mAnswerAdapter.setCommentClickListener(new WriterAdapter.CommentClickListener() {
            @Override
            public void onItemClick(View v, ReplyActivity replyEntity, String commentId) {
                if (mCommentRl.getVisibility() == View.GONE) {
                    mCommentRl.setVisibility(View.VISIBLE);
                    mReply = replyEntity;
                } else {
                    mCommentRl.setVisibility(View.GONE);
                    mReply = null;
                }
                mIsReplyComment = true;
                mCommentId = commentId;
            }

            @Override
            public void onItemLongClick(View v, ReplyActivity replyEntity, String commentId) {
                // A long press on a comment offers deletion through a popup anchored to the
                // pressed view.
                showPopuWindow(v, replyEntity, commentId);
            }

            @Override
            public void onItemDoubleClick(View v, ReplyActivity replyEntity) {
                // A double tap shows the reply's text on a full-screen page.
                FullScreenWriteActivity.start(getContext(), replyEntity.getContent());
            }
        });
    }

    /**
     * 显示弹出删除评论框
     *
     * @param v
     */
    public void showPopuWindow(View v, final ReplyActivity replyEntity, final String commentId) {
        // Inflated with a null root because the popup window supplies its own container.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.pop_delete, null);
        // 实例化PopupWindow
        LinearLayout ll_delete = (LinearLayout) contentView.findViewById(R.id.ll_delete);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // PopupWindow needs a background drawable for outside touches to dismiss it on older
        // platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();
        // measure(0, 0) passes UNSPECIFIED specs, so the content reports its natural size before
        // the popup is shown, which the offsets below require.
        popupWindow.getContentView().measure(0, 0);
        int height = popupWindow.getContentView().getMeasuredHeight();
        int with = popupWindow.getContentView().getMeasuredWidth();
        //showAsDropDown的参数 x,y，相对于anchor的左下角开始计算，X轴的参数 负数，就会整体往左偏移；反之 正数 向右偏移
        popupWindow.showAsDropDown(v, v.getWidth() / 2 - with / 2, -(height + v.getHeight()));
        ll_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Deletes by reply id and comment id; on success the adapter redraws from the data
                // already held, and no page is fetched again.
                mService.deleteComment(replyEntity.getId(), commentId).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            ToastUtil.getInstance().showToast("删除成功！");
                            mAnswerAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.getInstance().showToast("删除失败！");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        ToastUtil.getInstance().showToast("删除失败！");
                    }
                });
                // Dismisses as soon as the request is queued, without waiting for the response.
                popupWindow.dismiss();
            }
        });
    }

    /**
     *  获取评分用的提交列表
     */
    private void initMarkingData() {
        if (mActivity != null) {
            // Re-evaluates the post button against the pages currently loaded, before the marking
            // request returns.
            setPostVisible();
            // Fetches up to 999 replies in one page so the marking list covers every submission,
            // not just the 15 shown per page. It always asks for the first page, whatever page the
            // visible list has reached.
            mService.getReplyList(mActivity.getId(), 1, 999).enqueue(new Callback<PageImpl<ReplyActivity>>() {
                @Override
                public void onResponse(Call<PageImpl<ReplyActivity>> call, Response<PageImpl<ReplyActivity>> response) {
                    if (response.isSuccessful()) {
                        // Replaces the whole marking list on each success; initData and the
                        // start-check click read it later.
                        mReplyTotalList = response.body().getContent();
                    }
                }

                @Override
                public void onFailure(Call<PageImpl<ReplyActivity>> call, Throwable t) {
                }
            });
        }
    }

    /**
     * 设置发表按钮是否可见
     */
    private void setPostVisible() {
        // Creators never see the post button; anyone else loses it as soon as one loaded reply
        // belongs to them. The owner id comes from the nested user, then from userId, else stays
        // an empty string. For example, if the second of three rows has no nested user but its
        // userId matches the current user, the loop returns at that row with the button hidden.
        // Only loaded pages are checked.
        if (isCreator) {
            mTvPost.setVisibility(View.GONE);
            return;
        }
        if(mReplyList!=null){
            for(int i=0;i<mReplyList.size();i++){
                String id="";
                if(mReplyList.get(i).getUser()!=null&&mReplyList.get(i).getUser().getId()!=null){
                    id=mReplyList.get(i).getUser().getId();
                }else if(mReplyList.get(i).getUserId()!=null){
                    id=mReplyList.get(i).getUserId();
                }
                if(Utils.isCreator(getActivity(),id)){
                    mTvPost.setVisibility(View.GONE);
                    return;
                }
            }
        }
        mTvPost.setVisibility(View.VISIBLE);
    }

    /**
     * Collects the rows whose choiceState flag is set, for both delete and push; this relies on
     * choiceState having at least mReplyList.size() entries, which every load restores.
     */
    private List<ReplyActivity> getDelReplyList() {
        List<ReplyActivity> delList = new ArrayList<>();

        for (int i = 0; i < mReplyList.size(); i++) {
            if (mAnswerAdapter.choiceState[i]) {
                delList.add(mReplyList.get(i));
            }
        }
        return delList;
    }


    /**
     * 删除按钮操作
     */
    private void deleteReplyChoices(final List<ReplyActivity> deleteList) {
        // Joins the ids with commas and drops the trailing one; for example, ids a and b give
        // "a,b," then "a,b". Callers pass only a non-empty list, since an empty one would reach
        // substring(0, -1), which throws.
        StringBuilder sb = new StringBuilder("");
        for (ReplyActivity replyActivity : deleteList) {
            sb.append(replyActivity.getId());
            sb.append(",");
        }
        String replyIdsStr = sb.substring(0, sb.length() - 1);
        // Builds a new service instance for this call instead of reusing mService.
        ServiceGenerator.createService(ReadingActivityApi.class, getContext())
                .deleteReplyRes(replyIdsStr).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // Hides start-check after a delete; the initData call below may show it again
                    // from the marking data.
                    mTvStartCheck.setVisibility(View.GONE);
                    ToastUtil.getInstance().showToast("删除成功！");
                    // Flips manage mode instead of setting it. Coming from manage mode it turns
                    // off: refresh and load-more are re-enabled, the manage bar is hidden, and the
                    // host is updated. The host must be a CheckWriterDetailActivity, or the cast
                    // throws.
                    mAnswerAdapter.managerState = !mAnswerAdapter.managerState;
                    if (mAnswerAdapter.managerState) {
                        mRefreshLayout.setEnableLoadMore(false); // 不允许加载更多
                        mRefreshLayout.setEnableRefresh(false);
                        mManagerLl.setVisibility(View.VISIBLE);
                    } else {
                        mRefreshLayout.setEnableLoadMore(true);  // 允许加载更多
                        mRefreshLayout.setEnableRefresh(true);
                        mManagerLl.setVisibility(View.GONE);
                        // For example, a finish count of 10 with 2 replies deleted passes 8 to the
                        // host, along with the activity's unfinished count.
                        mDeleteCount = mDeleteCount - deleteList.size();

                        ((CheckWriterDetailActivity)getActivity()).manageDeleteItem(mDeleteCount,mActivity.getUnfinishCount());
                        // Lets other subscribers refresh their views after a delete.
                        EventBus.getDefault().post(new NotifyDataCityUi());
                    }
                    // Reloads using the current mPage, replacing the list and reallocating the
                    // selection flags.
                    initData();
                } else {
                    ToastUtil.getInstance().showToast("删除失败！");
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ToastUtil.getInstance().showToast("删除失败！");
            }
        });
    }

    /**
     * 推送到作品墙
     */
    private void postWorkWall(final List<ReplyActivity> deleteList) {
        StringBuilder sb = new StringBuilder("");
        for (ReplyActivity replyActivity : deleteList) {
            sb.append(replyActivity.getId());
            sb.append(",");
        }
        String replyIdsStr = sb.substring(0, sb.length() - 1);
        // Sends the joined ids with the fixed scope value "all" to push the selected replies to
        // the work wall.
        ServiceGenerator.createService(ReadingActivityApi.class, getContext()).postReplyRes(replyIdsStr, "all").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    ToastUtil.getInstance().showToast(getString(R.string.wall_dialog_add_ok));
                    mAnswerAdapter.managerState = !mAnswerAdapter.managerState;
                    if (mAnswerAdapter.managerState) {
                        mRefreshLayout.setEnableLoadMore(false);
                        mRefreshLayout.setEnableRefresh(false);
                        mManagerLl.setVisibility(View.VISIBLE);
                    } else {
                        mRefreshLayout.setEnableLoadMore(true);
                        mRefreshLayout.setEnableRefresh(true);
                        mManagerLl.setVisibility(View.GONE);
                    }
                    ((CheckWriterDetailActivity)getActivity()).managePostWall();
                    initData();
                } else {
                    ToastUtil.getInstance().showToast(getString(R.string.wall_dialog_add_faile));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ToastUtil.getInstance().showToast(getString(R.string.wall_dialog_add_faile));
            }
        });
    }

    /**
     * Appends page mPage to the list. Afterwards all four flag arrays are reallocated to the new
     * length and every flag is false, so any selections made before the load are cleared.
     */
    private void loadData() {
        if (mActivity != null) {
            mService.getReplyList(mActivity.getId(), mPage, mSize).enqueue(new Callback<PageImpl<ReplyActivity>>() {
                @Override
                public void onResponse(Call<PageImpl<ReplyActivity>> call, Response<PageImpl<ReplyActivity>> response) {
                    if (response.isSuccessful()) {
                        // Total pages is refreshed on every response, so a shrinking result set
                        // stops load-more sooner.
                        mTotalPage = response.body().getTotalPages();
                        List<ReplyActivity> replies = response.body().getContent();
                        if (replies != null && replies.size() > 0) {
                            mHintTv.setVisibility(View.GONE);
                            for (ReplyActivity replyActivity : replies) {
                                mReplyList.add(replyActivity);
                            }
                        } else {
                            // An empty page shows the hint even when earlier pages are already
                            // listed.
                            mHintTv.setVisibility(View.VISIBLE);
                        }

                        // 设置删除
                        setPostVisible();
                        mAnswerAdapter.choiceState = new boolean[mReplyList.size()];
                        mAnswerAdapter.fourState = new boolean[mReplyList.size()];
                        mAnswerAdapter.twoState = new boolean[mReplyList.size()];
                        mAnswerAdapter.overState = new boolean[mReplyList.size()];

                        for (int i = 0; i < mReplyList.size(); i++) {
                            mAnswerAdapter.choiceState[i] = false;
                            mAnswerAdapter.fourState[i] = false;
                            mAnswerAdapter.twoState[i] = false;
                            mAnswerAdapter.overState[i] = false;
                        }
                        mAnswerAdapter.notifyDataSetChanged();
                        // The guard leaves the spinner alone if the refresh layout is missing.
                        if (mRefreshLayout != null) {
                            mRefreshLayout.finishLoadMore();
                        }
                    }
                }

                @Override
                public void onFailure(Call<PageImpl<ReplyActivity>> call, Throwable t) {
                    Toast.makeText(getContext(), getString(R.string.toast_getting_data_fail), Toast.LENGTH_SHORT).show();
                    if (mRefreshLayout != null) {
                        mRefreshLayout.finishLoadMore();
                    }
                }
            });
        }
    }

    /**
     * Replaces the list with page mPage, then decides start-check visibility from the marking
     * list, then rebuilds the selection flags.
     */
    private void initData() {
        if (mActivity != null) {
            mService.getReplyList(mActivity.getId(), mPage, mSize).enqueue(new Callback<PageImpl<ReplyActivity>>() {
                @Override
                public void onResponse(Call<PageImpl<ReplyActivity>> call, Response<PageImpl<ReplyActivity>> response) {
                    if (response.isSuccessful()) {
                        mTotalPage = response.body().getTotalPages();
                        // Clearing first means a successful empty response leaves the list empty
                        // with the hint shown.
                        mReplyList.clear();
                        List<ReplyActivity> replies = response.body().getContent();
                        if (replies != null && replies.size() > 0) {
                            mHintTv.setVisibility(View.GONE);
                            mReplyList.addAll(replies);
                        } else {
                            mHintTv.setVisibility(View.VISIBLE);
                        }
                        // Start-check is shown only when the activity has replies, this page is
                        // non-empty, and the marking list holds at least one reply with
                        // scoreStatus 0. The loop hides it for each scored entry until the first
                        // unscored one, then shows it and reapplies Status, which hides it again
                        // for anyone who is not a creator of teacher rank or above. For example,
                        // statuses [1, 1, 0] end with the button shown. If the marking list is
                        // still null or empty, visibility is left as it was.
                        if (mActivity.getReplys() != null)   {
                            if(mActivity.getReplys().size() != 0) {
                                if (replies != null && replies.size() > 0) {
                                    if (mReplyTotalList != null && mReplyTotalList.size() != 0) {
                                        for (ReplyActivity replyActivity : mReplyTotalList) {
                                            if (replyActivity.getScoreStatus() == 0) {
                                                mTvStartCheck.setVisibility(View.VISIBLE);
                                                Status();

                                                break;
                                            }
                                            mTvStartCheck.setVisibility(View.GONE);
                                        }
                                    }
                                }else {
                                    mTvStartCheck.setVisibility(View.GONE);
                                }
                            }else {
                                mTvStartCheck.setVisibility(View.GONE);
                            }
                        } else {
                            mTvStartCheck.setVisibility(View.GONE);
                        }
                        // 设置删除
                        setPostVisible();
                        // Same reallocation as in loadData: one false flag per row, sized to the
                        // new list.
                        mAnswerAdapter.choiceState = new boolean[mReplyList.size()];
                        mAnswerAdapter.fourState = new boolean[mReplyList.size()];
                        mAnswerAdapter.twoState = new boolean[mReplyList.size()];
                        mAnswerAdapter.overState = new boolean[mReplyList.size()];
                        for (int i = 0; i < mReplyList.size(); i++) {
                            mAnswerAdapter.choiceState[i] = false;
                            mAnswerAdapter.fourState[i] = false;
                            mAnswerAdapter.twoState[i] = false;
                            mAnswerAdapter.overState[i] = false;
                        }
                        mAnswerAdapter.notifyDataSetChanged();
                        if (mRefreshLayout != null) {
                            // Refresh-based loads close the refresh spinner, while loadData closes
                            // the load-more spinner.
                            mRefreshLayout.finishRefresh();
                        }
                    }
                }

                @Override
                public void onFailure(Call<PageImpl<ReplyActivity>> call, Throwable t) {
                    Toast.makeText(getContext(), getString(R.string.toast_getting_data_fail), Toast.LENGTH_SHORT).show();
                    if (mRefreshLayout != null) {
                        mRefreshLayout.finishRefresh();
                    }
                }
            });
        }
    }



    /**
     * Hides the keyboard using the comment field's window token.
     */
    private void hideInputWindow() {
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(mCommentContent.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        // Visitors are stopped here before any button action, including sending comments.
        if (isVisitor) {
            Toast.makeText(getActivity(), "样例数据不能编辑", Toast.LENGTH_SHORT).show();
            return;
        }

        switch (v.getId()) {
            // Delete acts on the rows ticked in manage mode; nothing is sent when none are ticked.
            case R.id.btn_delete:
                ToastUtil.getInstance().showToast("删除操作");
                List<ReplyActivity> deleteReplyList = getDelReplyList();
                if (deleteReplyList.size() > 0) {
                    deleteReplyChoices(deleteReplyList);
                } else {
                    ToastUtil.getInstance().showToast("请选择要删除的选项！");
                }
                break;
            // Push uses the same ticked rows as delete.
            case R.id.btn_push:
                ToastUtil.getInstance().showToast("推送到作品墙");
                List<ReplyActivity> pushReplyList = getDelReplyList();
                if (pushReplyList.size() > 0) {
                    postWorkWall(pushReplyList);
                } else {
                    ToastUtil.getInstance().showToast("请选择要推荐的选项！");
                }
                break;
            case R.id.btn_send:
                // Trimmed first, so a comment of only spaces is rejected like an empty one.
                String content = mCommentContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.getInstance().showToast("请填写内容");
                    return;
                }
                Comment comment = new Comment();
                comment.setAnonymous(false);
                comment.setModule(getString(R.string.label_module));
                comment.setContent(content);
                hideInputWindow();
                // Chooses between a top-level comment on mReply and a reply to comment mCommentId;
                // mReply was set when the comment bar was opened.
                if (!mIsReplyComment) {
                    mService.postComments(mReply.getId(), comment).enqueue(new Callback<Comment>() {
                        @Override
                        public void onResponse(Call<Comment> call, Response<Comment> response) {
                            // The callback can run after the fragment is detached, and getString
                            // or getContext would then fail, so it returns early.
                            if (!isAdded()) {
                                return;
                            }
                            if (response.isSuccessful()) {
                                // On success the field is cleared and the bar closed; the adapter
                                // redraws without fetching again.
                                mCommentContent.setText(null);
                                mCommentRl.setVisibility(View.GONE);
                                mAnswerAdapter.notifyDataSetChanged();
                                Toast.makeText(getContext(), getString(R.string.toast_comment_success), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getContext(), getString(R.string.toast_comment_fail), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<Comment> call, Throwable t) {
                            if (!isAdded()) {
                                return;
                            }

                            Toast.makeText(getContext(), getString(R.string.toast_comment_fail), Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    mService.postReplyComments(mReply.getId(), mCommentId, comment).enqueue(new Callback<Comment>() {
                        @Override
                        public void onResponse(Call<Comment> call, Response<Comment> response) {
                            if (!isAdded()) {
                                return;
                            }

                            if (response.isSuccessful()) {
                                mCommentContent.setText(null);
                                mCommentRl.setVisibility(View.GONE);
                                mAnswerAdapter.notifyDataSetChanged();
                                Toast.makeText(getContext(), getString(R.string.toast_comment_success), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getContext(), getString(R.string.toast_comment_fail), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<Comment> call, Throwable t) {
                            if (!isAdded()) {
                                return;
                            }

                            Toast.makeText(getContext(), getString(R.string.toast_comment_fail), Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                break;
            case R.id.tv_start_check_add:
                // In group type 1, posting is refused once the activity has finished.
                if(groupType == 1 && isActivityFinished){
                    ToastUtil.getInstance().showToast("该环节下活动已结束");
                    return;
                }
                // The catalog id is passed as null when the activity has no catalog.
                String catalogId = mActivity.getCatalog() != null? mActivity.getCatalog().getId():null;
                WriteToReadActivity.startIntent1(getActivity(),
                        mActivity.getGroup(),catalogId,mActivity,mActivity.getSectionId(),isVisitor);
                break;
            case R.id.tv_start_check:

                // Marking needs the full list from initMarkingData. Only replies with scoreStatus
                // 0 are passed on; for example, 5 replies with 2 unscored send 2. If all are
                // scored, an empty list is passed.
                if ( mReplyTotalList == null || mReplyTotalList.size() <= 0) {
                    ToastUtil.getInstance().showToast("还没有人提交哦..");
                } else {
                    List<ReplyActivity> replyActivities = new ArrayList<>();
                    for (int i = 0; i < mReplyTotalList.size(); i++) {
                        if (mReplyTotalList.get(i).getScoreStatus() == 0) {
                            replyActivities.add(mReplyTotalList.get(i));
                        }
                    }
                    MarkingActivity.startIntent(getContext(), replyActivities);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Sets manage mode explicitly, unlike the toggles in the delete and push callbacks. Refresh
     * and load-more are disabled while selecting because a reload rebuilds choiceState and would
     * clear the ticked rows.
     */
    public void showManageView(boolean managerState) {
        mAnswerAdapter.managerState = managerState;
        if (mAnswerAdapter.managerState) {
            mRefreshLayout.setEnableLoadMore(false);
            mRefreshLayout.setEnableRefresh(false);
            mManagerLl.setVisibility(View.VISIBLE);
        } else {
            mRefreshLayout.setEnableLoadMore(true);
            mRefreshLayout.setEnableRefresh(true);
            mManagerLl.setVisibility(View.GONE);
        }
        // Hands the current list back to the adapter so rows redraw with or without selection
        // controls.
        mAnswerAdapter.adapterNotify(mReplyList);
    }
}
