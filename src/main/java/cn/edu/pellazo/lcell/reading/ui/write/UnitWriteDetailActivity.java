/*
 * Shows one writing assignment passed in through the intent: its title, requirements, creation
 * date, submitted and unsubmitted counts, and below them a paged list of replies that can be
 * commented on. Creators get end, review and manage controls, while other users get a
 * start-writing button. onStart fetches fresh assignment details, and that callback then loads
 * page 1 of the replies whether the fetch worked or not. The page counter, the reply list shared
 * with the adapter, and the comment target fields (mReply, mIsReplyComment, mCommentId) are shared
 * state. Item clicks or EventBus events set the comment target, and the send button reads it.
 */
package cn.edu.pellazo.lcell.reading.ui.write;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.pellazo.lcell.reading.CheckMemberActivity;
import cn.edu.pellazo.lcell.reading.FullScreenConceptActivity;
import cn.edu.pellazo.lcell.reading.FullScreenEvidenceActivity;
import cn.edu.pellazo.lcell.reading.FullScreenStructActivity;
import cn.edu.pellazo.lcell.reading.FullScreenWriteActivity;
import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.StatusBarUtil;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.api.service.PageImpl;
import cn.edu.pellazo.lcell.reading.api.service.ReadingActivityApi;
import cn.edu.pellazo.lcell.reading.common.BaseActivity;
import cn.edu.pellazo.lcell.reading.entity.CommentEntity;
import cn.edu.pellazo.lcell.reading.entity.UnitWriteEntity;
import cn.edu.pellazo.lcell.reading.entity.back.Comment;
import cn.edu.pellazo.lcell.reading.entity.back.ReplyActivity;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;
import cn.edu.pellazo.lcell.reading.util.UnitWriteDetailAdapter;

import com.gallelio.api.ServiceGenerator;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles clicks for every bound control through onClick. It also subscribes to CommentEntity
 * events, so it must stay registered with EventBus from onCreate until onDestroy.
 */
