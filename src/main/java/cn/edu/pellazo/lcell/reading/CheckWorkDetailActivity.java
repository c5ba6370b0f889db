/*
 * Shows the works (replies) submitted for one reading activity and lets the viewer browse, comment
 * on, delete or push them, open member lists, start their own submission or delete the whole
 * activity. Intent extras are read in initView into fields that the adapter receives, so the
 * adapter is built only after initView. refresh and loadData then fill the reply list page by page
 * and reset the adapter's choiceState selection array, which the batch delete and push actions
 * read. The comment bar is toggled either by EventBus events or by adapter callbacks; both set
 * mReply, mIsReplyComment and mCommentId, which the send button then uses. EventBus is registered
 * in onCreate and unregistered in onDestroy.
 */
package cn.edu.pellazo.lcell.reading;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.pellazo.lcell.reading.adapter.WorkDetailAdapter;
import cn.edu.pellazo.lcell.reading.api.service.PageImpl;
import cn.edu.pellazo.lcell.reading.api.service.ReadingActivityApi;
import cn.edu.pellazo.lcell.reading.common.CompactActivity;
import cn.edu.pellazo.lcell.reading.entity.CommentEntity;
import cn.edu.pellazo.lcell.reading.entity.back.Activity;
import cn.edu.pellazo.lcell.reading.entity.back.Comment;
import cn.edu.pellazo.lcell.reading.entity.back.ReplyActivity;
import cn.edu.pellazo.lcell.reading.ui.write.UnitTextbookDetailActivity;
import cn.edu.pellazo.lcell.reading.util.DateUtils;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;
import cn.edu.pellazo.lcell.reading.util.Utils;

import com.gallelio.api.ServiceGenerator;
import com.gallelio.entity.DeleteWorkDetailEntity;
import com.google.gson.Gson;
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
 * 查看学生提交的作品
 */
