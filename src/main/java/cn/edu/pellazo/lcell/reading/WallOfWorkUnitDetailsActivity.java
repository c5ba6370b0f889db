/*
 * Shows one submitted piece of work from the work wall: its author, title, typed content, teacher
 * feedback, like count and a comment box. onCreate reads the intent extras into mId,
 * mReplyActivity and isVisitor, then builds the adapter, listeners and header, and starts the
 * network loads; each later step depends on those fields already being set. The activity type
 * string chooses both the title label and which content view addByType builds. Writer and
 * unit-write views are returned empty and filled once the reply's file list arrives. A layout
 * listener on the decor view and the touch dispatcher track the keyboard and the app bar, and
 * switch the comment controls between sending and browsing.
 */
package cn.edu.pellazo.lcell.reading;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.edu.pellazo.lcell.reading.adapter.WorksDetailsAdapter;
import cn.edu.pellazo.lcell.reading.api.service.ReadingActivityApi;
import cn.edu.pellazo.lcell.reading.common.Base2Activity;
import cn.edu.pellazo.lcell.reading.entity.StructDiagramEntity;
import cn.edu.pellazo.lcell.reading.entity.back.ActivityReplyFile;
import cn.edu.pellazo.lcell.reading.entity.back.Comment;
import cn.edu.pellazo.lcell.reading.entity.back.ReplyActivity;
import cn.edu.pellazo.lcell.reading.entity.back.ResourceFile;
import cn.edu.pellazo.lcell.reading.entity.back.User;
import cn.edu.pellazo.lcell.reading.entity.bean.WorksBean;
import cn.edu.pellazo.lcell.reading.entity.event.RefreshWorkWallEntity;
import cn.edu.pellazo.lcell.reading.util.DateUtils;
import cn.edu.pellazo.lcell.reading.util.DensityUtil;
import cn.edu.pellazo.lcell.reading.util.FileUtil;
import cn.edu.pellazo.lcell.reading.util.SingleAudioManager;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;
import cn.edu.pellazo.lcell.reading.util.Utils;
import cn.edu.pellazo.lcell.reading.widget.AudioItemView;
import cn.edu.pellazo.lcell.reading.widget.ConceptWebView;
import cn.edu.pellazo.lcell.reading.widget.NewEvidenceView;
import cn.edu.pellazo.lcell.reading.widget.OldStructView;
import cn.edu.pellazo.lcell.reading.widget.TextBoxView;

