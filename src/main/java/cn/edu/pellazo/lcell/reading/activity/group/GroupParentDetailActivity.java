/*
 * Shows one group, identified by the id passed to start, and lets the user act on it. Each
 * completed load of the group info fills mGroupParent and the creatorId field, then runs Status to
 * pick the creator or member layout, and only then runs initFeedback, whose check depends on that
 * layout. updateView then fills the header and book list. Taps route through onClick to child
 * screens, the delete and quit flows, or the feedback help popup. EventBus events edit the shown
 * name in place or flag a reload for onRestart.
 */
package cn.edu.pellazo.lcell.reading.activity.group;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.StatusBarUtil;
import cn.edu.pellazo.lcell.reading.adapter.RcvGroupBookAdapter;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.common.BaseActivity;
import cn.edu.pellazo.lcell.reading.dialog.GroupNoticeDialog;
import cn.edu.pellazo.lcell.reading.dialog.TwoContentDialog;
import cn.edu.pellazo.lcell.reading.entity.back.GroupParent;
import cn.edu.pellazo.lcell.reading.entity.back.User;
import cn.edu.pellazo.lcell.reading.entity.bean.FeedbackBean;
import cn.edu.pellazo.lcell.reading.entity.event.DelGroupParentEvent;
import cn.edu.pellazo.lcell.reading.entity.event.EditGroupEvent;
import cn.edu.pellazo.lcell.reading.entity.event.GroupParentEvent;
import cn.edu.pellazo.lcell.reading.entity.event.JoinedSuccessEvent;
import cn.edu.pellazo.lcell.reading.entity.event.NewGroupEvent;
import cn.edu.pellazo.lcell.reading.entity.group.GroupMemberEntity;
import cn.edu.pellazo.lcell.reading.entity.group.GroupNotice;
import cn.edu.pellazo.lcell.reading.ui.library.LibraryActivity;
import cn.edu.pellazo.lcell.reading.ui.write.UnitWriteActivity;
import cn.edu.pellazo.lcell.reading.util.ApplicationUtil;
import cn.edu.pellazo.lcell.reading.util.ConstUtil;
import cn.edu.pellazo.lcell.reading.util.DateUtils;
import cn.edu.pellazo.lcell.reading.util.SPUtil;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;
import cn.edu.pellazo.lcell.reading.util.Utils;
import cn.edu.pellazo.lcell.reading.view.BookCoverView;

import com.gallelio.api.ServiceGenerator;
import com.google.gson.Gson;

import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Most tappable views share this one onClick, which dispatches on view id; the add button, the
 * feedback switch and the popup button use their own anonymous listeners.
 */
public class GroupParentDetailActivity extends BaseActivity implements View.OnClickListener {
    private final static String GROUP_PARENT_ID = "groupParentId";
    /**
     * The value under this key is read only in onCreate to compute isCreator; it does not fill the
     * creatorId field.
     */
    private final static String GROUP_CREATOR_ID = "creatorId";

    @BindView(R.id.aty_group_parent_detail_view_stub)
    ViewStub viewStub;
    @BindView(R.id.bt_group_parent_quit)
    TextView btQuit;
    /**
     * Not bound by ButterKnife; initView looks it up by id, so it stays null until initView runs.
     */
    TextView tvNotice;
    @BindView(R.id.bt_group_parent_delete)
    TextView btDelete;
    @BindView(R.id.rec_group_book)
    RecyclerView recGroupBook;
    @BindView(R.id.tv_group_parent_name)
    TextView tvGroupName;
    @BindView(R.id.tv_group_parent_code)
    TextView tvCode;
    @BindView(R.id.tv_group_parent_teacher)
    TextView tvTeacher;
    @BindView(R.id.tv_group_parent_time)
    TextView tvCreateTime;
    @BindView(R.id.bcv_book_cover)
    BookCoverView bookCoverView;
    @BindView(R.id.iv_manager)
    ImageView ivManager;
    @BindView(R.id.iv_manager_dot)
    ImageView ivManagerDot;
    @BindView(R.id.rl_group_parent_recommend)
    RelativeLayout rlRecommend;
    @BindView(R.id.rl_group_parent_write)
    RelativeLayout rlWrite;
    @BindView(R.id.rl_group_parent_sentence)
    RelativeLayout rlSentence;
    @BindView(R.id.rl_group_parent_notice)
    RelativeLayout rlNotice;