public class CheckWorkDetailActivity extends CompactActivity
        implements View.OnClickListener {
    /**
     * Intent extra keys that are only read and written inside this screen; the public keys below
     * are also readable by other classes.
     */
    private static final String IS_CREATOR = "creator";
    private static final String MANAGER_STATE = "managerState";
    @BindView(R.id.tv_question_title)
    TextView mQuestionTitle;

    @BindView(R.id.tv_create_user)
    TextView tv_create_user;

    @BindView(R.id.tv_create_time)
    TextView mCreateTime;

    @BindView(R.id.tv_create_time_new)
    TextView tv_create_time_new;

    @BindView(R.id.tv_complish_count)
    TextView mComplishCount;
    @BindView(R.id.rl_back)
    RelativeLayout mBackRl;
    @BindView(R.id.rl_comment)
    RelativeLayout mCommentRl;
    @BindView(R.id.et_content)
    EditText mCommentContent;
    @BindView(R.id.btn_send)
    Button mSendBtn;
    @BindView(R.id.tv_title)
    TextView mTitleTv;

    @BindView(R.id.tv_start_check)
    TextView mTvPost;

    @BindView(R.id.btn_delete)
    Button mDeleteBtn;

    @BindView(R.id.btn_push)
    Button mPushBtn;
    @BindView(R.id.tv_uncomplish_count)
    TextView mUncomplishCount;
    @BindView(R.id.tv_hint)
    TextView mHintTv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.ll_manager)
    LinearLayout mManagerLl;
    @BindView(R.id.tv_delete_activity)
    TextView mTvDeleteActivity;
    @BindView(R.id.ll_count)
    LinearLayout ll_count;
    @BindView(R.id.lv_question_answer)
    ListView mQuestionLv;
    private WorkDetailAdapter mAnswerAdapter;
    private List<ReplyActivity> mReplyList;

    @BindView(R.id.rl_top_info)
    RelativeLayout rl_top_info;

    /**
     * Set from the activity's finish count in initView and not read again in this class.
     */
    private int mDeleteCount = 0;
    /**
     * Paging state for getReplyList: mPage is 1-based, and mTotalPage stays 0 until the first
     * response. Until then the load-more listener just finishes without requesting anything.
     */
    private int mPage = 1;
    private int mSize = 15;
    private int mTotalPage = 0;

    public final static String ACTIVITY_NAME = "activityname";
    public final static String ACTIVITY = "activity";
    public final static String TYPE = "type";
    public final static String COMMENT_ID = "comment_id";
    public final static String ACTIVITY_JSON = "activityJson";
    private static final String REPLY_ID = "reply_id";

    /**
     * Comes from the serializable ACTIVITY extra, or from ACTIVITY_JSON when that extra is present
     * and non-empty.
     */
    private Activity mActivity;
    /**
     * Comment-bar state. mReply is the work the comment goes to and is set only while the bar is
     * open. When mIsReplyComment is true, the comment is sent as a reply to the comment mCommentId
     * instead of to the work itself.
     */
    private boolean mIsReplyComment;
    private ReplyActivity mReply;
    private String mCommentId;
    private boolean mIsManager;
    private boolean isCreator;
    private Context mContext;
    private String mType;
    private ReadingActivityApi mService;
    /**
     * When non-empty, the list is narrowed to this single reply, and load-more is disabled because
     * loadData walks the pages by itself.
     */
    private String replyId;

    /**
     * Is -1 when the extra is absent, as with the startIntent overload that takes a replyId.
     */
    private int groupType;
    private boolean isActivityFinished = false;
    private boolean isVisitor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_work_detail_new);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // Read before the listeners are set up, because setRefreshListener decides from replyId
        // whether load-more is enabled.
        replyId = getIntent().getStringExtra(REPLY_ID);
        // Must run before the adapter is created: it allocates mReplyList and reads mType,
        // isActivityFinished, groupType and isVisitor, which the constructor receives.
        initView();
        mAnswerAdapter = new WorkDetailAdapter(this, this, mReplyList, mType, isActivityFinished, groupType, isVisitor);
        mQuestionLv.setAdapter(mAnswerAdapter);
        // The first page is requested here. initTitleDate then updates the submitted and
        // unsubmitted counts separately.
        refresh();
        initTitleDate();
        setRefreshListener();
    }

    private void initView() {
        mContext = this;
        mReplyList = new ArrayList<>();
        //取出数据
        mTitleTv.setText(getIntent().getStringExtra(ACTIVITY_NAME));
        mActivity = (Activity) getIntent().getSerializableExtra(ACTIVITY);
        // Defaults to true when the extra is missing, so callers that omit it get the manager
        // layout.
        mIsManager = getIntent().getBooleanExtra(MANAGER_STATE, true);
        isCreator = getIntent().getBooleanExtra(IS_CREATOR, false);
        mType = getIntent().getStringExtra(TYPE);
        groupType = getIntent().getIntExtra("groupType", -1);
        isActivityFinished = getIntent().getBooleanExtra("isActivityFinished", false);
        isVisitor = getIntent().getBooleanExtra("isVisitor", false);
        // A JSON form of the activity, when supplied, replaces the serializable one read above.
        String activityJson = getIntent().getStringExtra(ACTIVITY_JSON);
        if (activityJson != null && !activityJson.equals("")) {
            mActivity = new Gson().fromJson(activityJson, Activity.class);
        }
        mService = ServiceGenerator.createService(ReadingActivityApi.class, this);
        // A bbs activity seen outside manager mode shows the top info block with the creator and
        // the post button. Every other case hides the creator and shows the post button only to
        // non-creators.
        if (mType.equals("bbs") && !mIsManager) {
            mTvPost.setVisibility(View.VISIBLE);
            ll_count.setVisibility(View.GONE);
            tv_create_time_new.setVisibility(View.GONE);
            rl_top_info.setVisibility(View.VISIBLE);
        } else {
            tv_create_time_new.setVisibility(View.VISIBLE);
            rl_top_info.setVisibility(View.GONE);
            mTvPost.setVisibility(isCreator ? View.GONE : View.VISIBLE);
            tv_create_user.setVisibility(View.GONE);
            ll_count.setVisibility(isCreator ? View.VISIBLE : View.GONE);
        }
        if (mActivity != null) {
            tv_create_user.setText("创建者" + Utils.getUserName(mActivity.getCreator()));
            mQuestionTitle.setText(mActivity.getTitle());
            // getCreated is parsed with Long.valueOf, so it must hold a numeric timestamp string.
            mCreateTime.setText("创建时间：" + DateUtils.getDateStrYN(Long.valueOf(mActivity.getCreated())));
            tv_create_time_new.setText("创建时间：" + DateUtils.getDateStrYN(Long.valueOf(mActivity.getCreated())));
            mComplishCount.setText("已提交： " + mActivity.getFinishCount() + "人");
            mUncomplishCount.setText("未提交： " + mActivity.getUnfinishCount() + "人");
            mDeleteCount = mActivity.getFinishCount();
        }

        // Overrides the counts visibility chosen above. For example, a bbs activity in manager
        // mode where isCreator is true would have shown the counts in the else branch, but they
        // are hidden here.
        ll_count.setVisibility((!mType.equals("bbs")) && isCreator ? View.VISIBLE : View.GONE);

        // Taken with the else branch, the delete-activity action is shown when isCreator is true
        // or when Utils.isCreator matches the activity's creator id, and hidden otherwise.
        if ((isCreator && mIsManager) || Utils.isCreator(this, mActivity.getCreatorId())) {
            mTvDeleteActivity.setVisibility(View.VISIBLE);
        } else {
            mTvDeleteActivity.setVisibility(isCreator ? View.VISIBLE : View.GONE);
        }

        //给view设置点击事件
        mTvDeleteActivity.setOnClickListener(this);
        mPushBtn.setOnClickListener(this);
        mDeleteBtn.setOnClickListener(this);
        mBackRl.setOnClickListener(this);
        mSendBtn.setOnClickListener(this);
        mComplishCount.setOnClickListener(this);
        mUncomplishCount.setOnClickListener(this);
        mTvPost.setOnClickListener(this);
        // The click position is used directly as an index into mReplyList to open that work's
        // detail screen.
        mQuestionLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳转到作品详情页
                WallOfWorkDetailsActivity.startActivity(CheckWorkDetailActivity.this, mReplyList.get(position).getId()
                        , mReplyList.get(position), isVisitor);
            }
        });
    }

    /**
     * Opening the bar records the target work, and closing it clears the target. A second event
     * therefore closes the bar instead of retargeting it, even when it comes from another item.
     */
    @Subscribe
    public void onCommentEvent(CommentEntity commentEntity) {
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

    @Subscribe
    public void onDeleteEvent(DeleteWorkDetailEntity entity) {
        // Restores the post-button rule from initView after a work is deleted: always visible for
        // bbs, otherwise visible only to non-creators. This can undo the hiding that loadData
        // applies.
        mTvPost.setVisibility(mType.equals("bbs") ? View.VISIBLE : (isCreator ? View.GONE : View.VISIBLE));
    }

    /**
     * Opens the detail screen for a reply posted on the event bus, the same way a list item click
     * does.
     */
    @Subscribe
    public void onActivityDeatilEvent(ReplyActivity replyActivity) {
        WallOfWorkDetailsActivity.startActivity(CheckWorkDetailActivity.this, replyActivity.getId(), replyActivity, isVisitor);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        refresh();
    }

    /**
     * Uses mAnswerAdapter, so it has to run after the adapter is created in onCreate.
     */
    private void setRefreshListener() {
        mRefreshLayout.setOnRefreshListener(refreshlayout -> refresh());
        if (!TextUtils.isEmpty(replyId)) {
            mRefreshLayout.setEnableLoadMore(false);
        } else {
            mRefreshLayout.setEnableLoadMore(true);
            mRefreshLayout.setOnLoadMoreListener(layout -> {
                // Example: with mTotalPage 3, pages 2 and 3 are requested, and once mPage reaches
                // 3 the next pull only ends the load-more animation.
                if (mPage < mTotalPage) {
                    mPage++;
                    loadData();
                } else {
                    mRefreshLayout.finishLoadMore();
                }
            });
        }
        // Same open and close toggle as onCommentEvent, but a comment tap always targets the
        // tapped comment, so the send button posts a reply to it.
        mAnswerAdapter.setCommentClickListener(new WorkDetailAdapter.CommentClickListener() {
            @Override
            public void onItemClick(View view, ReplyActivity replyActivity, String comment) {
                if (mCommentRl.getVisibility() == View.GONE) {
                    mCommentRl.setVisibility(View.VISIBLE);
                    mReply = replyActivity;
                } else {
                    mCommentRl.setVisibility(View.GONE);
                    mReply = null;
                }
                mIsReplyComment = true;
                mCommentId = comment;
            }

            @Override
            public void onItemLongClick(View view, ReplyActivity replyEntity, String commentId) {
                showPopuWindow(view, replyEntity, commentId);
            }

            @Override
            public void onItemDoubleClick(View view, ReplyActivity replyActivity) {
                // Opens a full-screen view of the content, chosen by the activity type. writer and
                // bbs share the write viewer, and any other type does nothing.
                switch (replyActivity.getActivity().getType()) {
                    case "writer":
                        FullScreenWriteActivity.start(mContext, replyActivity.getContent());
                        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                        break;
                    case "evidence":
                        FullScreenEvidenceActivity.start(mContext, replyActivity.getContent());
                        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                        break;
                    case "bbs":
                        FullScreenWriteActivity.start(mContext, replyActivity.getContent());
                        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                        break;
                    case "structure":
                        FullScreenStructActivity.start(mContext, replyActivity.getContent());
                        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                        break;
                    case "concept":
                        FullScreenConceptActivity.start(mContext, replyActivity.getContent());
                        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                        break;
                }
            }

            @Override
            public void onUnitDetail(int position, ReplyActivity replyActivity) {
                UnitTextbookDetailActivity.startActivity(CheckWorkDetailActivity.this, replyActivity.getGroupParentId(),
                        replyActivity.getActivity().getId(), false, false, 1901);

            }
        });
    }

    /**
     * Shows a small delete popup centred above the long-pressed comment. Tapping it deletes that
     * comment from the given work.
     */
    public void showPopuWindow(View view, ReplyActivity replyEntity, String commentId) {
        View popView = LayoutInflater.from(this).inflate(R.layout.pop_delete, null);
        LinearLayout linearLayout = (LinearLayout) popView.findViewById(R.id.ll_delete);
        final PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // On older platform versions a PopupWindow dismisses on outside touches only when it has a
        // background, so this line works together with setOutsideTouchable.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();
        // Measuring with 0, which is an unspecified spec, gives the popup's natural size before it
        // is shown, and the offset below needs that size.
        popupWindow.getContentView().measure(0, 0);
        int popupHeight = popupWindow.getContentView().getMeasuredHeight();
        int popupWidth = popupWindow.getContentView().getMeasuredWidth();
        // showAsDropDown places the popup below the anchor, so the negative y lifts it. Example: a
        // 300x80 anchor and a 120x60 popup give offsets (90, -140), centring it horizontally with
        // its top 60px above the anchor's top.
        popupWindow.showAsDropDown(view, view.getWidth() / 2 - popupWidth / 2, -(popupHeight + view.getHeight()));
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mService.deleteComment(replyEntity.getId(), commentId).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            ToastUtil.getInstance().showToast("删除成功！");
                            // On success the adapter is only redrawn; mReplyList is not reloaded
                            // here.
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
                // Dismissed as soon as the request is queued, without waiting for the server's
                // answer.
                popupWindow.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.btn_send:
                // Visitors viewing sample data may not post comments.
                if (isVisitor) {
                    Toast.makeText(this, "样例数据不能编辑", Toast.LENGTH_SHORT).show();
                    return;
                }
                String comment = mCommentContent.getText().toString().trim();
                // The text is trimmed first, so input made only of spaces counts as empty.
                if (comment.equals("")) {
                    ToastUtil.getInstance().showToast("请填写内容");
                    return;
                }
                Comment post = new Comment();
                post.setAnonymous(false);
                post.setModule(getString(R.string.label_module));
                post.setContent(comment);
                // The keyboard is hidden before the request is sent, whichever endpoint is used.
                hideInputWindow();
                //判断是否回复的是评论
                if (!mIsReplyComment) {
                    mService.postComments(mReply.getId(), post).enqueue(new Callback<Comment>() {
                        @Override
                        public void onResponse(Call<Comment> call, Response<Comment> response) {
                            if (response.isSuccessful()) {
                                // Success clears the input and closes the bar but leaves mReply
                                // and mCommentId as they were. The next toggle overwrites them.
                                mCommentContent.setText(null);
                                mCommentRl.setVisibility(View.GONE);
                                mAnswerAdapter.notifyDataSetChanged();
                                Toast.makeText(mContext, getString(R.string.toast_comment_success), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mContext, getString(R.string.toast_comment_fail), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<Comment> call, Throwable t) {
                            Toast.makeText(mContext, getString(R.string.toast_comment_fail), Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    mService.postReplyComments(mReply.getId(), mCommentId, post).enqueue(new Callback<Comment>() {
                        @Override
                        public void onResponse(Call<Comment> call, Response<Comment> response) {
                            if (response.isSuccessful()) {
                                mCommentContent.setText(null);
                                mCommentRl.setVisibility(View.GONE);
                                mAnswerAdapter.notifyDataSetChanged();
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
            case R.id.tv_complish_count:
                // Opens the member list of those who have submitted (true) or not (false). It
                // passes counts that initTitleDate may already have refreshed from the server.
                CheckMemberActivity.start(this, mActivity.getId(), true, mActivity.getFinishCount());
                break;
            case R.id.tv_uncomplish_count:
                CheckMemberActivity.start(this, mActivity.getId(), false, mActivity.getUnfinishCount());
                break;

            case R.id.tv_delete_activity:
                if (isVisitor) {
                    Toast.makeText(this, "样例数据不能编辑", Toast.LENGTH_SHORT).show();
                    return;
                }

                // After the visitor check, a finished activity cannot be deleted. Deletion then
                // still needs the dialog's confirmation.
                if (isActivityFinished) {
                    ToastUtil.getInstance().showToast("该环节下活动已结束");
                    return;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示");
                builder.setMessage("删除后作品及评论将无法恢复，是否删除当前作品？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteActivity(mActivity.getId());
                    }
                });
                // A null listener just dismisses the dialog.
                builder.setNegativeButton("取消", null);
                builder.show();

                break;

            case R.id.tv_start_check:
                // The finished check applies only when groupType is 1. With the default -1 from a
                // missing extra, the post button always goes on.
                if (groupType == 1 && isActivityFinished) {
                    ToastUtil.getInstance().showToast("该环节下活动已结束");
                    return;
                }
                // A missing catalog is passed on as a null catalog id.
                String catalogId = mActivity.getCatalog() != null ? mActivity.getCatalog().getId() : null;
                switch (mType) {
                    // reading submissions are not made here; the user only gets a toast pointing
                    // elsewhere.
                    case "reading":
                        ToastUtil.getInstance().showToast(R.string.please_goto_folio_add);
                        break;
                    case "evidence":
                        EvidenceChainActivity.startIntent(this, mActivity.getGroup(), catalogId, mActivity, mActivity.getSectionId(), isVisitor);
                        break;
                    case "structure":
                        StructureDiagramActivity.startIntent(this, mActivity.getGroup(), catalogId, mActivity, mActivity.getSectionId(), isVisitor);
                        break;
                    case "concept":
                        ConceptMapActivity.startIntent(this, mActivity.getGroup(), catalogId, mActivity, mActivity.getSectionId(), isVisitor);
                        break;
                    case "writer":
                        WriteToReadActivity.startIntent1(this, mActivity.getGroup(), catalogId, mActivity, mActivity.getSectionId(), isVisitor);
                        break;
                    case "bbs":
                        TopicDiscussActivity.startIntent(this, mActivity.getGroup(), catalogId, mActivity, mActivity.getSectionId(), isVisitor);
                        break;
                    default:
                        break;
                }
                break;

            // Each case has its own braces so that both can declare a local named delReply. An
            // empty selection only shows a prompt.
            case R.id.btn_delete: {
                ToastUtil.getInstance().showToast("删除操作");
                List<ReplyActivity> delReply = getDelReplyList();
                if (delReply.size() > 0) {
                    deleteReplyChoices(delReply);
                } else {
                    ToastUtil.getInstance().showToast("请选择要删除的选项！");
                }
            }
            break;

            case R.id.btn_push: {
                ToastUtil.getInstance().showToast("推送到作品墙");
                List<ReplyActivity> delReply = getDelReplyList();
                if (delReply.size() > 0) {
                    postWorkWall(delReply);
                } else {
                    ToastUtil.getInstance().showToast("请选择要推荐的选项！");
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Deletes the activity through a freshly created service. The screen closes only when the
     * response is successful, and failures keep it open with a toast.
     */
    private void deleteActivity(String activityId) {
        ServiceGenerator.createService(ReadingActivityApi.class, this)
                .deleteActivityBatch(activityId)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            ToastUtil.getInstance().showToast(getString(R.string.toast_delete_success));
                            finish();
                        } else {
                            ToastUtil.getInstance().showToast(getString(R.string.toast_delete_fail));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        ToastUtil.getInstance().showToast(getString(R.string.toast_delete_fail));
                    }
                });
    }

    /**
     * Sends the selected reply ids to the work wall as one comma-joined string. Callers check that
     * the list is not empty, which the trailing-comma trim relies on.
     */
    private void postWorkWall(List<ReplyActivity> delReplyList) {
        StringBuilder sb = new StringBuilder("");
        for (ReplyActivity replyActivity : delReplyList) {
            sb.append(replyActivity.getId());
            sb.append(",");
        }
        // Drops the trailing comma. Example: ids a and b build "a,b," and become "a,b".
        String ids = sb.substring(0, sb.length() - 1);
        ServiceGenerator.createService(ReadingActivityApi.class, this)
                .postReplyRes(ids, "all")
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            ToastUtil.getInstance().showToast(getString(R.string.wall_dialog_add_ok));
                            // Flips the adapter's manager state and reloads. The reload also
                            // resets choiceState, so no items stay selected.
                            mAnswerAdapter.managerState = !mAnswerAdapter.managerState;
                            refresh();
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
     * 解决EditText失去焦点时，隐藏键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a finger-down is checked. The event is always passed on through super, so the touch
        // still reaches the view under it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View currentFocus = getCurrentFocus();
            if (isShouldHideKeyboard(currentFocus, ev)) {
                InputMethodManager imm =
                        (InputMethodManager) getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its window
     * bounds. A null or non-EditText focus returns false.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹球被选中）
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // The bounds are strict. Example: an EditText at (20, 500) sized 600x100 keeps the
            // keyboard only for 20 < x < 620 and 500 < y < 600, so a touch exactly on an edge
            // hides it.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register call in onCreate. Without it the bus would keep delivering
        // events to this destroyed screen.
        EventBus.getDefault().unregister(this);
        mAnswerAdapter.releasePlayer();
    }

    private void initTitleDate() {
        // Replaces the counts from the intent with the sizes of the server's finish and unfinish
        // lists. It also updates mActivity so the count taps pass the new numbers. Each list is
        // skipped when it is null, and failures are ignored.
        mService.getCheckMembers(mActivity.getId()).enqueue(new Callback<Activity>() {
            @Override
            public void onResponse(Call<Activity> call, Response<Activity> response) {
                if (response.isSuccessful()) {
                    Activity a = response.body();
                    if (a != null && a.getCountUsers() != null) {
                        if (a.getCountUsers().getUnfinish() != null) {
                            mActivity.setUnfinishCount(a.getCountUsers().getUnfinish().size());
                            mUncomplishCount.setText("未提交： " + a.getCountUsers().getUnfinish().size() + "人");
                        }
                        if (a.getCountUsers().getFinish() != null) {
                            mActivity.setFinishCount(a.getCountUsers().getFinish().size());
                            mComplishCount.setText("已提交： " + a.getCountUsers().getFinish().size() + "人");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Activity> call, Throwable t) {

            }
        });
    }

    private void hideInputWindow() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mCommentContent.getWindowToken(), 0);
    }

    /**
     * Opens the full paged list of works. Unlike the overload below, it also passes groupType and
     * isActivityFinished.
     */
    public static void startIntent(Context context
            , String mGroup, Activity activity, String mType, boolean isManageState, boolean isCreator, boolean isActivityFinished, int groupType, boolean isVisitor) {
        Intent intent = new Intent(context, CheckWorkDetailActivity.class);
        intent.putExtra(ACTIVITY_NAME, mGroup);
        Bundle bundle = new Bundle();
        bundle.putSerializable(ACTIVITY, activity);
        intent.putExtras(bundle);
        intent.putExtra(MANAGER_STATE, isManageState);
        intent.putExtra(TYPE, mType);
        intent.putExtra(IS_CREATOR, isCreator);
        intent.putExtra("groupType", groupType);
        intent.putExtra("isActivityFinished", isActivityFinished);
        intent.putExtra("isVisitor", isVisitor);
        context.startActivity(intent);
    }

    /**
     * Opens the screen narrowed to one reply by replyId. groupType then reads as -1 and
     * isActivityFinished as false.
     */
    public static void startIntent(Context context
            , String mGroup, Activity activity, String replyId, String mType, boolean isManageState, boolean isCreator, boolean isVisitor) {
        Intent intent = new Intent(context, CheckWorkDetailActivity.class);
        intent.putExtra(ACTIVITY_NAME, mGroup);
        Bundle bundle = new Bundle();
        bundle.putSerializable(ACTIVITY, activity);
        intent.putExtras(bundle);
        intent.putExtra(MANAGER_STATE, isManageState);
        intent.putExtra(TYPE, mType);
        intent.putExtra(IS_CREATOR, isCreator);
        intent.putExtra(REPLY_ID, replyId);
        intent.putExtra("isVisitor", isVisitor);
        context.startActivity(intent);
    }

    /**
     * Collects the items the adapter marks as selected, in list order. loadData keeps choiceState
     * exactly as long as mReplyList, which this index loop depends on.
     */
    private List<ReplyActivity> getDelReplyList() {
        List<ReplyActivity> delReply = new ArrayList<>();
        for (int i = 0; i < mReplyList.size(); i++) {
            if (mAnswerAdapter.choiceState[i]) {
                delReply.add(mReplyList.get(i));
            }
        }

        return delReply;
    }

    /**
     * Deletes the selected replies in a single request, using the same comma-joining as
     * postWorkWall and likewise needing a non-empty list.
     */
    private void deleteReplyChoices(List<ReplyActivity> delReply) {
        StringBuilder sb = new StringBuilder("");
        for (ReplyActivity replyActivity : delReply) {
            sb.append(replyActivity.getId());
            sb.append(",");
        }
        String ids = sb.substring(0, sb.length() - 1);
        ServiceGenerator.createService(ReadingActivityApi.class, this).deleteReplyRes(ids).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    ToastUtil.getInstance().showToast("删除成功！");
                    mAnswerAdapter.managerState = !mAnswerAdapter.managerState;
                    refresh();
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
     * Going back to page 1 makes loadData clear the list when the response arrives. The old items
     * therefore stay on screen until the new data replaces them.
     */
    private void refresh() {
        mPage = 1;
        loadData();
    }

    private void loadData() {
        // Nothing is requested without an activity, and in that case the refresh indicator is not
        // finished here.
        if (mActivity != null) {
            mService.getReplyList(mActivity.getId(), mPage, mSize).enqueue(new Callback<PageImpl<ReplyActivity>>() {
                @Override
                public void onResponse(Call<PageImpl<ReplyActivity>> call, Response<PageImpl<ReplyActivity>> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        mTotalPage = response.body().getTotalPages();
                        // Page 1 replaces the list, and later pages append to it.
                        if (mPage == 1) {
                            mReplyList.clear();
                            mAnswerAdapter.notifyDataSetChanged();
                        }
                        List<ReplyActivity> replyList = response.body().getContent();
                        if (!TextUtils.isEmpty(replyId)) {
                            // 只保留指定的作品，当前页没有时继续加载下一页
                            for (ReplyActivity replyActivity : replyList) {
                                if (replyId.equals(replyActivity.getId())) {
                                    mReplyList.add(replyActivity);
                                }
                            }
                            // If this page had items but none matched and nothing has been found
                            // yet, the next page is requested right away. Example: a reply on page
                            // 3 costs three requests. The search stops at a match or at an empty
                            // page, and the early return leaves the refresh indicator running
                            // until then.
                            if (replyList.size() > 0 && mReplyList.size() <= 0) {
                                mPage++;
                                loadData();
                                return;
                            }
                        } else {
                            mReplyList.addAll(replyList);
                        }
                        if (mReplyList != null && mReplyList.size() > 0) {
                            for (int i = 0; i < mReplyList.size(); i++) {
                                // The post button is hidden as soon as any listed work belongs to
                                // the current user.
                                if (Utils.isCreator(CheckWorkDetailActivity.this, mReplyList.get(i).getUserId())) {
                                    mTvPost.setVisibility(View.GONE);
                                    break;
                                }
                            }
                            mHintTv.setVisibility(View.GONE);
                        } else {
                            mHintTv.setVisibility(View.VISIBLE);
                        }
                        // The selection array is rebuilt after every load, including load-more
                        // pages. All entries start false, so any earlier selection is lost.
                        mAnswerAdapter.choiceState = new boolean[mReplyList.size()];
                        for (int i = 0; i < mReplyList.size(); i++) {
                            mAnswerAdapter.choiceState[i] = false;
                        }
                        mAnswerAdapter.notifyDataSetChanged();
                        if (mRefreshLayout != null) {
                            mRefreshLayout.finishRefresh();
                        }
                        // Load-more is finished only for pages after the first, because page 1
                        // comes only from a refresh.
                        if (mPage > 1) {
                            mRefreshLayout.finishLoadMore();
                        }
                    }
                }

                @Override
                public void onFailure(Call<PageImpl<ReplyActivity>> call, Throwable t) {
                    // The failure path ends the same indicators as success. mPage keeps the value
                    // it was given before the request.
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_getting_data_fail), Toast.LENGTH_SHORT).show();
                    if (mRefreshLayout != null) {
                        mRefreshLayout.finishRefresh();
                    }
                    if (mPage > 1) {
                        mRefreshLayout.finishLoadMore();
                    }
                }
            });
        }
    }

}
