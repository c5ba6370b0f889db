/*
 * Shows a group's announcements in a list; the group creator can add notices and switch into a
 * manage mode, while other members only read them and can enter the group. onCreate reads the
 * group, creator and optional notice ids from the launching intent and compares the creator id
 * with the user stored in preferences to hide the creator controls. It then fetches either the one
 * requested notice or the whole list over Retrofit. Every loaded, newly posted or externally
 * edited notice lands in mList, which the adapter renders, so each change is followed by
 * notifyDataSetChanged. New text comes back from EditAnnounceActivity through onActivityResult and
 * is validated and posted by saveNewNotice. Edits made elsewhere arrive as AnnEditEvent over
 * EventBus, which is registered in onCreate and unregistered in onDestroy.
 */
package cn.edu.pellazo.lcell.reading.activity.group;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.reading.EditAnnounceActivity;
import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.StatusBarUtil;
import cn.edu.pellazo.lcell.reading.adapter.GroupNoticeAdapter;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.common.BaseActivity;
import cn.edu.pellazo.lcell.reading.entity.back.User;
import cn.edu.pellazo.lcell.reading.entity.event.AnnEditEvent;
import cn.edu.pellazo.lcell.reading.entity.group.GroupNotice;
import cn.edu.pellazo.lcell.reading.entity.group.GroupNoticePage;
import cn.edu.pellazo.lcell.reading.util.ApplicationUtil;
import cn.edu.pellazo.lcell.reading.util.ConstUtil;
import cn.edu.pellazo.lcell.reading.util.LogUtils;
import cn.edu.pellazo.lcell.reading.util.SPUtil;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;

import com.gallelio.api.ServiceGenerator;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 功能描述：群公告,群主可管理，普通成员只能查看
 */