    /**
     * Feature rows found by id in initView; their visibility is set by Status on every completed
     * group load, not at creation.
     */
    private LinearLayout lineGroupReading, lineGroupMember, lineGroupSentence, lineGroupPipe,lineGroupWrite,lineGroupApply;
    private RcvGroupBookAdapter mAdapter;
    private Context mContext;
    private GroupParent mGroupParent;
    /**
     * Role rank computed by Status: 3 for an admin or tenant admin role, 2 for a teacher,
     * otherwise 1.
     */
    private int level;

    private String groupParentId;
    private TwoContentDialog exitDialog;
    private GroupNoticeDialog noticeDialog;
    /**
     * isCreator is set once in onCreate from the intent's creator id and passed as a flag to
     * several child screens.
     */
    private boolean isCreator, isTeacher;
    /**
     * Filled from each loaded group's getCreatorId and compared with mLocalUser in Status; it is
     * null until the first load succeeds.
     */
    private String creatorId;
    /**
     * User parsed from the JSON kept in shared preferences under ConstUtil.SP_USER; Status
     * compares its id with creatorId.
     */
    User mLocalUser;
    private LinearLayout linePerch1,linePerch2;
    private Button btn_add;

    private ImageView ivFeedback;
    private RelativeLayout rlGroupFeedback;
    private View viewFeedback;
    private Switch spActivity;
    /**
     * Holds the most recently opened feedback help popup so that its confirm button can dismiss
     * it.
     */
    private PopupWindow popWindow;
    /**
     * 拿GROUP_CREATOR_ID和GROUP_PARENT_ID
     * @param context
     * @param groupParentId
     * @param creator
     */
    public static void start(Context context, String groupParentId, String creator) {
        // Both ids travel as string extras; the group id is used by every request on this screen,
        // and the creator id only decides isCreator.
        Intent intent = new Intent(context, GroupParentDetailActivity.class);
        intent.putExtra(GROUP_PARENT_ID, groupParentId);
        intent.putExtra(GROUP_CREATOR_ID, creator);
        context.startActivity(intent);
    }