public class UnitWriteDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Key for the serialized assignment extra. It is written by startIntent and read by initView,
     * and both must use the same constant.
     */
    private static final String UNITENTITY = "unit_enitity";
    /**
     * Key for the creator flag. The visitor flag uses the literal "isVisitor" in both startIntent
     * and initView, so the two spellings must stay identical.
     */
    private static final String ISCREATOR = "is_creator";

    @BindView(R.id.tv_work_wall)
    TextView tvWorkWall;
    @BindView(R.id.tv_finish_count)
    TextView tv_finish_count;
    @BindView(R.id.tv_unfinish_count)
    TextView tv_unfinish_count;
    @BindView(R.id.tv_review_status)
    TextView tv_review_status;
    @BindView(R.id.tv_create_time)
    TextView tv_create_time;
    @BindView(R.id.tv_write_title)
    TextView tv_write_title;
    @BindView(R.id.tv_write_content)
    TextView tv_write_content;
    @BindView(R.id.tv_finish)
    TextView tv_finish;
    @BindView(R.id.tv_start_write)
    TextView tv_start_write;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_hint)
    TextView tv_hint;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.tv_manage)
    TextView tv_manage;
    @BindView(R.id.ll_manage)
    LinearLayout llManage;

    /**
     * Built in initView over mReplyList. It also holds the manage-mode flag and the per-item
     * checked state that the bulk actions read.
     */
    private UnitWriteDetailAdapter mAnswerAdapter;
    private UnitWriteEntity mUnitWriteEntity;
    /**
     * Defaults to false, so an intent without the flag opens the student view.
     */
    private boolean mIsCreator = false;
    /**
     * Filled only through clear and addAll in getData's callback, each followed by
     * notifyDataSetChanged.
     */
    private List<ReplyActivity> mReplyList;
    private boolean isVisitor;
    /**
     * The 1-based page the next getData call will request. Refresh, getUnitData and a successful
     * bulk delete reset it to 1. It only advances when a page comes back non-empty.
     */
    private int page = 1;
    /**
     * Number of replies requested per page.
     */
    private int size = 10;
    @BindView(R.id.btn_send)
    Button mSendBtn;
    @BindView(R.id.et_content)
    EditText mCommentContent;
    @BindView(R.id.rl_comment)
    RelativeLayout mCommentRl;

    /**
     * The reply a new comment is attached to. It is set when the comment box opens and cleared to
     * null when it closes.
     */
    private ReplyActivity mReply;
    private boolean mIsReplyComment;//判断回复的是否是别人的回复
    private String mCommentId;//回复的id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit_write_detail);
        StatusBarUtil.setDarkMode(UnitWriteDetailActivity.this, R.color.white, 1);
        // Unregistered in onDestroy, so comment events also arrive while the screen is stopped.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        setTitle("");
        initView();
        initListener();
        updateUi();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        //获取教材通知详情接口
        getUnitData();
    }

    /**
     * Reads the intent extras, wires the list to the shared mReplyList, and connects
     * pull-to-refresh and load-more to getData.
     */
    private void initView() {
        if (getIntent() != null) {
            mUnitWriteEntity = (UnitWriteEntity) getIntent().getSerializableExtra(UNITENTITY);
            mIsCreator = getIntent().getBooleanExtra(ISCREATOR, false);
            isVisitor = getIntent().getBooleanExtra("isVisitor", false);
        }
        mReplyList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(layoutManager);
        mAnswerAdapter = new UnitWriteDetailAdapter(this, mReplyList);
        recycler_view.setAdapter(mAnswerAdapter);
        // Turns off the RecyclerView's own nested scrolling so it does not take scroll gestures
        // apart from its parent.
        recycler_view.setNestedScrollingEnabled(false);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider));
        recycler_view.addItemDecoration(itemDecoration);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 makes getData's callback clear the old list before adding the
                // fresh first page.
                page = 1;
                getData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Uses the current page value, which the previous non-empty load already advanced,
                // so this requests the next unseen page.
                getData();
            }
        });
    }

    /**
     * Closes whichever indicator is running and shows the empty-state hint when no replies are
     * loaded. Both getData callbacks call it, so the indicator closes on success and on failure.
     */
    private void checkData() {
        // The layout's own state tells a pull-to-refresh apart from a load-more, since page has
        // already advanced after a successful first page.
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
        if (mReplyList != null && mReplyList.size() > 0) {
            tv_hint.setVisibility(View.GONE);
        } else {
            tv_hint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Derives all labels and visibilities from mUnitWriteEntity, treating status 0 as "ended".
     * Example: a creator with status 0 and scoreStatus 0 sees "去批阅"; with status 0 and any other
     * scoreStatus sees "查看"; with any non-zero status sees "结束". It is called with the intent
     * entity in onCreate and again after each successful detail fetch.
     */
    private void updateUi() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        tv_create_time.setText("创建时间：" + sdf.format(mUnitWriteEntity.getCreated()));
        tv_write_title.setText(mUnitWriteEntity.getTitle() != null ? mUnitWriteEntity.getTitle() : "暂无题目");
        tv_write_content.setText(mUnitWriteEntity.getContent() != null ? mUnitWriteEntity.getContent() : "暂无要求");
        tv_finish_count.setText("已提交：" + mUnitWriteEntity.getFinishCount() + "人");
        tv_unfinish_count.setText("未提交：" + mUnitWriteEntity.getUnfinishCount() + "人");
        if (mIsCreator) {//老师端
            tv_finish.setVisibility(View.VISIBLE);
            tv_start_write.setVisibility(View.GONE);
            tv_review_status.setVisibility(View.VISIBLE);
            tv_manage.setVisibility(View.VISIBLE);
            //教材通知的发起者，且活动已结束的时候
            if (mUnitWriteEntity != null && mUnitWriteEntity.getStatus() == 0) {
                // Only a scoreStatus of 0 gets the review label. Every other value falls through
                // to the view label.
                if (mUnitWriteEntity.getScoreStatus() == 0) {
                    tv_finish.setText("去批阅");
                } else {
                    tv_finish.setText("查看");
                }
                // Once the activity has ended, the review-status button is hidden. tv_finish now
                // leads to the review screen instead.
                tv_review_status.setVisibility(View.GONE);
            } else {
                tv_finish.setText("结束");
            }
        } else {//学生端
            //学生判断活动是否结束
            if (mUnitWriteEntity.getStatus() == 0) {
                tv_finish.setText("已结束");
                tv_finish.setTextColor(Color.parseColor("#FFFFFF"));
                tv_finish.setBackgroundColor(Color.parseColor("#CCCCCC"));
                // Disabling the views stops their clicks from reaching onClick at all, so ended
                // assignments cannot be ended or started again.
                tv_finish.setEnabled(false);
                tv_start_write.setText("已结束");
                tv_start_write.setTextColor(Color.parseColor("#FFFFFF"));
                tv_start_write.setBackgroundColor(Color.parseColor("#CCCCCC"));
                tv_start_write.setEnabled(false);
            } else {
                // isDone picks the label: a student who already submitted sees the "improve" text
                // instead of "start".
                tv_start_write.setText(mUnitWriteEntity.isDone() ? "完善写作" : "开始写作");
            }

            // Visibility is set after the label branch, so tv_finish stays hidden for students
            // even though its ended label was set above.
            tv_finish.setVisibility(View.GONE);
            tv_start_write.setVisibility(View.VISIBLE);
            tv_review_status.setVisibility(View.GONE);
            tv_manage.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing at all when there is no entity id, and in that case no replies load either.
     * Otherwise it resets page to 1 before chaining into getData. getData therefore always reloads
     * from the first page after a detail fetch.
     */
    private void getUnitData() {
        if (mUnitWriteEntity != null && !TextUtils.isEmpty(mUnitWriteEntity.getId())) {
            page = 1;
            showLoadingDialog();
            GroupApi groupApi = ServiceGenerator.createService(GroupApi.class, this);
            groupApi.getUnitWriteDetail(mUnitWriteEntity.getId()).enqueue(new Callback<UnitWriteEntity>() {
                @Override
                public void onResponse(Call<UnitWriteEntity> call, Response<UnitWriteEntity> response) {
                    // An unsuccessful or empty response keeps the previous entity and the UI
                    // already drawn from it.
                    if (response.isSuccessful() && response.body() != null) {
                        mUnitWriteEntity = response.body();
                        updateUi();
                    }
                    // The reply list loads even if the detail fetch failed. getData's callbacks
                    // are also where the loading dialog shown here gets dismissed.
                    getData();
                }

                @Override
                public void onFailure(Call<UnitWriteEntity> call, Throwable t) {
                    getData();
                }
            });
        }
    }

    /**
     * Requests the current page of replies for the assignment, merges them into mReplyList, and
     * updates the load-more state and the empty hint.
     */
    private void getData() {
        showLoadingDialog();
        ReadingActivityApi readingActivityApi = ServiceGenerator.createService(ReadingActivityApi.class, this);
        readingActivityApi.getReplyList(mUnitWriteEntity.getId(), page, size).enqueue(new Callback<PageImpl<ReplyActivity>>() {
            @Override
            public void onResponse(Call<PageImpl<ReplyActivity>> call, Response<PageImpl<ReplyActivity>> response) {
                // On the first page, the old items are dropped and the adapter is told at once, so
                // it never binds positions that no longer exist.
                if (page == 1) {
                    mReplyList.clear();
                    mAnswerAdapter.notifyDataSetChanged();
                }
                // Any reload leaves manage mode, because the checked items belonged to the old
                // list. For non-creators this call does nothing.
                setManage(false);
                if (response.body() != null && response.body().getContent() != null && response.body().getContent().size() > 0) {
                    // Example: page 1 returns 10 items, so page becomes 2 and load-more stays on.
                    // A page that comes back empty leaves page unchanged and turns load-more off.
                    // A short page (say 4 items) still advances page, so it takes one more empty
                    // load to turn load-more off.
                    page++;
                    refreshLayout.setEnableLoadMore(true);
                    mReplyList.addAll(response.body().getContent());
                    mAnswerAdapter.notifyDataSetChanged();
                } else {
                    refreshLayout.setEnableLoadMore(false);
                }
                checkData();
                dismissLoadingDialog(false);
            }

            @Override
            public void onFailure(Call<PageImpl<ReplyActivity>> call, Throwable t) {
                checkData();
                dismissLoadingDialog(false);
            }
        });
    }

    /**
     * Sends every bound control to onClick and handles adapter item gestures inline.
     */
    private void initListener() {
        tv_start_write.setOnClickListener(this);
        tv_finish.setOnClickListener(this);
        tvWorkWall.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        tv_review_status.setOnClickListener(this);
        tv_manage.setOnClickListener(this);
        tv_finish_count.setOnClickListener(this);
        tv_unfinish_count.setOnClickListener(this);
        mSendBtn.setOnClickListener(this);
        mAnswerAdapter.setCommentClickListener(new UnitWriteDetailAdapter.CommentClickListener() {
            @Override
            public void onItemClick(View view, ReplyActivity result, String commentId) {
                // Tapping toggles the comment box. Opening it remembers the tapped reply, and
                // closing it clears the reply.
                if (mCommentRl.getVisibility() == View.GONE) {
                    mCommentRl.setVisibility(View.VISIBLE);
                    mReply = result;
                } else {
                    mCommentRl.setVisibility(View.GONE);
                    mReply = null;
                }
                // This path always marks the target as a specific comment, so sending goes through
                // postReplyComments with this commentId.
                mIsReplyComment = true;
                mCommentId = commentId;
            }

            @Override
            public void onItemLongClick(View view, ReplyActivity result, String commentId) {
                // Visitors viewing sample data cannot delete comments, so the popup is never shown
                // to them.
                if (isVisitor) {
                    Toast.makeText(UnitWriteDetailActivity.this, "样例数据不能编辑", Toast.LENGTH_SHORT).show();
                    return;
                }
                showPopuWindow(view, result, commentId);

            }

            @Override
            public void onItemDoubleClick(View view, ReplyActivity result) {
                // Opens a full-screen viewer chosen by the reply's activity type. "writer" and
                // "bbs" share the same viewer, and any other type does nothing.
                switch (result.getActivity().getType()) {
                    case "evidence":
                        FullScreenEvidenceActivity.start(UnitWriteDetailActivity.this, result.getContent());
                        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                        break;
                    case "structure":
                        FullScreenStructActivity.start(UnitWriteDetailActivity.this, result.getContent());
                        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                        break;
                    case "concept":
                        FullScreenConceptActivity.start(UnitWriteDetailActivity.this, result.getContent());
                        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                        break;
                    case "writer":
                    case "bbs":
                        FullScreenWriteActivity.start(UnitWriteDetailActivity.this, result.getContent());
                        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onUnitDetail(int position, ReplyActivity replyActivity) {
                // Opens the detail screen for this particular reply's author, using the reply's
                // group parent id, activity id and user id.
                UnitTextbookDetailActivity.startActivity(UnitWriteDetailActivity.this, replyActivity.getGroupParentId(), replyActivity.getActivity().getId(), replyActivity.getUserId(), false, false, 1902);
            }

        });
    }

    @Subscribe
    public void onCommentEvent(CommentEntity event) {
        if (event != null) {
            if (mCommentRl.getVisibility() == View.GONE) {
                mCommentRl.setVisibility(View.VISIBLE);
                mReply = event.getActivity();
            } else {
                mCommentRl.setVisibility(View.GONE);
                mReply = null;
            }
            mIsReplyComment = event.isReplyComment();
            mCommentId = event.getCommentId();
        }
    }

    /**
     * Shows a small delete popup centred horizontally over the long-pressed view, and deletes that
     * comment under the given reply when tapped.
     */
    public void showPopuWindow(View anchorView, ReplyActivity replyEntity, String commentId) {
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_delete, null);
        LinearLayout llDelete = contentView.findViewById(R.id.ll_delete);
        //设置PopupWindow的宽和高
        final PopupWindow window = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置PopupWindow可聚焦(模态窗口)
        window.setFocusable(true);
        //设置PopupWindow是否可以点击外部自动关闭
        window.setOutsideTouchable(true);
        // A background drawable is set so that tapping outside can dismiss the popup on platform
        // versions that need one for this.
        window.setBackgroundDrawable(new BitmapDrawable());

        window.update();
        //测量内容的宽高，用于计算偏移量
        window.getContentView().measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);
        int height = window.getContentView().getMeasuredHeight();
        int width = window.getContentView().getMeasuredWidth();

        //xOff是window相对于anchor左下角的偏移量，获得xOff的大小为 view的宽度 /2 -  window的宽度/2，即window与view的中点重合
        int xOff = anchorView.getWidth() / 2 - width / 2;

        // showAsDropDown places the popup below the anchor's bottom edge. Shifting it up by its
        // own height plus the anchor's height puts its bottom at the anchor's top. Example: anchor
        // 80 and popup 50 give a y offset of -130.
        window.showAsDropDown(anchorView, xOff, -(height + anchorView.getHeight()));

        llDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is keyed by both the reply id and the comment id. On success the
                // adapter is only told to redraw.
                ReadingActivityApi readingActivityApi = ServiceGenerator.createService(ReadingActivityApi.class, UnitWriteDetailActivity.this);
                readingActivityApi.deleteComment(replyEntity.getId(), commentId).enqueue(new Callback<ResponseBody>() {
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
                // The popup closes as soon as the request is queued, without waiting for the
                // result.
                window.dismiss();
            }
        });

    }

    /**
     * Entry point for opening this screen. The entity travels as a Serializable in a Bundle, and
     * the two flags travel as plain boolean extras.
     */
    public static void startIntent(Context context, UnitWriteEntity unitWriteEntity, boolean isCreator, boolean isVisitor) {
        Intent intent = new Intent(context, UnitWriteDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(UNITENTITY, unitWriteEntity);
        intent.putExtras(bundle);
        intent.putExtra(ISCREATOR, isCreator);
        intent.putExtra("isVisitor", isVisitor);
        context.startActivity(intent);
    }

    /**
     * 隐藏输入法窗口
     */
    private void hideInputWindow() {
        //关闭软键盘
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Uses the comment field's window token, so the keyboard opened for that field is the one
        // closed.
        inputMethodManager.hideSoftInputFromWindow(mCommentContent.getWindowToken(), 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_manage:
                if (isVisitor) {
                    Toast.makeText(UnitWriteDetailActivity.this, "样例数据不能编辑", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mReplyList != null && mReplyList.size() > 0) {
                    // Manage mode only toggles when there are replies to select, and setManage
                    // ignores it for non-creators.
                    setManage(!mAnswerAdapter.isManage());
                }
                break;
            case R.id.tv_delete:
                // Bulk delete works only for a creator already in manage mode, so the checked
                // state is meaningful.
                if (mIsCreator && mAnswerAdapter.isManage()) {
                    deleteAnswer();
                }
                break;
            case R.id.tv_work_wall:
                postWorkWall();
                break;
            case R.id.tv_start_write:
                if (isVisitor) {
                    Toast.makeText(UnitWriteDetailActivity.this, "样例数据不能编辑", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Opening the writing screen needs both the group parent id and the assignment id.
                // Without either, the click does nothing.
                if (mUnitWriteEntity != null && !TextUtils.isEmpty(mUnitWriteEntity.getGroupParentId()) && !TextUtils.isEmpty(mUnitWriteEntity.getId())) {
                    UnitTextbookDetailActivity.startActivity(this, mUnitWriteEntity.getGroupParentId(), mUnitWriteEntity.getId(), false, mIsCreator, 1904);
                }
                break;
            case R.id.tv_finish:
                if (isVisitor) {
                    Toast.makeText(UnitWriteDetailActivity.this, "样例数据不能编辑", Toast.LENGTH_SHORT).show();
                    return;
                }
                // For a creator whose assignment has already ended, this button opens the review
                // screen, and the return skips the end request. In every other case it goes on to
                // end the activity.
                if (mIsCreator && mUnitWriteEntity != null && mUnitWriteEntity.getStatus() == 0) {
                    if (!TextUtils.isEmpty(mUnitWriteEntity.getId())) {
                        UnitReviewActivity.startActivity(this, mUnitWriteEntity.getId());
                    }
                    return;
                }
                finishActivity();
                break;
            case R.id.tv_review_status:
                //查看活动内容
                if (mUnitWriteEntity != null && !TextUtils.isEmpty(mUnitWriteEntity.getGroupParentId()) && !TextUtils.isEmpty(mUnitWriteEntity.getId())) {
                    UnitTextbookDetailActivity.startActivity(this, mUnitWriteEntity.getGroupParentId(), mUnitWriteEntity.getId(), false, mIsCreator, 1901);
                }
                break;
            case R.id.tv_finish_count:
                //检查是否提交
                CheckMemberActivity.start(this, mUnitWriteEntity.getId(), true, mUnitWriteEntity.getFinishCount());
                break;
            case R.id.tv_unfinish_count:
                CheckMemberActivity.start(this, mUnitWriteEntity.getId(), false, mUnitWriteEntity.getUnfinishCount());
                break;
            case R.id.btn_send:
                // Trimmed, so input made only of whitespace counts as empty and is rejected with a
                // toast.
                String comment = mCommentContent.getText().toString().trim();
                if (comment == null || comment.equals("")) {
                    ToastUtil.getInstance().showToast("请填写内容");
                    return;
                }
                // Every comment is posted non-anonymously and tagged with the module label from
                // resources.
                final Comment comment1 = new Comment();
                comment1.setAnonymous(false);
                comment1.setModule(getString(R.string.label_module));
                comment1.setContent(comment);
                hideInputWindow();
                // With mIsReplyComment false, the comment attaches to the reply mReply. With it
                // true, it answers comment mCommentId under that reply.
                if (!mIsReplyComment) {
                    ReadingActivityApi readingActivityApi = ServiceGenerator.createService(ReadingActivityApi.class, UnitWriteDetailActivity.this);
                    readingActivityApi.postComments(mReply.getId(), comment1).enqueue(new Callback<Comment>() {
                        @Override
                        public void onResponse(Call<Comment> call, Response<Comment> response) {
                            if (response.isSuccessful()) {
                                // The text is cleared and the box closed only on success. After a
                                // failure the typed text stays so it can be sent again.
                                mCommentContent.setText(null);
                                mCommentRl.setVisibility(View.GONE);
                                mAnswerAdapter.notifyDataSetChanged();
                                Toast.makeText(UnitWriteDetailActivity.this, getString(R.string.toast_comment_success), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(UnitWriteDetailActivity.this, getString(R.string.toast_comment_fail), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<Comment> call, Throwable t) {
                            Toast.makeText(UnitWriteDetailActivity.this, getString(R.string.toast_comment_fail), Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    //回复具体的评论
                    ReadingActivityApi readingActivityApi = ServiceGenerator.createService(ReadingActivityApi.class, UnitWriteDetailActivity.this);
                    readingActivityApi.postReplyComments(mReply.getId(), mCommentId, comment1).enqueue(new Callback<Comment>() {
                        @Override
                        public void onResponse(Call<Comment> call, Response<Comment> response) {
                            if (response.isSuccessful()) {
                                mCommentContent.setText(null);
                                mCommentRl.setVisibility(View.GONE);
                                mAnswerAdapter.notifyDataSetChanged();
                                // This branch builds its toasts from the application context
                                // rather than the activity.
                                Toast.makeText(getApplicationContext(), getString(R.string.toast_comment_success), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(), getString(R.string.toast_comment_fail), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<Comment> call, Throwable t) {
                            Toast.makeText(getApplicationContext(), getString(R.string.toast_comment_fail), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                break;
        }
    }

    /**
     * Only creators can enter manage mode. Entering it swaps tv_finish for the bulk-action bar,
     * and the label switches between "取消" and "管理". For anyone else the call has no effect.
     */
    private void setManage(boolean isManage) {
        if (mIsCreator) {
            mAnswerAdapter.setManage(isManage);
            tv_manage.setText(mAnswerAdapter.isManage() ? "取消" : "管理");
            tv_finish.setVisibility(isManage ? View.GONE : View.VISIBLE);
            llManage.setVisibility(isManage ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Joins the ids of checked replies with commas and drops the trailing comma, then posts them
     * in one request. Example: checked ids a and b build "a,b," and send "a,b". With nothing
     * checked, a prompt toast is shown and no request is made.
     */
    private void postWorkWall() {
        StringBuilder builder = new StringBuilder("");
        for (ReplyActivity replyActivity : mReplyList) {
            if (replyActivity.isChecked()) {
                builder.append(replyActivity.getId()).append(",");
            }
        }
        if (TextUtils.isEmpty(builder.toString())) {
            ToastUtil.getInstance().showToast("请选择要操作的活动");
        } else {
            String ids = builder.substring(0, builder.length() - 1);
            ReadingActivityApi readingActivityApi = ServiceGenerator.createService(ReadingActivityApi.class, this);
            readingActivityApi.postReplyRes(ids, "all").enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        ToastUtil.getInstance().showToast(getString(R.string.wall_dialog_add_ok));
                        // On success it only leaves manage mode. The reply list is not reloaded.
                        setManage(false);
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
    }

    /**
     * Collects the checked replies and sends their comma-joined ids in one delete request. On
     * success it resets to page 1 and reloads through getData, which also dismisses the loading
     * dialog. A non-success response dismisses the dialog without a toast.
     */
    private void deleteAnswer() {
        List<ReplyActivity> list = new ArrayList<>();
        for (ReplyActivity replyActivity : mReplyList) {
            if (replyActivity.isChecked()) {
                list.add(replyActivity);
            }
        }
        if (list.size() > 0) {
            StringBuilder sb = new StringBuilder("");
            for (ReplyActivity replyActivity : list) {
                sb.append(replyActivity.getId()).append(",");
            }
            String ids = sb.substring(0, sb.length() - 1);

            showLoadingDialog();
            ReadingActivityApi readingActivityApi = ServiceGenerator.createService(ReadingActivityApi.class, this);
            readingActivityApi.deleteReplyRes(ids).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        ToastUtil.getInstance().showToast("删除成功！");
                        setManage(false);
                        page = 1;
                        getData();
                    } else {
                        dismissLoadingDialog(false);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    dismissLoadingDialog(false);
                    ToastUtil.getInstance().showToast("删除失败！");
                }
            });

        } else {
            ToastUtil.getInstance().showToast("请选择要操作的活动");
        }
    }

    /**
     * Asks the server to end the assignment. On success it reloads the details through
     * getUnitData, so updateUi recomputes the buttons from the new status. getData's callbacks
     * then dismiss the dialog shown here.
     */
    private void finishActivity() {
        showLoadingDialog();
        if (mUnitWriteEntity != null && !TextUtils.isEmpty(mUnitWriteEntity.getId())) {
            GroupApi groupApi = ServiceGenerator.createService(GroupApi.class, this);
            groupApi.postEndActivity(mUnitWriteEntity.getId()).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        // Shows the review label right away, before the reloaded entity arrives
                        // and updateUi sets the final label.
                        tv_finish.setText("去批阅");
                        getUnitData();
                    } else {
                        dismissLoadingDialog(false);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    dismissLoadingDialog(false);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAnswerAdapter.releasePlayer();
        EventBus.getDefault().unregister(this);
    }
}