public class GroupAnnounceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Backing list shared with mAdapter: the load callbacks append to it, saveNewNotice puts new
     * items at its front and onSubscribe overwrites single entries, and each change is followed by
     * notifyDataSetChanged.
     */
    private List<GroupNotice> mList = new ArrayList<>();
    private GroupNoticeAdapter mAdapter;
    @BindView(R.id.tv_save_man)
    TextView mSaveManagerTv;
    @BindView(R.id.tv_save_enter)
    TextView mSaveEnterTv;
    @BindView(R.id.tv_title)
    TextView mHeaderTv;
    @BindView(R.id.tb_ann)
    Toolbar mToolbar;
    @BindView(R.id.et_group_announcement)
    EditText mAnnEt;
    @BindView(R.id.rl_edit_ann)
    RelativeLayout mEditAnnRl;
    @BindView(R.id.lv_ann)
    ListView mListView;
    @BindView(R.id.btn_save_ann)
    Button mBtnSaveAnn;
    @BindView(R.id.ll_add_ann)
    RelativeLayout mAddAnnLl;
    @BindView(R.id.iv_empty)
    ImageView mEmptyIv;
    /**
     * True while the list is in manage mode; the manage button flips it, and it blocks starting a
     * new notice meanwhile.
     */
    private boolean isEditing = false;//是否正在编辑公告
    /**
     * Set when EditAnnounceActivity is launched and cleared at the start of saveNewNotice, so the
     * manage button asks to save typed text only between those two points.
     */
    private boolean isAdding = false;//是否正在新增公告
    private static final String TAG = "GroupAnnounceActivity";
    /**
     * 用户本地保存的用户信息
     */
    private User mLocalUser;
    private String mGroupId;
    /**
     * Passed on to GroupParentDetailActivity; it is null when the screen was launched through an
     * overload that puts no creator id.
     */
    private String mGroupCreatorId;
    /**
     * When non-empty, onCreate loads only this notice instead of the whole list.
     */
    private String mNoticeId;
    public static final String EXTRA_GROUP_ID = "groupId";
    public static final String EXTRA_CREATOR_ID = "creatorId";
    public static final String EXTRA_SPECIFY_NOTICE = "specify_notice";
    /**
     * Launch flag read in onCreate; when it equals HIDE the enter-group button is hidden whatever
     * the user's role.
     */
    String hide;
    public static final String HIDE = "hide";

    /**
     * 跳转到群公告列表界面
     *
     * @param context   上下文，不为空
     * @param groupId   群组id，不为空
     * @param creatorId 群主id，不为空
     */
    public static void start(Context context, String groupId, String creatorId) {
        Intent intent = new Intent(context, GroupAnnounceActivity.class);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        intent.putExtra(EXTRA_CREATOR_ID, creatorId);
        context.startActivity(intent);
    }

    /**
     * Same as the three-argument start plus the hide extra; passing the string HIDE makes onCreate
     * hide the enter-group button.
     */
    public static void start(Context context, String groupId, String creatorId, String hide) {
        Intent intent = new Intent(context, GroupAnnounceActivity.class);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        intent.putExtra(EXTRA_CREATOR_ID, creatorId);
        intent.putExtra(HIDE, hide);
        context.startActivity(intent);
    }

    /**
     * Puts no creator id, so initView's comparison fails for any stored user with an id and the
     * creator controls are hidden.
     */
    public static void start(Context context, String groupId) {

        Intent intent = new Intent(context, GroupAnnounceActivity.class);
        intent.putExtra(EXTRA_GROUP_ID, groupId);

        context.startActivity(intent);
    }

    /**
     * 跳转到群公告列表界面
     *
     * @param context   上下文，不为空
     * @param groupId   群组id，不为空
     * @param noticeId  公告id ，不为空
     * @param autoToast 未使用
     */
    public static void start(Context context, String groupId, String noticeId, boolean autoToast) {
        // Puts no creator id, so the screen opens in member view and onCreate fetches only the
        // given notice.
        Intent intent = new Intent(context, GroupAnnounceActivity.class);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        intent.putExtra(EXTRA_SPECIFY_NOTICE, noticeId);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_announce);
        StatusBarUtil.setDarkMode(this, R.color.white, 1);
        // Binding must come before any bound field is used, which starts on the next lines with
        // mToolbar.
        ButterKnife.bind(this);
        // Registration lets onSubscribe receive AnnEditEvent; onDestroy undoes it.
        EventBus.getDefault().register(this);//注册
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mGroupId = getIntent().getStringExtra(EXTRA_GROUP_ID);
        mGroupCreatorId = getIntent().getStringExtra(EXTRA_CREATOR_ID);
        mNoticeId = getIntent().getStringExtra(EXTRA_SPECIFY_NOTICE);
        // The user is parsed from JSON kept in preferences; if it parses to null, initView skips
        // the role check and the layout's default visibility stays.
        mLocalUser = new Gson().fromJson((String) SPUtil.get(this, ConstUtil.SP_USER, ""), User.class);
        // Runs before any request so the controls match the role before data arrives.
        initView();
        // A specific notice id takes priority over the full list; both paths fill mList
        // asynchronously.
        if (!TextUtils.isEmpty(mNoticeId)) {
            loadSpecifyNotice();
        } else {
            loadData();
        }
        // The adapter is created after the requests are queued; Retrofit delivers callbacks on the
        // main thread, which cannot run them until onCreate returns.
        mAdapter = new GroupNoticeAdapter(mList, this);
        mListView.setAdapter(mAdapter);
        hide = getIntent().getStringExtra(HIDE);
        // Checked after initView, so it overrides the VISIBLE that initView sets for members.
        if (hide != null && hide.equals(HIDE)) {
            mSaveEnterTv.setVisibility(View.GONE);
        }
    }

    /**
     * 拿到creatorId，判断角色
     * 1、普通成员
     * 2、群主
     */
    //群主id
    private String creatorId;

    /**
     * A user whose id differs from the creator id, including a null creator id, loses the add and
     * manage controls and sees the enter-group button; the creator keeps the layout defaults.
     */
    private void initView() {
        creatorId = getIntent().getStringExtra(EXTRA_CREATOR_ID);
        if (null != mLocalUser) {
            if (!TextUtils.equals(mLocalUser.getId(), creatorId)) {
                mAddAnnLl.setVisibility(View.GONE);
                mSaveManagerTv.setVisibility(View.GONE);
                mSaveEnterTv.setVisibility(View.VISIBLE);
            }
        }


    }


    /**
     * 网络获取数据
     */
    private void loadData() {
        // One request with the fixed arguments 1 and 1000 and no follow-up pages; results are
        // appended to whatever mList already holds.
        GroupApi groupApi = ServiceGenerator.createService(GroupApi.class, this);
        groupApi.getGroupAnn(mGroupId, 1, 1000).enqueue(new Callback<GroupNoticePage>() {
            @Override
            public void onResponse(Call<GroupNoticePage> call, Response<GroupNoticePage> response) {
                if (response.isSuccessful()) {
                    GroupNoticePage groupNoticePage = response.body();
                    // A null or empty content list leaves the header, list area and empty image as
                    // they were.
                    if (groupNoticePage.getContent() != null && groupNoticePage.getContent().size() > 0) {
                        mEditAnnRl.setVisibility(View.VISIBLE);
                        mHeaderTv.setVisibility(View.VISIBLE);
                        mList.addAll(groupNoticePage.getContent());
                        if (mList.size() > 0) {
                            mEmptyIv.setVisibility(View.GONE);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                    LogUtils.i(TAG, "群组公告列表加载成功" + groupNoticePage.toString());
                } else {
                    // Unsuccessful responses are only logged; the user sees no message and the
                    // list stays unchanged.
                    try {
                        LogUtils.i(TAG, "群组公告列表加载失败 " + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<GroupNoticePage> call, Throwable t) {
                LogUtils.i(TAG, "群组公告列表加载失败 onFailure " + t.toString());
            }
        });
    }

    private void loadSpecifyNotice() {
        // Repeats the check made in onCreate so the method does nothing when called without an id.
        if (TextUtils.isEmpty(mNoticeId)) {
            return;
        }
        GroupApi groupApi = ServiceGenerator.createService(GroupApi.class, this);
        groupApi.getNotice(mNoticeId).enqueue(new Callback<GroupNotice>() {
            @Override
            public void onResponse(Call<GroupNotice> call, Response<GroupNotice> response) {
                if (response.isSuccessful()) {
                    GroupNotice groupNotice = response.body();
                    if (groupNotice != null) {
                        mEditAnnRl.setVisibility(View.VISIBLE);
                        mHeaderTv.setVisibility(View.VISIBLE);
                        // On this path loadData is not called, so the fetched notice becomes the
                        // list's only item.
                        mList.add(groupNotice);
                        if (mList.size() > 0) {
                            mEmptyIv.setVisibility(View.GONE);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    try {
                        LogUtils.i(TAG, "群组公告列表加载失败 " + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<GroupNotice> call, Throwable t) {
                LogUtils.i(TAG, "群组公告列表加载失败 onFailure " + t.toString());
            }
        });
    }

    @OnClick({R.id.btn_save_ann, R.id.tv_save_enter, R.id.tv_save_man, R.id.ll_add_ann})
    @Override
    public void onClick(View view) {
        // Visitor sessions stop here, before the switch, so all four buttons, enter-group
        // included, only show this toast.
        if (ApplicationUtil.getInstance().isVisitor) {
            Toast.makeText(this, "样例数据不能编辑", Toast.LENGTH_SHORT).show();
            return;
        }
        switch (view.getId()) {
            case R.id.tv_save_enter:
                /**
                 * 进入群组
                 */
                Toast.makeText(this, "进入群组", Toast.LENGTH_SHORT).show();
                Log.i("TAG", "onClick: " + mGroupId);
                Log.i("TAG", "onClick: " + mGroupCreatorId);
                // Opens the group's detail page with the ids from the intent; mGroupCreatorId may
                // be null depending on which start overload was used.
                GroupParentDetailActivity.start(this, mGroupId, mGroupCreatorId);
                break;
            case R.id.btn_save_ann:
                // Posts the inline text field, subject to the same validation in saveNewNotice.
                saveNewNotice(mAnnEt.getText().toString().trim());
                break;
            case R.id.tv_save_man:
                // With typed text and an add in progress, the user is asked to save first, and the
                // mode toggle is skipped whether they save or cancel.
                if (!TextUtils.isEmpty(mAnnEt.getText().toString().trim()) && isAdding) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(R.string.dialog_editing_alert);
                    builder.setTitle(R.string.label_alert);
                    builder.setPositiveButton(R.string.label_save, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            saveNewNotice(mAnnEt.getText().toString().trim());

                        }
                    });
                    builder.setNegativeButton(R.string.label_cancel, null);
                    builder.create().show();
                    return;
                }
                // Entering or leaving manage mode always closes the inline editor and shows the
                // add row again.
                mAnnEt.setVisibility(View.GONE);
                mBtnSaveAnn.setVisibility(View.GONE);
                mAddAnnLl.setVisibility(View.VISIBLE);
                // Toggles manage mode: the adapter switches its item display and the button label
                // swaps between manage and cancel.
                if (isEditing) {
                    isEditing = false;
                    mAdapter.notifyStatus(false);
                    mSaveManagerTv.setText(R.string.label_manage);
                } else {
                    isEditing = true;
                    mAdapter.notifyStatus(true);
                    mSaveManagerTv.setText(R.string.label_cancel);
                }
                break;
            case R.id.ll_add_ann:
                // Adding is refused while manage mode is on, so the two modes never run at once.
                if (isEditing) {
                    ToastUtil.getInstance().showToast(getString(R.string.toast_please_complete_modify));
                    return;
                }
                isAdding = true;
                // Request code 1 is matched in onActivityResult, which posts the returned text.
                startActivityForResult(new Intent(this, EditAnnounceActivity.class), 1);
                break;


        }
    }

    /**
     * 保存新增公告
     *
     * @param content
     */
    private void saveNewNotice(String content) {
        // Cleared first, so even rejected input ends the adding state.
        isAdding = false;
        if (TextUtils.isEmpty(content)) {
            ToastUtil.getInstance().showToast(getString(R.string.toast_input_notice_not_null));
            return;
        } else if (content.length() < 2 || content.length() > 200) {
            ToastUtil.getInstance().showToast("群组公共长度限制在2到200个字符哦");
            return;
        }
        // Shown while the request runs and dismissed on success, on an error response and on
        // failure alike.
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("loading...");
        progressDialog.show();
        GroupNotice groupNotice = new GroupNotice();
        groupNotice.setContent(content);
        // The creation time is taken from the device clock in milliseconds.
        groupNotice.setCreated(System.currentTimeMillis());
        GroupApi groupApi = ServiceGenerator.createService(GroupApi.class, this);
        groupApi.postGroupAnn(mGroupId, groupNotice).enqueue(new Callback<GroupNotice>() {
            @Override
            public void onResponse(Call<GroupNotice> call, Response<GroupNotice> response) {
                if (response.isSuccessful()) {
                    GroupNotice groupNoticeResponse = response.body();
                    LogUtils.i(TAG, "上传群组公告成功" + groupNoticeResponse.toString());
                    ToastUtil.getInstance().showToast(getString(R.string.toast_upload_notice_success));
                    mBtnSaveAnn.setVisibility(View.GONE);
                    mEmptyIv.setVisibility(View.GONE);
                    // Reverse, append, reverse puts the new notice first and keeps the others in
                    // order: [A, B] becomes [B, A], then [B, A, N], then [N, A, B].
                    Collections.reverse(mList);
                    mList.add(groupNoticeResponse);
                    Collections.reverse(mList);
                    mAdapter.notifyDataSetChanged();
                    mAnnEt.setText("");
                    progressDialog.dismiss();
                    // Restores the add row and hides the inline editor and save button.
                    isShowSaveBtn(false);
                } else {
                    try {
                        // The toast comes before reading the error body, so an IOException there
                        // still leaves the user informed.
                        ToastUtil.getInstance().showToast(getString(R.string.toast_upload_notice_failure));
                        LogUtils.i(TAG, "上传群组公告失败 " + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    progressDialog.dismiss();
                }

            }

            @Override
            public void onFailure(Call<GroupNotice> call, Throwable t) {
                ToastUtil.getInstance().showToast(getString(R.string.toast_upload_notice_failure));
                progressDialog.dismiss();
            }

        });

    }

    /**
     * 接收公告编辑传递信息，更新列表
     *
     * @param event
     */
    @Subscribe
    public void onSubscribe(AnnEditEvent event) {
        // The event's position must be a valid index into mList, because set() replaces an entry
        // in place and never grows the list.
        mList.set(event.getPosition(), event.getNotice());
        mAdapter.notifyDataSetChanged();
    }

    //标记是否显示保存
    private void isShowSaveBtn(boolean isShow) {
        // Showing the editor also reveals the empty image when the list has no items; hiding it
        // brings the add row back.
        if (isShow) {
            if (mList.size() == 0) {
                mEmptyIv.setVisibility(View.VISIBLE);
            }
            mBtnSaveAnn.setVisibility(View.VISIBLE);
            mAddAnnLl.setVisibility(View.GONE);
            mAnnEt.setVisibility(View.VISIBLE);

        } else {
            mBtnSaveAnn.setVisibility(View.GONE);
            mAddAnnLl.setVisibility(View.VISIBLE);
            mAnnEt.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 1 is posted; a cancelled editor leaves isAdding set
        // until the next call to saveNewNotice.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            saveNewNotice(data.getStringExtra("data"));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the bus stops holding this activity.
        EventBus.getDefault().unregister(this);//解除注册
    }

}