import com.bumptech.glide.Glide;
import com.gallelio.api.ServiceGenerator;
import com.google.gson.Gson;
import com.lzy.ninegrid.ImageInfo;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WallOfWorkUnitDetailsActivity extends Base2Activity {
    /**
     * User id that the next comment replies to; empty means a top-level comment. It is set by the
     * adapter's reply callbacks and cleared after a reply is sent and whenever the keyboard
     * closes.
     */
    private String mToId;//评论时候选定的用户
    /**
     * Bottom edge of the visible window frame at the last layout pass, compared against the new
     * value to tell whether the keyboard opened or closed. It starts at 0, so the first layout
     * always takes the "grew" branch.
     */
    private int bottomFlag;//判断软键盘弹出标记
    private View.OnLayoutChangeListener mLayoutListener;

    @BindView(R.id.work_details_parent)
    RelativeLayout workDetailsParent;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.work_details_collapsing)
    CollapsingToolbarLayout workDetailsCollapsing;
    @BindView(R.id.item_wall_of_work_head)
    CircleImageView itemWallOfWorkHead;
    @BindView(R.id.item_wall_of_work_name)
    TextView itemWallOfWorkName;
    @BindView(R.id.item_wall_of_work_head_log)
    TextView itemWallOfWorkHeadLog;
    @BindView(R.id.item_wall_of_work_time)
    TextView itemWallOfWorkTime;
    @BindView(R.id.item_wall_of_work_title)
    TextView itemWallOfWorkTitle;
    @BindView(R.id.item_wall_of_work_thumbs_rl)
    RelativeLayout itemWallOfWorkThumbsRl;
    @BindView(R.id.item_wall_of_work_thumbs_img)
    ImageView itemWallOfWorkThumbsImg;
    @BindView(R.id.item_wall_of_work_thumbs_text)
    TextView itemWallOfWorkThumbsText;
    @BindView(R.id.teacher_content)
    RelativeLayout RlTeacherContent;
    @BindView(R.id.work_details_container)
    RelativeLayout workDetailsContainer;
    @BindView(R.id.item_wall_of_work_comment_img)
    ImageView itemWallOfWorkCommentImg;
    @BindView(R.id.item_wall_of_work_comment_text)
    TextView itemWallOfWorkCommentText;
    @BindView(R.id.work_details_appbar)
    AppBarLayout workDetailsAppbar;
    @BindView(R.id.item_wall_of_work_comment_rl)
    RelativeLayout itemWallOfWorkCommentRl;
    @BindView(R.id.work_details_recycler)
    RecyclerView workDetailsRecycler;
    @BindView(R.id.work_details_comment_rl)
    RelativeLayout workDetailsCommentRl;
    @BindView(R.id.work_details_comment_et)
    EditText workDetailsCommentEt;
    @BindView(R.id.work_details_comment_push)
    TextView workDetailsCommentPush;
    @BindView(R.id.work_details_comment_details_rl)
    RelativeLayout workDetailsCommentDetailsRl;
    @BindView(R.id.work_details_coordinator)
    CoordinatorLayout workDetailsCoordinator;
    @BindView(R.id.ll_root3)
    LinearLayout llRoot3;
    @BindView(R.id.tv_teacher_content)
    TextView tvTeacherContent;
    @BindView(R.id.ll_objectvie)
    LinearLayout llObjectives;
    @BindView(R.id.tv_score)
    TextView tvScore;


    /**
     * The reply being shown, read from the intent in getData; the header, content, likes and
     * teacher panel all read it, and likes and new comments change its counters in place.
     */
    private ReplyActivity mReplyActivity;
    private WorksDetailsAdapter mAdapter;
    /**
     * Comment page number, reset to 1 after every successful comment so the list is reloaded from
     * the start.
     */
    private int mPage;
    private String mId;
    private SingleAudioManager audioManager;
    private WorksBean.Reply WorksBeans;

    @BindView(R.id.approval_details_img)
    ImageView approvalDetailsImg;
    @BindView(R.id.approval_details_tv)
    TextView approvalDetailsTv;
    @BindView(R.id.approval_details_rl)
    RelativeLayout approvalDetailsRl;
    @BindView(R.id.ll_tag)
    LinearLayout wordTagLl;
    @BindView(R.id.tv_tag_two)
    TextView twoTv;
    @BindView(R.id.tv_tag_four)
    TextView fourTv;
    @BindView(R.id.tv_tag_over)
    TextView overTv;

    /**
     * True while the app bar is not fully collapsed; kept by the offset listener and read by
     * changExpandStatus.
     */
    private boolean isExpand;


    /**
     * Visitors may view the work but their like and send taps are ignored. It defaults to false
     * when the intent has no such extra.
     */
    private boolean isVisitor;

    /**
     * Entry point used from lists that know the reply and the viewer's role; the reply travels as
     * a Serializable extra under "replyActivity".
     */
    public static void startActivity(Activity activity, String id, ReplyActivity replyActivity, boolean isVisitor) {
        final Intent intent = new Intent(activity, WallOfWorkUnitDetailsActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("replyActivity", replyActivity);
        intent.putExtra("isVisitor", isVisitor);
        activity.startActivity(intent);
    }

    /**
     * Shorter overload that sets no "isVisitor" extra, so getData reads false and the viewer may
     * like and comment. The bean's reply goes as the ReplyActivity that getData reads (the two
     * share their JSON fields).
     */
    public static void startActivity(Context context, String id, WorksBean reply) {
        final Intent intent = new Intent(context, WallOfWorkUnitDetailsActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("replyActivity", new Gson().fromJson(new Gson().toJson(reply.getReply()), ReplyActivity.class));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The order below matters: getData fills mId and mReplyActivity, initRecycler creates
        // mAdapter, and only then can registerListener and the loaders use them.
        super.onCreate(savedInstanceState);
        //初始化首页数据
        getData();
        //初始化RecyclerView
        initRecycler();
        //建立监听器
        registerListener();
        //加载作品内容
        loadDetails();
        //加载评论列表
        loadComment();
        loadThumb();//加载赞
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_wall_of_work_unit_details;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The listener is re-added on every resume, replacing the previous one. It watches the
        // visible frame so the send button appears only while the keyboard is up.
        getWindow().getDecorView().removeOnLayoutChangeListener(mLayoutListener);
        getWindow().getDecorView().addOnLayoutChangeListener(mLayoutListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                //当bottom变小的时候，说明界面出现了键盘
                Rect r = new Rect();
                // getWindowVisibleDisplayFrame excludes the area the keyboard covers, so r.bottom
                // shrinks when the keyboard opens, e.g. from 1920 to 1100, and grows back when it
                // closes.
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                // Frame grew, so the keyboard closed: hide the send button, show the comment
                // summary row and drop any pending reply target. If the frame shrank instead, the
                // keyboard opened and the send button is shown.
                if (bottomFlag < r.bottom) {
                    workDetailsCommentPush.setVisibility(View.GONE);
                    workDetailsCommentDetailsRl.setVisibility(View.VISIBLE);
                    mToId = "";
                } else if (bottomFlag > r.bottom) {
                    workDetailsCommentPush.setVisibility(View.VISIBLE);
                    workDetailsCommentDetailsRl.setVisibility(View.GONE);
                }
                // Remember this bottom so the next layout pass compares against it; equal values
                // change nothing.
                bottomFlag = r.bottom;
            }
        });
    }

    /**
     * Needs mAdapter, so it must run after initRecycler.
     */
    private void registerListener() {
        workDetailsCollapsing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoft();
            }
        });
        // Calls the adapter's attach hook by hand with the recycler.
        mAdapter.onAttachedToRecyclerView(workDetailsRecycler);
        itemWallOfWorkThumbsRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A like toggles the current state through thumbs; visitors get no response to the
                // tap.
                if (!isVisitor) {
                    thumbs(mReplyActivity);//点赞
                }
            }
        });
        workDetailsCommentPush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isVisitor) {
                    // With no reply target the text becomes a new comment on the work; otherwise
                    // it is sent as a reply to the user in mToId.
                    if (TextUtils.isEmpty(mToId)) {
                        pushComment();
                    } else {
                        replyComment();
                    }
                }
            }
        });
        // Both reply callbacks do the same thing: store the target user, open the keyboard and
        // focus the input, so the next send goes through replyComment.
        mAdapter.setOnReplyCommentListener(new WorksDetailsAdapter.ReplyCommentListener() {
            @Override
            public void userReply(int position, String userId) {
                mToId = userId;
                showSoft();
                workDetailsCommentEt.requestFocus();
            }

            @Override
            public void toUserReply(int position, String userId) {
                mToId = userId;
                showSoft();
                workDetailsCommentEt.requestFocus();
            }
        });
        itemWallOfWorkCommentRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the comment count collapses the header only when there are comments to
                // scroll to; with none, changExpandStatus would expand it again anyway.
                if (mAdapter.getItemCount() > 0) {
                    workDetailsAppbar.setExpanded(false);
                }
            }
        });
        workDetailsAppbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Fully collapsed when the offset reaches the scroll range, e.g. range 600 and
                // offset -600; any smaller offset counts as expanded.
                if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    isExpand = false;
                    changExpandStatus();
                } else {
                    isExpand = true;
                }
            }
        });


    }

    /**
     * True between a finger lift and the next press; changExpandStatus acts only then, so the bar
     * is not forced open mid-drag.
     */
    private boolean isActionUp;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch on the screen passes here first, so a lift re-checks the app bar before the
        // event reaches any view.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            isActionUp = true;
            changExpandStatus();
        } else if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            isActionUp = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops playback from the shared audio manager so sound does not continue after the screen
        // closes.
        SingleAudioManager.getInstance(this).pause();
    }

    /**
     * Expands the app bar back when it is collapsed, the finger is up and the comment list is
     * empty, so the header cannot stay hidden over an empty list. Both the offset listener and
     * dispatchTouchEvent call it, and the null checks cover calls made before the views or adapter
     * exist.
     */
    private void changExpandStatus() {
        if (isExpand) {
            return;
        }
        if (isActionUp && mAdapter != null && mAdapter.getItemCount() == 0 && workDetailsAppbar != null) {
            workDetailsAppbar.setExpanded(true);
        }
    }

    /**
     * Sends the input text as a reply to mToId on the reply mId. Blank input (after trim) shows a
     * prompt and sends nothing.
     */
    private void replyComment() {
        Comment comment = new Comment();
        comment.setAnonymous(false);
        comment.setModule(getString(R.string.label_module));
        comment.setContent(workDetailsCommentEt.getText().toString().trim());
        if (TextUtils.isEmpty(comment.getContent())) {
            ToastUtil.getInstance().showToast("请填写评论内容");
            return;
        }
        ReadingActivityApi readingActivityApi = ServiceGenerator.createService(ReadingActivityApi.class, this);
        // The request runs asynchronously; on success the comment list is reloaded from page 1,
        // and the outcome is reported by toast either way.
        readingActivityApi.postReplyComments(mId, mToId, comment).enqueue(new Callback<Comment>() {
            @Override
            public void onResponse(Call<Comment> call, Response<Comment> response) {
                if (response.isSuccessful()) {
                    mPage = 1;
                    loadComment();
                    Toast.makeText(WallOfWorkUnitDetailsActivity.this, getString(R.string.toast_comment_success), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(WallOfWorkUnitDetailsActivity.this, getString(R.string.toast_comment_fail), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Comment> call, Throwable throwable) {
                Toast.makeText(WallOfWorkUnitDetailsActivity.this, getString(R.string.toast_comment_fail), Toast.LENGTH_SHORT).show();
            }
        });
        // These run right after enqueueing, without waiting for the response: the target is
        // cleared, the input emptied and the keyboard toggled.
        mToId = "";
        workDetailsCommentEt.setText(null);
        // toggleSoftInput flips the keyboard's state, so called while it is open it closes it.
        showSoft();
    }

    /**
     * Posts a top-level comment on the reply mId. Like replyComment, blank text is rejected before
     * any request.
     */
    private void pushComment() {
        Comment comment = new Comment();
        comment.setAnonymous(false);
        comment.setModule(getString(R.string.label_module));
        comment.setContent(workDetailsCommentEt.getText().toString().trim());
        if (TextUtils.isEmpty(comment.getContent())) {
            ToastUtil.getInstance().showToast("请填写评论内容");
            return;
        }
        // The keyboard is closed before sending, which also clears mToId through the layout
        // listener.
        hideSoft();
        ReadingActivityApi readingActivityApi = ServiceGenerator.createService(ReadingActivityApi.class, this);
        readingActivityApi.postComments(mId, comment).enqueue(new Callback<Comment>() {
            @Override
            public void onResponse(Call<Comment> call, Response<Comment> response) {
                if (response.isSuccessful()) {
                    mPage = 1;
                    loadComment();
                    // Success bumps the local comment total by one instead of refetching the
                    // reply.
                    mReplyActivity.setTotalComments(mReplyActivity.getTotalComments() + 1);
                    Toast.makeText(WallOfWorkUnitDetailsActivity.this, getString(R.string.toast_comment_success), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(WallOfWorkUnitDetailsActivity.this, getString(R.string.toast_comment_fail), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Comment> call, Throwable throwable) {
                Toast.makeText(WallOfWorkUnitDetailsActivity.this, getString(R.string.toast_comment_fail), Toast.LENGTH_SHORT).show();
            }
        });
        workDetailsCommentEt.setText(null);
    }

    /**
     * Fetches the users who liked the reply and shows "共N人觉得很赞" in the approval row when N is not
     * 0; an empty list, an error status or a failure hides the row.
     */
    private void loadThumb() {
        ReadingActivityApi readingActivityApi = ServiceGenerator.createService(ReadingActivityApi.class, this);
        readingActivityApi.getThumbList(mId).enqueue(new Callback<List<User>>() {
            @Override
            public void onResponse(Call<List<User>> call, Response<List<User>> response) {
                if (response.isSuccessful()) {
                    itemWallOfWorkThumbsRl.setVisibility(View.VISIBLE);//展示赞列表
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    // The body is cast to ArrayList, so the API layer must deliver that list type.
                    ArrayList<User> users = (ArrayList<User>) response.body();
                    if (users.size() != 0) {


                        builder.append("共").append("" + users.size()).append("人觉得很赞");
                        int len = builder.length();
                        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#59D2D7")), 0, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        approvalDetailsTv.setText(builder);
                        approvalDetailsRl.setVisibility(View.VISIBLE);
                    } else {
                        approvalDetailsRl.setVisibility(View.GONE);
                    }
                } else {
                    approvalDetailsRl.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<List<User>> call, Throwable throwable) {
                approvalDetailsRl.setVisibility(View.GONE);
            }
        });

    }

    /**
     * 加载作品内容
     */

    private void loadDetails() {
        // Header first, then the type-specific body; both read mReplyActivity set in getData.
        initHeadView(mReplyActivity);
        addByType(mReplyActivity);
    }

    //点赞或取消点赞
    private void thumbs(ReplyActivity item) {
        // Chooses delete or put by the current liked flag. On success the flag flips, the count
        // moves by one (e.g. 5 becomes 6 on a like), and the icon and text color switch.
        if (item.isThumbed()) {
            ReadingActivityApi readingActivityApi = ServiceGenerator.createService(ReadingActivityApi.class, this);
            readingActivityApi.deleteThumbup(item.getId()).enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    if (response.isSuccessful()) {
                        ToastUtil.getInstance().showToast(getString(R.string.toast_cancel_praise));
                        item.setThumbed(false);
                        item.setTotalThumbs(item.getTotalThumbs() - 1);
                        itemWallOfWorkThumbsImg.setImageResource(R.drawable.icon_approval_default);
                        itemWallOfWorkThumbsText.setText("(" + item.getTotalThumbs() + ")");
                        itemWallOfWorkThumbsText.setTextColor(Color.parseColor("#999999"));
                        loadThumb();
                    } else {
                        ToastUtil.getInstance().showToast(getString(R.string.toast_cancel_praise_fail));
                    }
                }

                @Override
                public void onFailure(Call<Void> call, Throwable throwable) {
                    ToastUtil.getInstance().showToast(getString(R.string.toast_cancel_praise_fail));
                }
            });
        } else {
            ReadingActivityApi readingActivityApi = ServiceGenerator.createService(ReadingActivityApi.class, this);
            readingActivityApi.putThumbup(item.getId()).enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    if (response.isSuccessful()) {
                        ToastUtil.getInstance().showToast(getString(R.string.toast_has_praised));
                        item.setThumbed(true);
                        item.setTotalThumbs(item.getTotalThumbs() + 1);
                        itemWallOfWorkThumbsImg.setImageResource(R.drawable.icon_approval_pressed);
                        itemWallOfWorkThumbsText.setText("(" + item.getTotalThumbs() + ")");
                        itemWallOfWorkThumbsText.setTextColor(Color.parseColor("#59D1D6"));
                        loadThumb();
                    } else {
                        ToastUtil.getInstance().showToast(getString(R.string.toast_praise_fail));
                    }
                }

                @Override
                public void onFailure(Call<Void> call, Throwable throwable) {
                    ToastUtil.getInstance().showToast(getString(R.string.toast_praise_fail));
                }
            });
        }
    }

    /**
     * Fills the author row, time, title, avatar, like count and the reply-title tag from the given
     * reply.
     */
    private void initHeadView(ReplyActivity activity) {
        itemWallOfWorkName.setText(Utils.getUserName(activity.getUser()));
        String url = "";
        // The avatar URL stays empty when the user or photo is missing; Glide is given the
        // placeholder drawable for the load.
        if (activity.getUser() != null && !TextUtils.isEmpty(activity.getUser().getPhoto())) {
            url = activity.getUser().getPhoto();
        }
        itemWallOfWorkTime.setText("创建时间：" + DateUtils.getDateStr(activity.getCreated()));
        // Unit-write works get the longer title with the task text and reply title; every other
        // type gets the label plus activity title.
        if (activity.getActivity().getType().equals("unit_write")) {
            setUnitWriteTitle(activity);
        } else {
            setTitle(activity);
        }
        Glide.with(this)
                .load(url)
                .placeholder(R.drawable.ic_account_circle_grey_500_48dp)
                .dontAnimate()
                .into(itemWallOfWorkHead);
        itemWallOfWorkThumbsText.setText("(" + activity.getTotalThumbs() + ")");
        if (activity.isThumbed()) {
            itemWallOfWorkThumbsImg.setImageResource(R.drawable.icon_approval_pressed);
            itemWallOfWorkThumbsText.setTextColor(Color.parseColor("#59D1D6"));
        } else {
            itemWallOfWorkThumbsImg.setImageResource(R.drawable.icon_approval_default);
            itemWallOfWorkThumbsText.setTextColor(Color.parseColor("#999999"));
        }
        // The bracketed reply title is shown in the header only for writer works that have one;
        // unit-write works show it inside the title instead.
        if (TextUtils.equals("writer", activity.getActivity().getType())
                && !TextUtils.isEmpty(activity.getTitle())) {
            itemWallOfWorkHeadLog.setVisibility(View.VISIBLE);
            itemWallOfWorkHeadLog.setText("【" + activity.getTitle() + "】");

        } else {
            itemWallOfWorkHeadLog.setVisibility(View.GONE);
        }
    }

    /**
     * 根据类型加载内容
     */
    private void addByType(ReplyActivity activity) {
        // Old content is cleared before the new view is added, so the container holds one body
        // view.
        workDetailsContainer.removeAllViews();
        View view = null;
        switch (activity.getActivity().getType()) {
            case "writer":
                view = getWriterView(activity);
                break;
            case "evidence":
                view = getEvidence(activity);
                break;
            case "concept":
                view = getConceptView(activity);
                break;
            case "structure":
                view = getStructureView(activity);
                break;
            case "reading":
                // A reading work is shown as one audio item named by the reply's own id and media
                // name.
                view = getReading(activity.getId(), activity.getMediaName(), true, 1, AudioItemView.TYPE_READING, null);
                break;
            case "bbs":
                view = getBBS(activity);
                break;
            case "unit_write":
                view = getUnitWriteView(activity);
                break;
        }
        workDetailsContainer.addView(view);
    }

    /**
     * The adapter starts with no data and a vertical list layout.
     */
    private void initRecycler() {
        mAdapter = new WorksDetailsAdapter(this, null);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        workDetailsRecycler.setLayoutManager(manager);
        workDetailsRecycler.setAdapter(mAdapter);
    }

    /**
     * Reads the intent extras into fields and sets mPage to 1; writer works with a reply title get
     * the teacher panel, all others hide it and the score.
     */
    public void getData() {
        mId = getIntent().getStringExtra("id");
        isVisitor = getIntent().getBooleanExtra("isVisitor", false);
        audioManager = SingleAudioManager.getInstance(this);//初始化音频类
        // The extra is cast to ReplyActivity, so callers must pass that type under this key.
        mReplyActivity = (ReplyActivity) getIntent().getSerializableExtra("replyActivity");
        mPage = 1;
        //教师评论
        if (TextUtils.equals("writer", mReplyActivity.getActivity().getType())
                && !TextUtils.isEmpty(mReplyActivity.getTitle())) {
            initTeacherContent();
        } else {
            tvScore.setVisibility(View.INVISIBLE);//默认教师的评论分数不显示
            RlTeacherContent.setVisibility(View.GONE);
        }

    }

    //教师评论显示
    private void initTeacherContent() {
        // Teacher feedback is shown only when scoreStatus is 1; any other value hides the panel
        // and score.
        if (mReplyActivity.getScoreStatus() == 1) {
            // The author id comes from the nested user object when present, else from the reply's
            // userId field, else stays empty.
            String replyUserId = "";
            if (mReplyActivity.getUser() != null && mReplyActivity.getUser().getId() != null) {
                replyUserId = mReplyActivity.getUser().getId();
            } else if (mReplyActivity.getUserId() != null) {
                replyUserId = mReplyActivity.getUserId();
            }


            // The activity creator id is resolved the same way, from the creator object first and
            // then the creatorId field.
            String actCreatorId = "";
            if (mReplyActivity.getActivity() != null && mReplyActivity.getActivity().getCreator() != null
                    && mReplyActivity.getActivity().getCreator().getId() != null) {
                actCreatorId = mReplyActivity.getActivity().getCreator().getId();
            } else if (mReplyActivity.getActivity() != null && mReplyActivity.getActivity().getCreatorId() != null) {
                actCreatorId = mReplyActivity.getActivity().getCreatorId();
            }


            String teaComment = "";
            if (mReplyActivity.getTeacherComment() != null && !mReplyActivity.getTeacherComment().equals("")) {
                teaComment = mReplyActivity.getTeacherComment();
            }

            // Objective remarks are stored as one string joined by "@"; "a@b" becomes ["a", "b"].
            // Null or empty leaves the array null.
            String[] objectiveComment = null;
            if (mReplyActivity.getObjectiveComment() != null && !mReplyActivity.getObjectiveComment().equals("")) {
                objectiveComment = mReplyActivity.getObjectiveComment().split("@");
            }

            // Feedback and score are shown to the activity's creator or to the reply's author,
            // checked in that order; anyone else sees neither.
            if (Utils.isCreator(this,actCreatorId)) {
                RlTeacherContent.setVisibility(View.VISIBLE);
                tvTeacherContent.setText(teaComment);
                initllRoot(objectiveComment);
                tvScore.setVisibility(View.VISIBLE);
                tvScore.setText("得分:" + mReplyActivity.getTotalScore());
            } else if (replyUserId.equals(Utils.getUserId(this))) {
                RlTeacherContent.setVisibility(View.VISIBLE);
                tvTeacherContent.setText(teaComment);
                initllRoot(objectiveComment);
                tvScore.setVisibility(View.VISIBLE);
                tvScore.setText("得分:" + mReplyActivity.getTotalScore());
            } else {
                RlTeacherContent.setVisibility(View.GONE);
                tvScore.setVisibility(View.INVISIBLE);
            }
            // An empty teacher comment hides llRoot3 even when the panel itself is visible.
            if (teaComment.equals("")) {
                llRoot3.setVisibility(View.GONE);
            }
        } else {
            tvScore.setVisibility(View.INVISIBLE);
            RlTeacherContent.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the objective list from scratch, numbering each remark from 1, e.g. ["a", "b"]
     * gives "1.a" and "2.b"; a null array gives one placeholder line.
     */
    private void initllRoot(String[] objectiveComment) {
        llObjectives.removeAllViews();
        if (objectiveComment != null) {
            for (int i = 0; i < objectiveComment.length; i++) {
                TextView tv = new TextView(this);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // setMargins takes pixels, so the 10 is not scaled by density, while
                // setTextSize(14) is in sp.
                lp.setMargins(0, 10, 0, 0);
                tv.setText((i + 1) + "." + objectiveComment[i]);
                tv.setTextSize(14);
                tv.setTextColor(Color.parseColor("#666666"));
                tv.setLayoutParams(lp);
                llObjectives.addView(tv);
            }
        } else {
            TextView tv = new TextView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 10, 0, 0);
            tv.setText("暂无客观评分");
            tv.setTextSize(14);
            tv.setTextColor(Color.parseColor("#666666"));
            tv.setLayoutParams(lp);
            llObjectives.addView(tv);
        }
    }

    /**
     * 设置标题
     */
    private void setTitle(ReplyActivity activity) {
        // The colored span covers just the type label, e.g. "#朗读#" gets 0 to 4, before the space
        // and the title are appended.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String type = getActivityType(activity);
        builder.append(type)
                .setSpan(new ForegroundColorSpan(Color.parseColor("#A2C78F")), 0, type.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(" ");
        builder.append(activity.getActivity().getTitle());
        itemWallOfWorkTitle.setText(builder);
    }

    /**
     * 设置单元写作Title
     */
    private void setUnitWriteTitle(ReplyActivity activity) {
        // Builds label, bold activity title, task content and the bracketed reply title into one
        // text, skipping any part that is empty.
        if (activity == null) {
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String type = getActivityType(activity);
        builder.append(type)
                .setSpan(new ForegroundColorSpan(Color.parseColor("#A2C78F")), 0, type.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(" ");
        // The activity null check covers only the title and content parts; the label above has
        // already called getActivity through getActivityType.
        if (activity.getActivity() != null) {
            if (!TextUtils.isEmpty(activity.getActivity().getTitle())) {
                builder.append(activity.getActivity().getTitle()).setSpan(new StyleSpan(android.graphics.Typeface.BOLD),
                        builder.toString().length() - activity.getActivity().getTitle().length() - 1, builder.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append("\n");
            }

            if (!TextUtils.isEmpty(activity.getActivity().getContent())) {
                builder.append(activity.getActivity().getContent());
                builder.append("\n");
                builder.append("\n");
            }
        }
        // The reply title is appended last with its own bold span, without a trailing line break.
        if (!TextUtils.isEmpty(activity.getTitle())) {
            String replyTitle = "【" + activity.getTitle() + "】";
            builder.append(replyTitle).setSpan(new StyleSpan(android.graphics.Typeface.BOLD),
                    builder.toString().length() - replyTitle.length() - 1, builder.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        itemWallOfWorkTitle.setText(builder);
    }

    /**
     * Builds an audio item wired to the shared audio manager. A list item (isSingle false) also
     * gets the count, and tapping it opens AudioListActivity with the given id.
     */
    private View getReading(String id, String mediaName, boolean isSingle, int listCount, int type, ResourceFile resourceFile) {
        AudioItemView audioItemView = new AudioItemView(this, isSingle);
        if (!isSingle) {
            audioItemView.setListCount(listCount);
        }
        audioItemView.setAudioManager(audioManager);
        audioItemView.setRes(id, mediaName, type, resourceFile);
        audioItemView.setOnItemPlayClickListener(
                new AudioItemView.OnItemPlayStatusListener() {
                    @Override
                    public void onChange(String id, String mediaName, int status) {
                        // Status 1 puts the item in its playing state; any other status shows it
                        // paused.
                        if (status == 1) {
                            audioItemView.viewPlay();
                        } else {
                            audioItemView.viewPause();
                        }
                    }
                }
        );
        audioItemView.setListClickListener(
                new AudioItemView.OnListClickListener() {
                    @Override
                    public void onClick(View v, String id) {
                        AudioListActivity.startActivity(WallOfWorkUnitDetailsActivity.this, id);
                    }
                }
        );
        // The completion listener goes on the shared manager from getData, not on this item; when
        // playback ends it resets this item to paused and redraws it.
        audioManager.setCompleteListener(
                new SingleAudioManager.OnCompleteListener() {
                    @Override
                    public void onComplete() {
                        audioItemView.viewPause();
                        audioItemView.getView().invalidate();
                    }
                }
        );
        return audioItemView.getView();
    }

    /**
     * Discussion posts use a text box whose view is returned at once; passing a null layout means
     * the later file load only fills it and adds no audio.
     */
    private View getBBS(ReplyActivity activity) {
        TextBoxView textBoxView = new TextBoxView(this);
        textBoxView.setTextFold(false);
        loadResFromData(activity, textBoxView, null);
        return textBoxView.getView();
    }

    /**
     * Evidence content is handed to the view as stored, at a fixed 300 by 300 dp size.
     */
    private View getEvidence(ReplyActivity activity) {
        NewEvidenceView evidenceView = new NewEvidenceView(this);
        evidenceView.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dp2px(this, 300), DensityUtil.dp2px(this, 300)));
        evidenceView.initEvidence(activity.getContent());
        return evidenceView;
    }

    private View getStructureView(ReplyActivity activity) {
        // The content is parsed by Gson as a StructDiagramEntity and drawn by OldStructView.
        String content = activity.getContent();
        Gson gson = new Gson();
        StructDiagramEntity entity = gson.fromJson(content, StructDiagramEntity.class);
        OldStructView structView = new OldStructView(this);
        structView.setStructDiagram(entity);
        return structView;
    }

    /**
     * The content string is loaded by the web view, which is fixed at 300 by 300 dp.
     */
    private View getConceptView(ReplyActivity activity) {//概念图的显示
        ConceptWebView conceptWebView = new ConceptWebView(this);
        conceptWebView.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dp2px(this, 300), DensityUtil.dp2px(this, 300)));
        conceptWebView.loadWebUrl(activity.getContent());
        return conceptWebView;
    }

    /**
     * Returns an empty vertical layout; loadResFromData later adds the text box and any audio to
     * it when the file list arrives.
     */
    private View getWriterView(ReplyActivity activity) {
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        TextBoxView textBoxView = new TextBoxView(this);
        textBoxView.setTextFold(false);

        // The text box is not added here; it is added in the file callback so it goes in above the
        // audio item.
        loadResFromData(activity, textBoxView, linearLayout);
        return linearLayout;
    }

    /**
     * Builds the body the same way as getWriterView.
     */
    private View getUnitWriteView(ReplyActivity activity) {
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        TextBoxView textBoxView = new TextBoxView(this);
        textBoxView.setTextFold(false);

        loadResFromData(activity, textBoxView, linearLayout);
        return linearLayout;
    }

    /**
     * Loads the reply's attached files, gives the image entries and the reply to the text box,
     * and, when a layout is given, appends the text box and an audio view to it. A failed request
     * leaves the body empty.
     */
    private void loadResFromData(ReplyActivity item, TextBoxView textBoxView, LinearLayout linearLayout) {
        ReadingActivityApi readingActivityApi = ServiceGenerator.createService(ReadingActivityApi.class, this);
        readingActivityApi.getReplyFileActivity(item.getId()).enqueue(new Callback<List<ActivityReplyFile>>() {
            @Override
            public void onResponse(Call<List<ActivityReplyFile>> call, Response<List<ActivityReplyFile>> response) {
                // Only successful responses fill the body; an error status leaves it as it was.
                if (response.isSuccessful()) {
                    List<ActivityReplyFile> files = response.body();
                    ArrayList<ImageInfo> imgData = getImgData(files);//图片
                    //设置图片和文字
                    textBoxView.setRes(item, imgData);
                    List<ActivityReplyFile> audioInfo = getAudioInfo(files);
                    if (linearLayout != null) {
                        linearLayout.addView(textBoxView.getView());
                        // One audio file is shown as a single item under the file's own id and
                        // name; two or more become a list item under the reply id with the file
                        // count, passing the first file's resource.
                        if (audioInfo.size() == 1) {
                            linearLayout.addView(getReading(audioInfo.get(0).getId(), audioInfo.get(0).getName(), true, 1, AudioItemView.TYPE_WRITER, audioInfo.get(0).getResourceFile()));
                        } else if (audioInfo.size() > 1) {
                            linearLayout.addView(getReading(item.getId(), "", false, audioInfo.size(), AudioItemView.TYPE_WRITER, audioInfo.get(0).getResourceFile()));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<List<ActivityReplyFile>> call, Throwable throwable) {

            }
        });

    }

    /**
     * Maps the activity type to its display label, e.g. "bbs" to "#讨论区#"; any other type keeps
     * "##".
     */
    @NonNull
    private String getActivityType(ReplyActivity activity) {
        String type = "##";
        switch (activity.getActivity().getType()) {
            case "writer":
                type = "#小作家#";
                break;
            case "evidence":
                type = "#证据链#";
                break;
            case "concept":
                type = "#概念图#";
                break;
            case "structure":
                type = "#结构图#";
                break;
            case "reading":
                type = "#朗读#";
                break;
            case "bbs":
                type = "#讨论区#";
                break;
            case "unit_write":
                type = "#单元写作#";
                break;
        }
        return type;
    }

    private void loadComment() {
    }

    /**
     * peekDecorView returns null before the window's decor exists, in which case there is nothing
     * to hide.
     */
    private void hideSoft() {
        View view = WallOfWorkUnitDetailsActivity.this.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 显示输入法
     */
    private void showSoft() {
        // Toggles rather than forcing the keyboard open, so the result depends on whether it is
        // already shown.
        InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputmanger.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * A null id gives the literal "error" instead of a URL.
     */
    private String getImageUrl(String id) {
        if (id != null) {
            return String.format("http://files.example/v2/api/yueyeya/replies/files/%s", id);
        } else {
            return "error";
        }
    }

    /**
     * Keeps the files whose extension FileUtil.mediaType maps to 3 and wraps each as an ImageInfo;
     * a null list gives an empty result.
     */
    public ArrayList<ImageInfo> getImgData(List<ActivityReplyFile> files) {
        if (files == null) {
            files = new ArrayList<>();
        }
        ArrayList<ImageInfo> data = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            ActivityReplyFile file = files.get(i);
            String fileName = file.getName();
            // The extension is the text after the last dot, lowercased, e.g. "Photo.JPG" gives
            // "jpg"; a name with no dot gives the whole name.
            String ext = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length()).toLowerCase();
            int type = FileUtil.mediaType(ext);
            if (type == 3) {
                ImageInfo imageInfo = new ImageInfo();
                // The resource file's URL is used for both the thumbnail and the big image when
                // present; otherwise both are built from the file id.
                if (file.getResourceFile() != null && !TextUtils.isEmpty(file.getResourceFile().getUrl())) {
                    imageInfo.setThumbnailUrl(file.getResourceFile().getUrl());
                    imageInfo.setBigImageUrl(file.getResourceFile().getUrl());
                } else {
                    imageInfo.setThumbnailUrl(getImageUrl(file.getId()));
                    imageInfo.setBigImageUrl(getImageUrl(file.getId()));
                }
                data.add(imageInfo);
            }
        }
        return data;
    }

    /**
     * 获取音频列表
     */
    public List<ActivityReplyFile> getAudioInfo(List<ActivityReplyFile> files) {
        // Keeps the files whose extension FileUtil.mediaType maps to 1, as the list handed to
        // loadResFromData for audio; a null list gives an empty result.
        if (files == null) {
            files = new ArrayList<>();
        }
        List<ActivityReplyFile> audioUrls = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            ActivityReplyFile file = files.get(i);
            String fileName = file.getName();
            // Extension is taken the same way as in getImgData.
            String ext = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length()).toLowerCase();
            int type = FileUtil.mediaType(ext);
            if (type == 1) {
                audioUrls.add(file);
            }
        }
        return audioUrls;
    }

    /**
     * Any menu item, including the toolbar's home button, posts a refresh event tagged
     * "WallOfWorkDetails" before normal handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Subscribers to RefreshWorkWallEntity can reload the wall and pick up like and comment
        // changes made here.
        EventBus.getDefault().post(new RefreshWorkWallEntity("WallOfWorkDetails"));
        return super.onOptionsItemSelected(item);
    }
}