    /**
     * Created in initFeedback only when the feedback row is visible, and used only by the switch
     * listener.
     */
    private GroupApi service;
    /**
     * Set by a GroupParentEvent; onRestart reloads once and clears it.
     */
    private boolean isUpdate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_parent_detail);
        StatusBarUtil.setDarkMode(this, R.color.white, 1);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy; between those calls onEdit and
        // onChangeGroup receive events.
        EventBus.getDefault().register(this);
        mContext = this;
        groupParentId = getIntent().getStringExtra(GROUP_PARENT_ID);
        // This local shadows the creatorId field. TextUtils.equals treats two nulls as equal, so a
        // missing extra together with a null user id still makes isCreator true.
        String creatorId = getIntent().getStringExtra(GROUP_CREATOR_ID);
        isCreator = TextUtils.equals(ApplicationUtil.getInstance().getUser_2().getId(), creatorId);
        mLocalUser = new Gson().fromJson((String) SPUtil.get(this, ConstUtil.SP_USER, ""), User.class);
        // initView runs before the load starts, so the views that the load callback writes to are
        // already looked up.
        initView();
        loadGroupParentData();
        // The unread notice is fetched once per creation, while the group info is fetched again on
        // each resume.
        getNotice();
    }
    private void initFeedback() {
// Only initCreatorView makes this row visible, so the member layout never gets the service or the
// switch listener.
if (rlGroupFeedback.getVisibility()==View.VISIBLE){
    service=ServiceGenerator.createService(GroupApi.class,this);
    // Each completed load attaches a new listener that replaces the previous one.
    spActivity.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
            // Keeps a reference to this listener so onResponse can reattach it after detaching it
            // to set the switch back.
            final CompoundButton.OnCheckedChangeListener self = this;

            // The failure text is fixed at toggle time. Example: switching on that fails shows
            // "开启失败". On an unsuccessful HTTP response the switch is set back without posting
            // again. A network failure only shows the text.
            final String yanzheng=b ? "开启失败" : "关闭失败";
            // Sends the new state b for this group; a successful response body is not read.
            service.PostFeedback(groupParentId,b).enqueue(new Callback<FeedbackBean>() {
                @Override
                public void onResponse(Call<FeedbackBean> call, Response<FeedbackBean> response) {
                    if (!response.isSuccessful()) {
                        Toast.makeText(mContext,yanzheng,Toast.LENGTH_SHORT).show();
                        compoundButton.setOnCheckedChangeListener(null);
                        compoundButton.setChecked(!b);
                        compoundButton.setOnCheckedChangeListener(self);
                    }

                }

                @Override
                public void onFailure(Call<FeedbackBean> call, Throwable t) {
                    Toast.makeText(mContext,yanzheng,Toast.LENGTH_SHORT).show();
                }
            });
        }
    });

}

    }
    //初始化要展示的页面
    public void Status(){

        // Example: roles TEACHER then ADMIN give level 2, then 3. Roles ADMIN then TEACHER give 3,
        // and the teacher branch is skipped because level is no longer below 2, so a rank is never
        // lowered. An empty list keeps level 1.
        List<String> Roles=ApplicationUtil.getInstance().getUser_2().getRoles();
        level=1;
        for (String str:Roles
                ) {
            if(str.equals(ConstUtil.ADMIN)||str.equals(ConstUtil.ADMIN_TENANT)){
                level=3;
            }else if(level<2&&str.equals(ConstUtil.TEACHER)){
                level=2;
            }
        }
        Log.i("TAG","Status: "+level);
//管理员

        if(level==3&&mLocalUser.getId().equals(creatorId)){
            initCreatorView();
        }else if(level==2&&mLocalUser.getId().equals(creatorId)){
            initCreatorView();
        }else {
            initMemberView();
        }
    }
  //创建者的页面
    public void initCreatorView(){
        //显示的控件
        lineGroupReading.setVisibility(View.VISIBLE);
        lineGroupWrite.setVisibility(View.VISIBLE);
        // Creators get the pipe row instead of the member row; onClick opens the same
        // MemberManagerActivity for both.
        lineGroupMember.setVisibility(View.GONE);
        lineGroupApply.setVisibility(View.VISIBLE);
        lineGroupPipe.setVisibility(View.VISIBLE);
        lineGroupSentence.setVisibility(View.VISIBLE);
        btQuit.setVisibility(View.GONE);
        btDelete.setVisibility(View.VISIBLE);
        rlGroupFeedback.setVisibility(View.VISIBLE);
        viewFeedback.setVisibility(View.VISIBLE);
        // ivManager and btn_add are not set here, so they keep their current visibility.
        linePerch1.setVisibility(View.GONE);
        linePerch2.setVisibility(View.GONE);
    }
