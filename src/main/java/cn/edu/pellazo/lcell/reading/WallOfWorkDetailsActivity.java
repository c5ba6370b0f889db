/*
 * Shows one submitted work on a detail screen and lets the viewer like it, comment on it, and
 * manage it through a popup menu. The launching intent carries the work, which drives the whole
 * screen. onCreate reads the intent into fields, builds the comment list, wires the listeners,
 * then fills the header and the body for the work's type, and requests the like list. The header
 * shows author, group, dates, title, counters and, when scored, the teacher's grading. The body
 * view depends on the activity type, and some bodies fill in later from an asynchronous file
 * request. Comment, like, delete and wall requests go through ServiceGenerator and update the
 * shown counters only on success.
 */
package cn.edu.pellazo.lcell.reading;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.edu.pellazo.lcell.reading.adapter.WorksDetailsAdapter;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.api.service.ReadingActivityApi;
import cn.edu.pellazo.lcell.reading.common.Base2Activity;
import cn.edu.pellazo.lcell.reading.entity.StructDiagramEntity;
import cn.edu.pellazo.lcell.reading.entity.back.ActivityReplyFile;
import cn.edu.pellazo.lcell.reading.api.service.PageImpl;
import cn.edu.pellazo.lcell.reading.entity.back.Comment;
import cn.edu.pellazo.lcell.reading.entity.group.CommentCustom;
import cn.edu.pellazo.lcell.reading.entity.back.ReplyActivity;
import cn.edu.pellazo.lcell.reading.entity.back.ResourceFile;
import cn.edu.pellazo.lcell.reading.entity.back.User;
import cn.edu.pellazo.lcell.reading.entity.bean.WorksBean;
import cn.edu.pellazo.lcell.reading.entity.event.RefreshWorkWallEntity;
import cn.edu.pellazo.lcell.reading.util.ApplicationUtil;
import cn.edu.pellazo.lcell.reading.util.DateUtils;
import cn.edu.pellazo.lcell.reading.util.DensityUtil;
import cn.edu.pellazo.lcell.reading.util.FileUtil;
import cn.edu.pellazo.lcell.reading.util.OtherUtils;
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
import com.gallelio.entity.DeleteWorkDetailEntity;
import com.google.gson.Gson;
import com.lzy.ninegrid.ImageInfo;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WallOfWorkDetailsActivity extends Base2Activity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.work_details_coordinator)
    CoordinatorLayout workDetailsCoordinator;
    @BindView(R.id.item_wall_of_work_head)
    CircleImageView itemWallOfWorkHead;
    @BindView(R.id.item_wall_of_work_head_log)
    TextView itemWallOfWorkHeadLog;
    @BindView(R.id.item_wall_of_work_title)
    TextView itemWallOfWorkTitle;
    @BindView(R.id.item_wall_of_work_time)
    TextView itemWallOfWorkTime;
    @BindView(R.id.item_wall_of_work_last_time)
    TextView itemWallOfWorkLastTime;
    @BindView(R.id.item_wall_of_work_name)
    TextView itemWallOfWorkName;
    @BindView(R.id.item_wall_of_work_group)
    TextView itemWallOfWorkGroup;
    @BindView(R.id.item_wall_of_work_comment_img)
    ImageView itemWallOfWorkCommentImg;
    @BindView(R.id.item_wall_of_work_comment_text)
    TextView itemWallOfWorkCommentText;
    @BindView(R.id.item_wall_of_work_comment_rl)
    RelativeLayout itemWallOfWorkCommentRl;
    @BindView(R.id.item_wall_of_work_thumbs_img)
    ImageView itemWallOfWorkThumbsImg;
    @BindView(R.id.item_wall_of_work_thumbs_text)
    TextView itemWallOfWorkThumbsText;
    @BindView(R.id.item_wall_of_work_thumbs_rl)
    RelativeLayout itemWallOfWorkThumbsRl;
    @BindView(R.id.work_details_container)
    RelativeLayout workDetailsContainer;
    @BindView(R.id.work_details_recycler)
    RecyclerView workDetailsRecycler;
    @BindView(R.id.approval_details_img)
    ImageView approvalDetailsImg;
    @BindView(R.id.approval_details_tv)
    TextView approvalDetailsTv;
    @BindView(R.id.approval_details_rl)
    RelativeLayout approvalDetailsRl;
    @BindView(R.id.work_details_comment_et)
    EditText workDetailsCommentEt;
    @BindView(R.id.work_details_comment_push)
    TextView workDetailsCommentPush;
    @BindView(R.id.work_details_comment_rl)
    RelativeLayout workDetailsCommentRl;
    @BindView(R.id.work_details_parent)
    RelativeLayout workDetailsParent;
    @BindView(R.id.work_details_appbar)
    AppBarLayout workDetailsAppbar;
    @BindView(R.id.work_details_comment_details_rl)
    RelativeLayout workDetailsCommentDetailsRl;
    @BindView(R.id.work_details_collapsing)
    CollapsingToolbarLayout workDetailsCollapsing;
    @BindView(R.id.teacher_content)
    RelativeLayout RlTeacherContent;
    @BindView(R.id.tv_teacher_content)
    TextView tvTeacherContent;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.ll_root3)
    LinearLayout llRoot3;
    @BindView(R.id.iv_menu)
    ImageView iv_menu;
    @BindView(R.id.ll_objectvie)
    LinearLayout llObjectives;
    /**
     * Reply id taken from the "id" extra; it keys every comment, like and file request, so it must
     * be set before any of them runs.
     */
    private String mId;
    /**
     * Comment page number; it is reset to 1 whenever a comment is posted successfully.
     */
    private int mPage;
    private WorksDetailsAdapter mAdapter;
    /**
     * isExpand is false only once the app bar has scrolled its full range. isActionUp is true
     * between a finger release and the next touch-down. changExpandStatus needs both before it
     * reopens the bar.
     */
    private boolean isExpand, isActionUp;
    /**
     * The work being shown, deserialized from the "replyActivity" extra. Almost every method reads
     * it without a null check, so the launching intent must always carry it.
     */
    private ReplyActivity mReplyActivity;
    private SingleAudioManager audioManager;
    /**
     * Bottom edge of the visible window frame seen on the last layout pass. It starts at 0, and
     * comparing it with the new bottom tells whether the soft keyboard just opened or closed.
     */
    private int bottomFlag;
    private View.OnLayoutChangeListener mLayoutListener;
    /**
     * Target of the next comment. Empty means a top-level comment on the work; a non-empty id
     * sends the text as a reply to that id instead.
     */
    private String mToId;
    /**
     * Sample-data mode from the "isVisitor" extra; when true the management menu icon is hidden.
     */
    private boolean isVisitor;
    /**
     * Per-category word lists copied from the work by initTag; a null list counts as zero entries.
     */
    private List<String> fourList;
    private List<String> twoList;
    private List<String> overList;

    @BindView(R.id.tv_tag_four)
    TextView fourTv;
    @BindView(R.id.tv_tag_two)
    TextView twoTv;
    @BindView(R.id.tv_tag_over)
    TextView overTv;
    @BindView(R.id.ll_tag)
    LinearLayout wordTagLl;


    /**
     * 打开作品详情
     *
     * @param context
     */
    public static void startActivity(Activity context, String id, ReplyActivity bean, boolean isVisitor) {
        Intent intent = new Intent(context, WallOfWorkDetailsActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("replyActivity", bean);
        intent.putExtra("isVisitor", isVisitor);
        context.startActivity(intent);
    }

    /**
     * 打开单元作品详情
     *
     * @param context
     */
    public static void startActivity(Context context, String id, WorksBean bean) {
        WallOfWorkUnitDetailsActivity.startActivity(context, id, bean);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getData();
        initRecycler();//初始化评论列表
        registerListener();
        loadDetails();
        loadComment();
        loadThumb();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener of the last resume is replaced, so listeners do not pile up.
        getWindow().getDecorView().removeOnLayoutChangeListener(mLayoutListener);
        getWindow().getDecorView().addOnLayoutChangeListener(mLayoutListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                if (bottomFlag < r.bottom) {
                    workDetailsCommentPush.setVisibility(View.GONE);
                    workDetailsCommentDetailsRl.setVisibility(View.VISIBLE);
                    mToId = "";
                } else if (bottomFlag > r.bottom) {
                    workDetailsCommentPush.setVisibility(View.VISIBLE);
                    workDetailsCommentDetailsRl.setVisibility(View.GONE);
                }
                bottomFlag = r.bottom;
            }
        });
    }

    /**
     * Wires all interactive parts of the screen. It reads mAdapter and mReplyActivity, so it must
     * run after initRecycler and getData.
     */
    private void registerListener() {
        workDetailsCollapsing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoft();
            }
        });
        // Calls the adapter hook by hand so the adapter holds the RecyclerView before any reply
        // callbacks fire.
        mAdapter.onAttachedToRecyclerView(workDetailsRecycler);
        itemWallOfWorkThumbsRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Users holding the visitor role may not like a work; the tap is ignored for them.
                if (!OtherUtils.checkRoleVisitor(ApplicationUtil.getInstance().getUser_2().getRoles())) {
                    thumbs(mReplyActivity);
                }
            }
        });
        workDetailsCommentPush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks the request from mToId: empty posts a new comment, otherwise a reply to
                // the chosen comment or user.
                if (!OtherUtils.checkRoleVisitor(ApplicationUtil.getInstance().getUser_2().getRoles())) {
                    if (TextUtils.isEmpty(mToId)) {
                        pushComment();
                    } else {
                        replyComment();
                    }
                }
            }
        });

        // Both adapter callbacks set the reply target, open the keyboard and focus the input. The
        // next tap on send then goes to replyComment with that id.
        mAdapter.setOnReplyCommentListener(new WorksDetailsAdapter.ReplyCommentListener() {
            @Override
            public void userReply(int position, String toId) {
                mToId = toId;
                showSoft();
                workDetailsCommentEt.requestFocus();
            }

            @Override
            public void toUserReply(int position, String formId) {
                mToId = formId;
                showSoft();
                workDetailsCommentEt.requestFocus();
            }
        });

        itemWallOfWorkCommentRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapses the header to reveal the comment list, but only when there is at least
                // one comment to scroll to.
                if (mAdapter.getItemCount() > 0) {
                    workDetailsAppbar.setExpanded(false);
                }
            }
        });
        workDetailsAppbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    isExpand = false;
                    changExpandStatus();
                } else {
                    isExpand = true;
                }
            }
        });

        // Resolves the group creator id: the creator object's id first, then the plain creatorId
        // field, otherwise an empty string.
        String groupCreatorId = "";

        if (mReplyActivity.getActivity().getGroup() != null) {
            if (mReplyActivity.getActivity() != null && mReplyActivity.getActivity().getGroup() != null && mReplyActivity.getActivity().getGroup().getCreator() != null) {
                groupCreatorId = mReplyActivity.getActivity().getGroup().getCreator().getId();
            } else if (mReplyActivity.getActivity().getGroup().getCreatorId() != null) {
                groupCreatorId = mReplyActivity.getActivity().getGroup().getCreatorId();
            }
        }
        // These three role flags are computed once here and captured by the menu click. The popup
        // receives the group-creator flag as its isCreater parameter.
        final boolean isGroupCreator = Utils.isCreator(this, groupCreatorId);//是小组的创建者
        final boolean isActivityCreator = Utils.isCreator(this, mReplyActivity.getActivity().getCreatorId());//是该活动的创建者
        final boolean isReplyCreator = Utils.isCreator(this, mReplyActivity.getUserId());//是该回复的创建者

        // Visitors get no management menu at all; the icon is removed from the layout.
        if (!isVisitor) {
            iv_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopupWindow(WallOfWorkDetailsActivity.this, v, isGroupCreator, isActivityCreator, isReplyCreator, mReplyActivity);
                }
            });
        } else {
            iv_menu.setVisibility(View.GONE);
        }

    }

    //显示PopupWindow
    public void showPopupWindow(final Context context, View v, final boolean isCreater, boolean isActivityCreator, final boolean isReplyCreator, final ReplyActivity replay) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_activity_manager_layout, null);
        int devWidth = LinearLayout.LayoutParams.MATCH_PARENT;
        int dewHeight = LinearLayout.LayoutParams.MATCH_PARENT;
        final PopupWindow pop = new PopupWindow(contentView, devWidth, dewHeight, true);
        // 创建一个PopupWindow
        pop.setAnimationStyle(android.R.style.Animation_InputMethod);
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        // A background drawable is set so that outside touches and the back key can dismiss the
        // popup.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 软键盘弹出时调整布局
        pop.showAtLocation(v, Gravity.CENTER, 0, 0);
        // 设置好参数之后再show
        RelativeLayout rlRoot = (RelativeLayout) contentView.findViewById(R.id.rl_root);
        rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pop.isShowing()) {
                    pop.dismiss();
                }
            }
        });

        final LinearLayout tv_tuijian = (LinearLayout) contentView.findViewById(R.id.tv_tuijian);// 推荐上墙
        final TextView tv_wall = (TextView) contentView.findViewById(R.id.tv_wall);// 提交作品上墙
        // A group creator adds the work to the wall directly; everyone else submits an
        // application, and the label matches that.
        tv_wall.setText(isCreater ? "添加到作品墙" : "申请上墙");
        tv_tuijian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pop.isShowing()) {
                    pop.dismiss();
                }
                // Checked again on tap because the menu role flags do not cover the visitor role.
                if (OtherUtils.checkRoleVisitor(ApplicationUtil.getInstance().getUser_2().getRoles())) {
                    Toast.makeText(context, "游客模式暂不支持推荐作品上墙", Toast.LENGTH_SHORT).show();
                } else {
                    postWorkWall(replay, replay.getStatus(), isCreater);
                }
            }
        });

        final LinearLayout tv_edit = (LinearLayout) contentView.findViewById(R.id.tv_edit);// 编辑作品
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pop.isShowing()) {
                    pop.dismiss();
                }
                // The catalog id stays null when the activity has no catalog, and each editor
                // receives it that way.
                String catalogId = null;
                if (replay.getActivity().getCatalog() != null) {
                    catalogId = replay.getActivity().getCatalog().getId();
                }
                // Opens the editor for the activity type. For "reading" only a toast is shown.
                // Types with no case, such as "unit_write", do nothing after the popup closes.
                switch (replay.getActivity().getType()) {
                    case "writer":
                        WriteToReadActivity.startIntent1(context, replay.getActivity().getGroup(), catalogId, replay.getActivity(), replay.getActivity().getSectionId(), isVisitor);
                        break;
                    case "evidence":
                        Intent evidenceIntent = new Intent(context, EvidenceEditActivity.class);
                        evidenceIntent.putExtra("entity", replay.getActivity());
                        evidenceIntent.putExtra("creator", isCreater);
                        context.startActivity(evidenceIntent);
                        break;
                    case "structure":
                        StructureDiagramActivity.startIntent(context, replay.getActivity().getGroup(), catalogId, replay.getActivity(), replay.getActivity().getSectionId(), isVisitor);
                        break;

                    case "concept":
                        ConceptMapActivity.startIntent(context, replay.getActivity().getGroup(), catalogId, replay.getActivity(), replay.getActivity().getSectionId(), isVisitor);
                        break;
                    case "bbs":
                        TopicDiscussActivity.startIntent(context, replay.getActivity().getGroup(), catalogId, replay.getActivity(), replay.getActivity().getSectionId(), isVisitor);
                        break;
                    case "reading":
                        ToastUtil.getInstance().showToast(R.string.please_goto_folio_add);
                        break;
                }


            }
        });


        final LinearLayout tv_delete = (LinearLayout) contentView.findViewById(R.id.tv_delete);// 删除作品
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pop.isShowing()) {
                    pop.dismiss();
                }
                if (isVisitor) {
                    Toast.makeText(context, "样例数据不能编辑", Toast.LENGTH_SHORT).show();
                } else {
                    // Deletion asks for confirmation first, then sends a one-element list. The
                    // reply-creator flag decides whether the delete event is broadcast.
                    AlertDialog.Builder deleteAlertDialog = new AlertDialog.Builder(context);
                    deleteAlertDialog.setTitle("提示");
                    deleteAlertDialog.setMessage("删除后作品及评论将无法恢复，是否删除当前作品？");
                    deleteAlertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            List<ReplyActivity> list = new ArrayList<>();
                            list.add(replay);
                            deleteReplyChoices(list, isReplyCreator);
                        }
                    });
                    deleteAlertDialog.setNegativeButton("取消", null);
                    deleteAlertDialog.show();
                }

            }
        });

        final LinearLayout tv_cancel = (LinearLayout) contentView.findViewById(R.id.tv_cancel);// 取消PopupWindow
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pop.isShowing()) {
                    pop.dismiss();
                }
            }
        });


        // Any of the three roles sees the wall and delete actions, but only the reply's own author
        // sees edit. The rules below then narrow this further.
        tv_tuijian.setVisibility(isCreater || isActivityCreator || isReplyCreator ? View.VISIBLE : View.GONE);
        tv_delete.setVisibility(isCreater || isActivityCreator || isReplyCreator ? View.VISIBLE : View.GONE);
        tv_edit.setVisibility(isReplyCreator ? View.VISIBLE : View.GONE);

        // A group creator never edits non-discussion works, even their own.
        if (!replay.getActivity().getType().equals("bbs") && isCreater) {
            tv_edit.setVisibility(View.GONE);
        }

        // In discussion activities only the group creator or the reply author may recommend, which
        // drops the bare activity creator. For example, an activity creator viewing someone else's
        // "bbs" reply sees delete but not the wall action.
        if (replay.getActivity().getType().equals("bbs")) {
            tv_tuijian.setVisibility(isCreater || isReplyCreator ? View.VISIBLE : View.GONE);
        }
        if (replay.getActivity().getType().equals("reading")) {
            tv_edit.setVisibility(View.GONE);
        }

    }

    //批量删除活动，传参格式：id1,id2,id3
    private void deleteReplyChoices(List<ReplyActivity> list, boolean isCreater) {
        StringBuilder sb = new StringBuilder("");
        for (int i = 0; i < list.size(); i++) {
            ReplyActivity activity = list.get(i);
            sb.append(activity.getId());
            sb.append(",");
        }
        String choices = sb.substring(0, sb.length() - 1);
        ServiceGenerator.createService(ReadingActivityApi.class, this)
                .deleteReplyRes(choices)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // On success the screen always closes. The DeleteWorkDetailEntity event is
                        // posted only when the caller passed true, which here is the reply-creator
                        // flag.
                        if (response.isSuccessful()) {
                            ToastUtil.getInstance().showToast("删除成功！");
                            if(isCreater){
                                EventBus.getDefault().post(new DeleteWorkDetailEntity());
                            }
                            finish();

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
     * Decides by the work's wall status. For 0 or 3 the wall request is sent and the status becomes
     * 1 once it succeeds. For 1 only a group creator resends; others get a toast. For 2 only a toast differing
     * by role is shown. Any other value does nothing. The long is cast to int for the switch.
     */
    private void postWorkWall(final ReplyActivity replayActivity, long status, boolean isCreater) {
        switch ((int) status) {
            case 0:
            case 3:
                // The status is changed on the local object only when the request succeeds, so a
                // failed request can be sent again.
                postWall(replayActivity, isCreater);
                break;
            case 1:
                if (isCreater) {
                    replayActivity.setStatus(1l);
                    postWall(replayActivity, isCreater);
                } else {
                    Toast.makeText(this, getString(R.string.wall_dialog_ing), Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                if (isCreater) {
                    Toast.makeText(this, getString(R.string.wall_dialog_post_to), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, getString(R.string.wall_dialog_post), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * 申请上墙
     *
     * @param replayActivity
     * @param isCreater
     */
    private void postWall(final ReplyActivity replayActivity, boolean isCreater) {
        // Group creators add the work directly with the scope "all" through ReadingActivityApi.
        // Others apply through GroupApi and wait for approval.
        if (isCreater) {
            ServiceGenerator.createService(ReadingActivityApi.class, this)
                    .postReplyRes(replayActivity.getId(), "all")
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            if (response.isSuccessful()) {
                                replayActivity.setStatus(1l);
                                ToastUtil.getInstance().showToast(getString(R.string.wall_dialog_add_ok));
                            } else {
                                ToastUtil.getInstance().showToast(getString(R.string.wall_dialog_add_faile));
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            ToastUtil.getInstance().showToast(getString(R.string.wall_dialog_add_faile));
                        }
                    });
        } else {
            ServiceGenerator.createService(GroupApi.class, this)
                    .applyWorkOfWall(replayActivity.getId())
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                            // Only an exact 200 counts as a successful application, unlike the
                            // other calls here, which accept any 2xx.
                            if (response.code() == 200) {
                                replayActivity.setStatus(1l);
                                Toast.makeText(WallOfWorkDetailsActivity.this, getString(R.string.wall_dialog_ok), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(WallOfWorkDetailsActivity.this, getString(R.string.wall_dialog_faile), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            Toast.makeText(WallOfWorkDetailsActivity.this, getString(R.string.wall_dialog_faile), Toast.LENGTH_SHORT).show();
                        }
                    });
        }


    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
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
        // Pauses the shared audio player so playback started from this screen does not continue
        // after it is gone.
        SingleAudioManager.getInstance(this).pause();
    }

    /**
     * Re-expands the app bar only when all of these hold: it is fully collapsed, the finger has
     * been lifted, and the comment list is empty. This keeps the header from staying collapsed
     * over an empty list.
     */
    private void changExpandStatus() {
        if (!isExpand && isActionUp && mAdapter != null && mAdapter.getItemCount() == 0 && workDetailsAppbar != null) {
            workDetailsAppbar.setExpanded(true);
        }
    }

    /**
     * Sends the trimmed text as a reply to mToId. Empty text stops with a toast and nothing is
     * sent. The comment counter in the header is not changed for replies.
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
        ServiceGenerator.createService(ReadingActivityApi.class, this).postReplyComments(mId, mToId, comment).enqueue(new Callback<Comment>() {
            @Override
            public void onResponse(Call<Comment> call, Response<Comment> response) {
                if (response.isSuccessful()) {
                    mPage = 1;
                    loadComment();
                    Toast.makeText(WallOfWorkDetailsActivity.this, getString(R.string.toast_comment_success), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(WallOfWorkDetailsActivity.this, getString(R.string.toast_comment_fail), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Comment> call, Throwable t) {
                Toast.makeText(WallOfWorkDetailsActivity.this, getString(R.string.toast_comment_fail), Toast.LENGTH_SHORT).show();
            }
        });
        // These run as soon as the request is enqueued, whatever its outcome. mToId returns to ""
        // so the next send is top-level, and showSoft toggles the keyboard state.
        mToId = "";
        workDetailsCommentEt.setText(null);
        showSoft();
    }

    /**
     * Posts a top-level comment with the trimmed text. On success it raises the local count by
     * one, so 4 shows as "(5)", and reloads from page 1.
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
        // The keyboard is closed before the request. The layout listener then hides the send
        // button and clears mToId.
        hideSoft();
        ServiceGenerator.createService(ReadingActivityApi.class, this).postComments(mId, comment).enqueue(new Callback<Comment>() {
            @Override
            public void onResponse(Call<Comment> call, Response<Comment> response) {

                if (response.isSuccessful()) {
                    mPage = 1;
                    loadComment();
                    mReplyActivity.setTotalComments(mReplyActivity.getTotalComments() + 1);
                    itemWallOfWorkCommentText.setText("(" + mReplyActivity.getTotalComments() + ")");
                    Toast.makeText(WallOfWorkDetailsActivity.this, getString(R.string.toast_comment_success), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(WallOfWorkDetailsActivity.this, getString(R.string.toast_comment_fail), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Comment> call, Throwable t) {
                Toast.makeText(WallOfWorkDetailsActivity.this, getString(R.string.toast_comment_fail), Toast.LENGTH_SHORT).show();
            }
        });
        // The input is cleared right after enqueueing, before any response arrives.
        workDetailsCommentEt.setText(null);
    }


    private void loadComment() {
        ServiceGenerator.createService(ReadingActivityApi.class, this).getCommentsList(mId, mPage, 1000).enqueue(new Callback<PageImpl<Comment>>() {
            @Override
            public void onResponse(Call<PageImpl<Comment>> call, Response<PageImpl<Comment>> response) {
                if (response.isSuccessful()) {
                    mAdapter.refresh(CommentCustom.transFormComment(response.body()));
                }
            }

            @Override
            public void onFailure(Call<PageImpl<Comment>> call, Throwable t) {
            }
        });
    }

    private void loadThumb() {
        // Fetches the users who liked the work. Any response makes the like control visible. The
        // summary row appears only for at least one user; for example, 3 users give "共3人觉得很赞". An
        // empty list, an error or a failure hides the row.
        ServiceGenerator.createService(ReadingActivityApi.class, this).getThumbList(mId).enqueue(new Callback<List<User>>() {
            @Override
            public void onResponse(Call<List<User>> call, Response<List<User>> response) {
                if (response.isSuccessful()) {

                    itemWallOfWorkThumbsRl.setVisibility(View.VISIBLE);
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    final ArrayList<User> list = (ArrayList<User>) response.body();
                    if (list.size() != 0) {
                        int start = builder.length();
                        builder.append("共").append("" + list.size()).append("人觉得很赞");
                        int color = Color.parseColor("#59D2D7");
                        ForegroundColorSpan span = new ForegroundColorSpan(color);
                        builder.setSpan(span, start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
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
            public void onFailure(Call<List<User>> call, Throwable t) {
                approvalDetailsRl.setVisibility(View.GONE);
            }
        });
    }

    private void loadDetails() {
        // The header is filled synchronously from the intent data. The body may complete later
        // when its files arrive.
        initHeadView(mReplyActivity);
        addByType(mReplyActivity);

    }

    /**
     * Toggles the like from the local isThumbed flag. A successful delete lowers the count and
     * restores the grey icon; for example, 7 becomes 6. A successful put raises it to 8 and shows
     * the pressed teal icon. The like list is refreshed once either request succeeds.
     */
    private void thumbs(final ReplyActivity item) {
        if (item.isThumbed()) {
            ServiceGenerator.createService(ReadingActivityApi.class, this).deleteThumbup(item.getId()).enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    if (response.isSuccessful()) {
                        ToastUtil.getInstance().showToast(getString(R.string.toast_cancel_praise));
                        loadThumb();
                        item.setThumbed(false);
                        item.setTotalThumbs(item.getTotalThumbs() - 1);
                        itemWallOfWorkThumbsImg.setImageResource(R.drawable.icon_approval_default);
                        itemWallOfWorkThumbsText.setText("(" + item.getTotalThumbs() + ")");
                        itemWallOfWorkThumbsText.setTextColor(Color.parseColor("#999999"));
                    } else {
                        ToastUtil.getInstance().showToast(getString(R.string.toast_cancel_praise_fail));
                    }
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    ToastUtil.getInstance().showToast(getString(R.string.toast_cancel_praise_fail));
                }
            });
        } else {

            ServiceGenerator.createService(ReadingActivityApi.class, this).putThumbup(item.getId()).enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    if (response.isSuccessful()) {
                        ToastUtil.getInstance().showToast(getString(R.string.toast_has_praised));
                        loadThumb();
                        item.setThumbed(true);
                        item.setTotalThumbs(item.getTotalThumbs() + 1);
                        itemWallOfWorkThumbsImg.setImageResource(R.drawable.icon_approval_pressed);
                        itemWallOfWorkThumbsText.setText("(" + item.getTotalThumbs() + ")");
                        itemWallOfWorkThumbsText.setTextColor(Color.parseColor("#59D1D6"));
                    } else {
                        ToastUtil.getInstance().showToast(getString(R.string.toast_praise_fail));
                    }
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    ToastUtil.getInstance().showToast(getString(R.string.toast_praise_fail));
                }
            });
        }
    }

    private void initHeadView(ReplyActivity item) {
        itemWallOfWorkName.setText(Utils.getUserName(item.getUser()));

        // Falls back to an empty URL when the author has no photo; the placeholder drawable is set
        // for the load.
        String headUrl = "";
        if (!TextUtils.isEmpty(item.getUser().getPhoto())) {
            headUrl = item.getUser().getPhoto();
        }

        StringBuilder sd = new StringBuilder();
        // Group type 0 and 1 add different prefixes before the group name, other types give the
        // bare name, and no group leaves the label empty.
        if (item.getActivity().getGroup() != null) {
            if (item.getActivity().getGroup().getType() == 0) {
                sd.append("读课文-");
            } else if (item.getActivity().getGroup().getType() == 1) {
                sd.append("课外书-");
            }

            sd.append(item.getActivity().getGroup().getName());
        }
        itemWallOfWorkGroup.setText(sd.toString());
        itemWallOfWorkTime.setText("创建时间：" + DateUtils.getDateStr(item.getCreated()));
        itemWallOfWorkLastTime.setText("最后编辑时间：" + DateUtils.getDateStr(item.getModify()));
        // Reading works show no last-edited time.
        if (item.getActivity().getType().equals("reading")) {
            itemWallOfWorkLastTime.setVisibility(View.GONE);
        }

        // Unit-writing works get the multi-line bold title; every other type gets the one-line
        // coloured label.
        if (item.getActivity().getType().equals("unit_write")) {
            setUnitWriteTitle(item);
        } else {
            setTitle(item);
        }
        Glide.with(this).load(headUrl).placeholder(R.drawable.ic_account_circle_grey_500_48dp).dontAnimate().into(itemWallOfWorkHead);
        itemWallOfWorkCommentText.setText("(" + item.getTotalComments() + ")");
        itemWallOfWorkThumbsText.setText("(" + item.getTotalThumbs() + ")");
        if (item.isThumbed()) {
            itemWallOfWorkThumbsImg.setImageResource(R.drawable.icon_approval_pressed);
            itemWallOfWorkThumbsText.setTextColor(Color.parseColor("#59D1D6"));
        } else {
            itemWallOfWorkThumbsImg.setImageResource(R.drawable.icon_approval_default);
            itemWallOfWorkThumbsText.setTextColor(Color.parseColor("#999999"));
        }
        // The bracketed reply title is shown only for "writer" works that have a non-empty title.
        if (TextUtils.equals("writer", item.getActivity().getType()) && !TextUtils.isEmpty(item.getTitle())) {
            itemWallOfWorkHeadLog.setVisibility(View.VISIBLE);
            itemWallOfWorkHeadLog.setText("【" + item.getTitle() + "】");
        } else itemWallOfWorkHeadLog.setVisibility(View.GONE);

    }

    /**
     * Replaces the body container's content with the view built for the activity type. Reading
     * uses only the first attached file, so a reading work must carry at least one file.
     */
    private void addByType(ReplyActivity item) {
        workDetailsContainer.removeAllViews();
        View addView = null;
        switch (item.getActivity().getType()) {
            case "writer":
                addView = getWriterView(item);
                break;
            case "unit_write":
                addView = getUnitWriteView(item);
                break;
            case "concept":
                addView = getConceptView(item);
                break;
            case "structure":
                addView = getStructureView(item);
                break;
            case "evidence":
                addView = getEvidence(item);
                break;
            case "bbs":
                addView = getBBS(item);
                break;
            case "reading":
                addView = getReading(item.getId(), item.getMediaName(), true, 1, AudioItemView.TYPE_READING, item.getFiles().get(0).getResourceFile());
                break;
        }

        workDetailsContainer.addView(addView);
    }

    private void initRecycler() {
        // Starts the adapter with no data.
        mAdapter = new WorksDetailsAdapter(this, null);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        workDetailsRecycler.setLayoutManager(manager);
        workDetailsRecycler.setAdapter(mAdapter);
    }

    /**
     * Reads the launch extras into fields and fetches the shared audio manager. It must run before
     * anything that reads mId or mReplyActivity.
     */
    public void getData() {
        mId = getIntent().getStringExtra("id");
        isVisitor = getIntent().getBooleanExtra("isVisitor", false);
        audioManager = SingleAudioManager.getInstance(this);
        mReplyActivity = (ReplyActivity) getIntent().getSerializableExtra("replyActivity");
        mPage = 1;
        //判断下老师点评状态是否为打了分
        initTeacherContent();

    }

    /**
     * Grading is shown only when scoreStatus is 1, and only to the activity's creator or the
     * reply's author. Other viewers and unscored works get neither the comment box nor the score.
     * Both ids prefer the nested user or creator object and fall back to the plain id field. The
     * text fields default to "" when null or empty.
     */
    private void initTeacherContent() {
        if (mReplyActivity.getScoreStatus() == 1) {
            String uId = "";
            if (mReplyActivity.getUser() != null && mReplyActivity.getUser().getId() != null) {
                uId = mReplyActivity.getUser().getId();
            } else if (mReplyActivity.getUserId() != null) {
                uId = mReplyActivity.getUserId();
            }

            String id = "";
            if (mReplyActivity.getActivity() != null && mReplyActivity.getActivity().getCreator() != null && mReplyActivity.getActivity().getCreator().getId() != null) {
                id = mReplyActivity.getActivity().getCreator().getId();
            } else if (mReplyActivity.getActivity() != null && mReplyActivity.getActivity().getCreatorId() != null) {
                id = mReplyActivity.getActivity().getCreatorId();
            }

            String teacherComment = "";
            if (mReplyActivity.getTeacherComment() != null && !mReplyActivity.getTeacherComment().equals("")) {
                teacherComment = mReplyActivity.getTeacherComment();
            }

            String[] objectiveScore = null;
            if (mReplyActivity.getObjectiveComment() != null && !mReplyActivity.getObjectiveComment().equals("")) {
                // Objective comments are stored as one string separated by "@". For example, "A@B"
                // becomes two numbered lines.
                objectiveScore = mReplyActivity.getObjectiveComment().split("@");
            }

            if (Utils.isCreator(this, id)) {//老师创建活动，那么老师本人登录能看到评分情况
                RlTeacherContent.setVisibility(View.VISIBLE);
                tvTeacherContent.setText(teacherComment);//显示主观评价
                initllRoot(objectiveScore);//客观评价
                tvScore.setVisibility(View.VISIBLE);//得分
                tvScore.setText("得分:" + mReplyActivity.getTotalScore());
            } else if (uId.equals(Utils.getUserId(this))) {//学生回复活动才能看到评分情况
                RlTeacherContent.setVisibility(View.VISIBLE);
                tvTeacherContent.setText(teacherComment);//显示主观评价
                initllRoot(objectiveScore);//客观评价
                tvScore.setVisibility(View.VISIBLE);//得分
                tvScore.setText("得分:" + mReplyActivity.getTotalScore());
            } else {//学生看别的学生的都是没有老师点评
                RlTeacherContent.setVisibility(View.GONE);
                tvScore.setVisibility(View.INVISIBLE);
            }

            // An empty subjective comment hides that block even when the grading box is visible.
            if (teacherComment.equals("")) {
                llRoot3.setVisibility(View.GONE);
            }

        } else {//没有打过分，不显示教师评语和得分
            tvScore.setVisibility(View.INVISIBLE);
            RlTeacherContent.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the objective list each call: "1.A", "2.B" and so on, or a single "暂无客观评分" line
     * when the array is null. The 10 top margin is in pixels, not dp.
     */
    private void initllRoot(String[] objectiveScore) {
        llObjectives.removeAllViews();
        if (objectiveScore != null) {
            for (int i = 0; i < objectiveScore.length; i++) {
                TextView textView = new TextView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 10, 0, 0);
                textView.setText((i + 1) + "." + objectiveScore[i]);
                textView.setTextSize(14f);
                textView.setTextColor(Color.parseColor("#666666"));
                textView.setLayoutParams(params);
                llObjectives.addView(textView);
            }
        } else {
            TextView textView = new TextView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 10, 0, 0);
            textView.setText("暂无客观评分");
            textView.setTextSize(14f);
            textView.setTextColor(Color.parseColor("#666666"));
            textView.setLayoutParams(params);
            llObjectives.addView(textView);
        }

    }

    /**
     * Counts the three word lists, with null as 0, and styles the three tag views in a fixed
     * order. Type 0 is green, 1 is orange and 2 is pink, each with its own formatted label.
     */
    private void initTag() {
        fourList = mReplyActivity.getFour();
        twoList = mReplyActivity.getTwo();
        overList = mReplyActivity.getOver();
        int four = fourList == null ? 0 : fourList.size();
        int two = twoList == null ? 0 : twoList.size();
        int over = overList == null ? 0 : overList.size();

        initTagClickView(fourTv, four, 0);
        initTagClickView(twoTv, two, 1);
        initTagClickView(overTv, over, 2);
    }

    private void initTagClickView(TextView view, int number, int type) {
        switch (type) {
            case 0:
                view.setBackgroundResource(R.drawable.bg_green_tag_shape);
                view.setTextColor(getResources().getColor(R.color.white));
                // The label string resource must hold a format slot for the count; String.format
                // fills it with the number.
                view.setText(String.format(getString(R.string.tag_word4), number));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                break;
            case 1:
                view.setBackgroundResource(R.drawable.bg_orange_tag_shape);
                view.setTextColor(getResources().getColor(R.color.white));
                view.setText(String.format(getString(R.string.tag_word2), number));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                break;
            case 2:
                view.setBackgroundResource(R.drawable.bg_pink_tag_shape);
                view.setTextColor(getResources().getColor(R.color.white));
                view.setText(String.format(getString(R.string.tag_word_over), number));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                break;
        }

    }

    /**
     * 设置标题样式
     *
     * @param item
     */
    private void setTitle(ReplyActivity item) {

        SpannableStringBuilder builder = new SpannableStringBuilder();

        String types = getActivityType(item);
        builder.append(types).setSpan(new ForegroundColorSpan(Color.parseColor("#A2C78F")), 0, types.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(" ").append(item.getActivity().getTitle());
        itemWallOfWorkTitle.setText(builder);
    }

    /**
     * 设置标题样式
     *
     * @param item
     */
    private void setUnitWriteTitle(ReplyActivity item) {
        if (item == null) {
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();

        String types = getActivityType(item);
        builder.append(types).setSpan(new ForegroundColorSpan(Color.parseColor("#A2C78F")), 0, types.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.append(" ");
        if (item.getActivity() != null) {
            if (!TextUtils.isEmpty(item.getActivity().getTitle())) {
                // The bold span starts one character before the title, so it also covers the
                // preceding space. For example, a 7-character prefix plus the title "春" gives
                // length 8 and a span from 6 to 8.
                builder.append(item.getActivity().getTitle()).setSpan(new StyleSpan(Typeface.BOLD), builder.toString().length() - item.getActivity().getTitle().length() - 1, builder.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append("\n");
            }

            if (!TextUtils.isEmpty(item.getActivity().getContent())) {

                builder.append(item.getActivity().getContent());
                builder.append("\n");
                builder.append("\n");

            }
        }


        if (!TextUtils.isEmpty(item.getTitle())) {
            String titleString = "【" + item.getTitle() + "】";
            // As above, the span reaches back one character, over the newline or space before the
            // bracket.
            builder.append(titleString).setSpan(new StyleSpan(Typeface.BOLD), builder.toString().length() - titleString.length() - 1, builder.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        itemWallOfWorkTitle.setText(builder);
    }


    /**
     * 阅读课文和课外书
     *
     * @param id
     * @param name
     * @param isSingle
     * @param size
     * @param type
     * @param resourceFile
     * @return
     */
    private View getReading(String id, String name, boolean isSingle, int size, int type, ResourceFile resourceFile) {
        AudioItemView audioItemView = new AudioItemView(this, isSingle);
        if (!isSingle) {
            audioItemView.setListCount(size);
        }
        audioItemView.setAudioManager(audioManager);
        audioItemView.setRes(id, name, type, resourceFile);

        audioItemView.setOnItemPlayClickListener(new AudioItemView.OnItemPlayStatusListener() {
            @Override
            public void onChange(String id, String name, int status) {
                if (status == 1) {
                    audioItemView.viewPlay();
                } else {
                    audioItemView.viewPause();
                }
            }
        });
        audioItemView.setListClickListener(new AudioItemView.OnListClickListener() {
            @Override
            public void onClick(View v, String id) {
                //展示音频列表
                AudioListActivity.startActivity(WallOfWorkDetailsActivity.this, id);
            }
        });
        // The completion listener is registered on the shared audio manager and resets this
        // player's view when playback ends.
        audioManager.setCompleteListener(new SingleAudioManager.OnCompleteListener() {
            @Override
            public void onComplete() {
                audioItemView.viewPause();
                audioItemView.getView().invalidate();
            }
        });
        return audioItemView.getView();
    }

    /**
     * 讨论区
     *
     * @param item
     * @return
     */
    private View getBBS(ReplyActivity item) {
        TextBoxView view = new TextBoxView(this);
        view.setTextFold(false);
        loadResFromData(item, view, null);
        return view.getView();
    }

    /**
     * 证据链
     *
     * @param item
     * @return
     */
    private View getEvidence(ReplyActivity item) {
        NewEvidenceView evidenceView = new NewEvidenceView(this);
        // Evidence and concept bodies use a fixed 300 by 300 dp square, converted to pixels for
        // the device density.
        evidenceView.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dp2px(this, 300), DensityUtil.dp2px(this, 300)));
        evidenceView.initEvidence(item.getContent());
        return evidenceView;
    }

    /**
     * 结构图
     *
     * @param item
     * @return
     */
    private View getStructureView(ReplyActivity item) {
        // The reply content is JSON parsed with Gson into the diagram entity the view draws.
        StructDiagramEntity structDiagramEntity = new Gson().fromJson(item.getContent(), StructDiagramEntity.class);
        OldStructView structView = new OldStructView(this);
        structView.setStructDiagram(structDiagramEntity);
        return structView;
    }


    /**
     * 概念图
     *
     * @param item
     * @return
     */
    private View getConceptView(ReplyActivity item) {

        ConceptWebView conceptWebView = new ConceptWebView(this);
        conceptWebView.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dp2px(this, 300), DensityUtil.dp2px(this, 300)));
        conceptWebView.loadWebUrl(item.getContent());
        return conceptWebView;
    }

    /**
     * 写作
     *
     * @param item
     * @return
     */
    private View getWriterView(ReplyActivity item) {
        LinearLayout group = new LinearLayout(this);
        group.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        group.setOrientation(LinearLayout.VERTICAL);
        TextBoxView textBoxView = new TextBoxView(this);
        textBoxView.setTextFold(false);
        loadResFromData(item, textBoxView, group);
        return group;
    }

    /**
     * 单元写作
     *
     * @param item
     * @return
     */
    private View getUnitWriteView(ReplyActivity item) {
        LinearLayout group = new LinearLayout(this);
        group.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        group.setOrientation(LinearLayout.VERTICAL);
        TextBoxView textBoxView = new TextBoxView(this);
        textBoxView.setTextFold(false);

        loadResFromData(item, textBoxView, group);
        return group;
    }

    /**
     * Loads the reply's attachments and splits them into images for the text box and audio files
     * for players. Exactly one audio file gives a single player named after that file. Two or more
     * give one list player keyed by the reply id with the count. Audio is added only when a
     * container was passed. A failed or unsuccessful request leaves the body as it is.
     */
    private void loadResFromData(final ReplyActivity item, final TextBoxView boxview, final LinearLayout group) {
        ServiceGenerator.createService(ReadingActivityApi.class, this).getReplyFileActivity(item.getId()).enqueue(new Callback<List<ActivityReplyFile>>() {
            @Override
            public void onResponse(Call<List<ActivityReplyFile>> call, Response<List<ActivityReplyFile>> response) {
                if (response.isSuccessful()) {
                    List<ActivityReplyFile> responseBody = response.body();
                    ArrayList<ImageInfo> imgData = getImgData(responseBody);
                    boxview.setRes(item, imgData);

                    List<ActivityReplyFile> audioInfo = getAudioInfo(responseBody);
                    if (group != null) {
                        group.addView(boxview.getView());
                        if (audioInfo.size() == 1) {
                            group.addView(getReading(audioInfo.get(0).getId(), audioInfo.get(0).getName(), true, 1, AudioItemView.TYPE_WRITER, audioInfo.get(0).getResourceFile()));
                        } else if (audioInfo.size() > 1) {
                            group.addView(getReading(item.getId(), "", false, audioInfo.size(), AudioItemView.TYPE_WRITER, audioInfo.get(0).getResourceFile()));
                        }
                    }


                }
            }

            @Override
            public void onFailure(Call<List<ActivityReplyFile>> call, Throwable t) {

            }
        });
    }

    /**
     * 获取类型字符
     *
     * @param item
     * @return
     */
    private String getActivityType(ReplyActivity item) {
        // "##" is the label for any type not listed below.
        String types = "##";
        switch (item.getActivity().getType()) {
            case "writer":
                types = "#小作家#";
                break;
            case "unit_write":
                types = "#单元写作#";
                break;
            case "concept":
                types = "#概念图#";
                break;
            case "evidence":
                types = "#证据链#";
                break;
            case "structure":
                types = "#结构图#";
                break;
            case "bbs":
                types = "#讨论区#";
                break;
            case "reading":
                types = "#朗读#";
                break;
        }


        return types;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_wall_of_work_details;
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoft() {
        // peekDecorView returns null before the window's decor exists, so hiding is skipped in
        // that case.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void showSoft() {
        // toggleSoftInput flips the current state, so calling this while the keyboard is already
        // up closes it.
        InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputmanger.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 拼接回复文件的地址
     *
     * @param file_id
     * @return
     */
    private String getImageUrl(String file_id) {
        // Builds the server address for an attachment by its file id; a null id yields the literal
        // "error".
        return file_id != null ? String.format("http://tfish.example/v2/api/yueyeya/replies/files/%s", file_id) : "error";
    }

    /**
     * 获取图片的url集合
     *
     * @param list
     * @return
     */
    public ArrayList<ImageInfo> getImgData(List<ActivityReplyFile> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        ArrayList<ImageInfo> imageInfo = new ArrayList<>();
        for (int location = 0; location < list.size(); location++) {
            ActivityReplyFile activityReplyFile = list.get(location);
            String fileString = activityReplyFile.getName();
            // Every attachment name must be non-null; the extension is read from it without a
            // check.
            String videoExtension = fileString.substring(fileString.lastIndexOf(".") + 1, fileString.length()).toLowerCase();
            int type = FileUtil.mediaType(videoExtension);
            if (type == 3) {
                ImageInfo img = new ImageInfo();
                if (activityReplyFile.getResourceFile() == null || TextUtils.isEmpty(activityReplyFile.getResourceFile().getUrl())) {
                    img.setThumbnailUrl(getImageUrl(activityReplyFile.getId()));
                    img.setBigImageUrl(getImageUrl(activityReplyFile.getId()));
                } else {
                    img.setThumbnailUrl(activityReplyFile.getResourceFile().getUrl());
                    img.setBigImageUrl(activityReplyFile.getResourceFile().getUrl());
                }
                imageInfo.add(img);
            } else if (type == 2) {
                ImageInfo img = new ImageInfo();
                if (activityReplyFile.getResourceFile() == null || TextUtils.isEmpty(activityReplyFile.getResourceFile().getUrl())) {
                    continue;
                } else {
                    img.setThumbnailUrl(activityReplyFile.getResourceFile().getImage());
                    img.setBigImageUrl(activityReplyFile.getResourceFile().getUrl());
                }
                imageInfo.add(img);
            }
        }
        return imageInfo;
    }

    /**
     * 获取音频文件集合
     *
     * @param list
     * @return
     */
    public List<ActivityReplyFile> getAudioInfo(List<ActivityReplyFile> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        List<ActivityReplyFile> audios = new ArrayList<>();
        for (int location = 0; location < list.size(); location++) {
            ActivityReplyFile activityReplyFile = list.get(location);
            String fileString = activityReplyFile.getName();
            String videoExtension = fileString.substring(fileString.lastIndexOf(".") + 1, fileString.length()).toLowerCase();
            int type = FileUtil.mediaType(videoExtension);
            if (type == 1) {
                audios.add(activityReplyFile);
            }
        }
        return audios;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        EventBus.getDefault().post(new RefreshWorkWallEntity("WallOfWorkDetails"));
        return super.onOptionsItemSelected(item);
    }
}