//成员的页面
    private void initMemberView() {
// Besides swapping the rows, this hides ivManager and btn_add, which initCreatorView never shows
// again.
linePerch1.setVisibility(View.VISIBLE);
        linePerch2.setVisibility(View.VISIBLE);
        lineGroupReading.setVisibility(View.VISIBLE);
        lineGroupWrite.setVisibility(View.VISIBLE);
        lineGroupMember.setVisibility(View.VISIBLE);
//        隐藏的页面
        lineGroupApply.setVisibility(View.GONE);
        lineGroupPipe.setVisibility(View.GONE);
        lineGroupSentence.setVisibility(View.GONE);
        btQuit.setVisibility(View.VISIBLE);
        btDelete.setVisibility(View.GONE);
        rlGroupFeedback.setVisibility(View.GONE);
        viewFeedback.setVisibility(View.GONE);
        ivManager.setVisibility(View.GONE);
        btn_add.setVisibility(View.GONE);
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // onResume reloads anyway; this flag only adds a reload when the activity restarts after a
        // GroupParentEvent.
        if (isUpdate) {
            loadGroupParentData();
            isUpdate = false;
        }
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Clears the title so the toolbar does not show the activity label.
        setTitle("");
        //阅读
        lineGroupReading=findViewById(R.id.line_group_reading);
        //写作文
        lineGroupWrite=findViewById(R.id.line_group_write);
        //成员
        lineGroupMember=findViewById(R.id.line_group_member);
        //佳句大师
        lineGroupSentence=findViewById(R.id.line_group_sentence);
        //管道
        lineGroupPipe=findViewById(R.id.line_group_pipe);
        //申请
        lineGroupApply=findViewById(R.id.line_group_apply);
        //公告
   tvNotice = findViewById(R.id.tv_notice);
   //分割线
   linePerch1=findViewById(R.id.line_perch1);
   linePerch2=findViewById(R.id.line_perch2);

    //即时反馈
     rlGroupFeedback = findViewById(R.id.rl_group_feedback);
     ivFeedback  = findViewById(R.id.iv_feedback);
     spActivity = findViewById(R.id.sp_activity);
     viewFeedback=findViewById(R.id.view_feedback);
     btn_add=findViewById(R.id.btn_group_parent_add);
     // Passes the currently loaded group, which is still null if the first load has not finished.
     btn_add.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
              //图书馆搜书籍
                 LibraryActivity.start(GroupParentDetailActivity.this,101, 2,mGroupParent, true);
         }
     });

        // This is decided once, from the intent-based isCreator; no later load changes this row's
        // visibility.
        if (!isCreator) {
            rlSentence.setVisibility(View.GONE);
        }
        // Every view below reports to onClick; a view whose id has no case there falls through the
        // switch with no effect.
        ivManager.setOnClickListener(this);
        rlNotice.setOnClickListener(this);
        btDelete.setOnClickListener(this);
        rlGroupFeedback.setOnClickListener(this);
        ivFeedback.setOnClickListener(this);
        btQuit.setOnClickListener(this);
        rlRecommend.setOnClickListener(this);
        rlWrite.setOnClickListener(this);
        rlSentence.setOnClickListener(this);
        lineGroupReading.setOnClickListener(this);
        lineGroupWrite.setOnClickListener(this);
        lineGroupMember.setOnClickListener(this);
        lineGroupApply.setOnClickListener(this);
        lineGroupPipe.setOnClickListener(this);
        lineGroupSentence.setOnClickListener(this);
    }

    private void loadGroupParentData() {
        // A new service is created on every load.
        ServiceGenerator.createService(GroupApi.class, this)
                .getGroupParentInfo(groupParentId)
                .enqueue(new Callback<GroupParent>() {
                    @Override
                    public void onResponse(Call<GroupParent> call, Response<GroupParent> response) {
                        // The response can arrive after the activity is destroyed, so the callback
                        // returns before it touches any views.
                        if (isDestroyed()) {
                            return;
                        }
                        // Retrofit gives a null body for unsuccessful HTTP responses, so this also
                        // covers server errors.
                        if (response.body() == null) {
                            ToastUtil.getInstance().showToast("获取群组信息失败，请重试");
                            return;
                        }
                        mGroupParent = response.body();
                        Log.i("TAGspActivity", "onCheckedChanged: "+mGroupParent.isInstantFeedback());
                        // On the first load this runs before initFeedback attaches the listener,
                        // so filling the switch from the server does not post back.
                        spActivity.setChecked(mGroupParent.isInstantFeedback());
                        // Must be set before Status, which compares it with the stored user's id.
                        creatorId = mGroupParent.getCreatorId();
                        //初始化视图
                        Status();
                        tvNotice.setText(mGroupParent.getNotice());
                        // Only a null notice hides the view; an empty string leaves it visible and
                        // blank.
                        if(mGroupParent.getNotice()==null) {
                            tvNotice.setVisibility(View.GONE);
                        } else {
                            tvNotice.setVisibility(View.VISIBLE);
                            tvNotice.setText(mGroupParent.getNotice());
                        }
                        initFeedback();
                        // Rebuilds the list and header from the newly loaded group.
                        updateView();
                    }

                    @Override
                    public void onFailure(Call<GroupParent> call, Throwable t) {
                        ToastUtil.getInstance().showToast("获取群组信息失败，请重试");
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs right after onCreate, so a new screen starts the load from both methods,
        // and every return to the foreground loads again.
        loadGroupParentData();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void getNotice() {
        ServiceGenerator.createService(GroupApi.class, this).unreadNotice(groupParentId)
                .enqueue(new Callback<GroupNotice>() {
                    @Override
                    public void onResponse(Call<GroupNotice> call, Response<GroupNotice> response) {
                        // A notice is shown only for a successful response with non-empty content
                        // written by someone other than the current user, so authors are not shown
                        // their own notice. A failure shows nothing.
                        if (response.isSuccessful() && response.body() != null) {
                            if (!TextUtils.isEmpty(response.body().getContent())
                                    && !response.body().getCreatorId().equals(Utils.getUserId(GroupParentDetailActivity.this))) {
                                showNotice(response.body().getContent());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<GroupNotice> call, Throwable t) {

                    }
                });
    }

    private void showNotice(String content) {
        // The dialog is created once and reused for later notices.
        if (noticeDialog == null) {
            noticeDialog = new GroupNoticeDialog(this);
        }
        noticeDialog.showDialog(content);
    }

    private void updateView() {
        // A new layout manager and a new adapter are built on each call, so the list always
        // reflects the latest mGroupParent.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recGroupBook.setLayoutManager(layoutManager);
        mAdapter = new RcvGroupBookAdapter(this, mGroupParent);
        recGroupBook.setAdapter(mAdapter);

        tvGroupName.setText(mGroupParent.getName());
        tvCode.setText(mGroupParent.getCommand());
        tvTeacher.setText(Utils.getUserName(mGroupParent.getCreator()));
        // The creation time is shown as a date only, in the pattern yyyy-MM-dd.
        tvCreateTime.setText(DateUtils.getDateStr(Long.valueOf(mGroupParent.getCreateTime()), "yyyy-MM-dd"));
        bookCoverView.setBookCover(this, mGroupParent);
    }

    /**
     * Applies the new name locally without a reload; it reads mGroupParent, which is only set
     * after a completed load.
     */
    @Subscribe
    public void onEdit(EditGroupEvent event) {
        mGroupParent.setName(event.getGroup().getName());
        tvGroupName.setText(mGroupParent.getName());
    }

    @Subscribe
    public void onChangeGroup(GroupParentEvent event) {
        // Only marks the group as changed; the reload happens in onRestart.
        isUpdate = true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_manager:
                // Most cases check mGroupParent because a tap can come before the first load
                // completes.
                if (mGroupParent != null)
                    GroupNameEditActivity.start(this, mGroupParent);
                break;

            case R.id.bt_group_parent_delete:

                // Sample (excellented) groups cannot be deleted or left. The check needs a
                // completed load, so before one the tap does nothing.
                if (mGroupParent == null) {
                    break;
                }
                if (mGroupParent.isExcellented()){
                    Toast.makeText(this, "样例数据不能编辑", Toast.LENGTH_SHORT).show();
                     // return and break have the same effect here, since nothing follows the
                     // switch.
                     return;
                }
                showDeleteDialog();
                break;
            case R.id.bt_group_parent_quit:
                if (mGroupParent == null) {
                    break;
                }
                if (mGroupParent.isExcellented()){
                    Toast.makeText(this, "样例数据不能编辑", Toast.LENGTH_SHORT).show();
                     return;
                }
                showExitDialog();
                break;
            //点击群公告
            case R.id.rl_group_parent_notice:
                // Opens the announcements only when both the group id and the creator's id are
                // known; otherwise the tap does nothing.
                if (mGroupParent != null && !TextUtils.isEmpty(mGroupParent.getId()) &&
                        mGroupParent.getCreator() != null && !TextUtils.isEmpty(mGroupParent.getCreator().getId())) {
                    GroupAnnounceActivity.start(mContext, mGroupParent.getId(), mGroupParent.getCreator().getId(),"hide");
                }
                break;
            case R.id.line_group_reading:
                if (mGroupParent != null && !TextUtils.isEmpty(mGroupParent.getId())) {
                    Intent intent = new Intent(mContext, RecommendReadingActivity.class);
                    intent.putExtra("group_parent_id", mGroupParent.getId());
                    intent.putExtra("is_creator", isCreator);
                    // Sample (excellented) groups are opened in the reading screen as a visitor.
                    intent.putExtra("isVisitor",mGroupParent.isExcellented() );
                    startActivity(intent);
                }
                break;
            case R.id.line_group_sentence:
                if (mGroupParent != null && !TextUtils.isEmpty(mGroupParent.getId())) {
                    // 佳句大师
                    Intent intent = new Intent(mContext, SentenceMasterActivity.class);
                    intent.putExtra("group_id", mGroupParent.getId());
                    startActivity(intent);
                }
                break;
            case R.id.line_group_apply:
                //申请
                if (mGroupParent == null) {
                    break;
                }
               // Unlike the reading row, there is no empty-id check here; the id is passed as is.
               Intent intent = new Intent(this,ApplyMessageActivity.class);
                intent.putExtra("groupid",mGroupParent.getId());
                startActivity(intent);
                break;
            case R.id.line_group_member:
                //成员
                if (mGroupParent == null) {
                    break;
                }
                // The member row and the pipe row start the same screen with the same arguments;
                // each layout shows only one of them.
                MemberManagerActivity.start(this, mGroupParent.getId(), mGroupParent.getCreator(), isCreator, mGroupParent.isExcellented());
                break;
            case R.id.line_group_write:
                //写作文
                if (mGroupParent == null) {
                    break;
                }
                Log.i("TAGisExcellented", "onClick: "+mGroupParent.isExcellented());
                // Uses the group id from the intent rather than the loaded group's id.
                UnitWriteActivity.startActivity(this, isCreator, groupParentId,mGroupParent.isExcellented());
                break;
            case R.id.line_group_pipe:
                //管道
                if (mGroupParent == null) {
                    break;
                }
                MemberManagerActivity.start(this, mGroupParent.getId(), mGroupParent.getCreator(), isCreator, mGroupParent.isExcellented());
                break;
            // Tapping the feedback row itself does nothing; the switch inside it does the work.
            case R.id.rl_group_feedback://反馈控制
                break;
            case R.id.iv_feedback:
                //即时反馈详情
                FeedbackPopupWindows();
        }
    }

    private void FeedbackPopupWindows() {
        // Each tap inflates a new layout and creates a new popup, which replaces the previous one
        // in popWindow.
        View contentView = ((LayoutInflater)getSystemService(this.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.item_feedback, null);
             popWindow = new PopupWindow(
                     contentView,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
      popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
      popWindow.setFocusable(true);
      popWindow.setOutsideTouchable(true);
        // Dims the activity window to half opacity while the popup is open; the dismiss listener
        // set below restores full opacity.
        setBackgroundAlpha(0.5f);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Centered in the window with no offset.
        popWindow.showAtLocation(contentView,Gravity.CENTER, 0, 0);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
        // Fills the popup with a fixed explanation of the feedback comparison rules.
        TextView tv_guize=contentView.findViewById(R.id.tv_tip_2);
        tv_guize.setText(
                "功能开启后，参与者可使用即时反馈工具。参与者对比数据说明：\n" +
                        "1.“谁比我厉害”即为向上比较，“我比谁厉害”即为向下比较，选择向上比较则会显示群组中比该读者做得好的人的比例，向下比较则是比该读者做得差的人的比例。\n" +
                        "2.群组一般水平即为各维度内容的中位数。\n" +
                        "3.目前该工具只支持人数少于60人的群组。\n" +
                        "4.在路线图示当中，在最近发展区理论指导下，根据群组具体人员数量，向上和向下比较都只显示前后12%-20%的参与者的情况。且读者在路线中的位置即为该比较内容下读者的数据在群组中的位置情况。\n" +
                        "5.下方文字建议是根据学生在该维度下在群组中所处位置给出的针对性反馈，社会比较理论和自我调节学习理论为理论依据。"
        );
        Button bt_I_do=contentView.findViewById(R.id.bt_Ido);
        bt_I_do.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing also fires the dismiss listener, which restores the window's opacity.
                popWindow.dismiss();
             }
        });
    }
    /**
     * The alpha runs from 0 to 1 and applies to the whole activity window; 0.5 dims it and 1
     * restores it.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }
    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("删除后群组内数据将无法恢复");
        // The group is deleted only after this confirmation; the cancel button has no listener and
        // only closes the dialog.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                delete();
            }
        });

        builder.setNegativeButton("取消", null);
        builder.show();
    }

    private void delete() {
        ToastUtil.getInstance().showToast("delete");
        // Reached only through onClick, which has already checked that mGroupParent is not null.
        ServiceGenerator.createService(GroupApi.class, this).deleteGroupParent(mGroupParent.getId())
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            ToastUtil.getInstance().showToast("删除成功");
                            // Both events are posted before finish, so subscribers learn of the
                            // deletion; a failed response keeps the screen open.
                            EventBus.getDefault().post(new DelGroupParentEvent(mGroupParent));
                            EventBus.getDefault().post(new NewGroupEvent());
                            GroupParentDetailActivity.this.finish();
                        } else {
                            ToastUtil.getInstance().showToast("删除失败");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        ToastUtil.getInstance().showToast("删除失败");
                    }
                });
    }

    private void loadApplyData() {
        // Shows the manager dot only when every level of the response is present and the content
        // list is not empty; any other result or a failure hides it.
        ServiceGenerator.createService(GroupApi.class, this).getMembers(groupParentId, 0, 100).enqueue(new Callback<GroupMemberEntity>() {
            @Override
            public void onResponse(Call<GroupMemberEntity> call, Response<GroupMemberEntity> response) {
                if (response.isSuccessful() && response.body() != null && response.body().getContext() != null && response.body().getContent() != null &&
                        response.body().getContent().size() > 0) {
                    ivManagerDot.setVisibility(View.VISIBLE);
                } else {
                    ivManagerDot.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<GroupMemberEntity> call, Throwable t) {
                ivManagerDot.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A child screen that reports an exit under request 1001 also closes this screen.
            case 1001:
                if (data != null) {
                    boolean isExit = data.getBooleanExtra("group_parent_exit", false);
                    if (isExit) {
                        finish();
                    }
                }
                break;
        }
    }

    private void showExitDialog() {
        // The dialog and its listener are created once; later calls show the same dialog.
        if (exitDialog == null) {
            exitDialog = new TwoContentDialog(this);
            exitDialog.setFirstContent("是否退出群组？");
            exitDialog.setOnDialogClickListener(new TwoContentDialog.OnDialogClickListener() {
                @Override
                public void onClick(int position) {
                    // Only position 0 starts the exit; any other position does nothing here.
                    if (position == 0) {
                        exitGroup();
                    }
                }
            });
        }
        exitDialog.show();
    }

    private void exitGroup() {
        // Both callbacks close the loading dialog before doing anything else.
        showLoadingDialog();
        ServiceGenerator.createService(GroupApi.class, this).exitGroup(mGroupParent.getId())
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        dismissLoadingDialog(false);
                        if (!response.isSuccessful()) {
                            ToastUtil.getInstance().showToast("退出失败");
                            return;
                        }
                        // Reuses the starting intent to carry the exit flag with result code 1001,
                        // the same number onActivityResult checks, and posts JoinedSuccessEvent
                        // before finishing.
                        Intent intent = getIntent();
                        intent.putExtra("group_parent_exit", true);
                        setResult(1001, intent);
                        EventBus.getDefault().post(new JoinedSuccessEvent());
                        finish();
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        dismissLoadingDialog(false);
                        ToastUtil.getInstance().showToast("退出失败");
                    }
                });
    }

    /**
     * With isDestroy true the reference is also dropped, so the next showExitDialog builds a new
     * dialog.
     */
    private void dismissExitDialog(boolean isDestroy) {
        if (exitDialog != null) {
            if (exitDialog.isShowing()) {
                exitDialog.dismiss();
            }
            if (isDestroy) {
                exitDialog = null;
            }
        }
    }
}
