/*
 * Shows a group's management screen and lets the current user open its sub-screens or leave the
 * group. onCreate reads the GroupParent from the launch intent and decides creator or member mode,
 * which sets the rows and exit button that are visible. Each onResume re-queries members to toggle
 * the manager dot. Tapping exit opens a reused confirm dialog whose first button sends the exit
 * request; on success the screen returns a result to its caller, posts a JoinedSuccessEvent and
 * finishes. The dialog is released in onDestroy.
 */
package cn.edu.pellazo.lcell.reading;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.reading.activity.group.ApplyMessageActivity;
import cn.edu.pellazo.lcell.reading.activity.group.GroupNameEditActivity;
import cn.edu.pellazo.lcell.reading.activity.group.GroupParentInfoActivity;
import cn.edu.pellazo.lcell.reading.activity.group.MemberManagerActivity;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.common.BaseActivity;
import cn.edu.pellazo.lcell.reading.dialog.TwoContentDialog;
import cn.edu.pellazo.lcell.reading.entity.back.GroupParent;
import cn.edu.pellazo.lcell.reading.entity.event.JoinedSuccessEvent;
import cn.edu.pellazo.lcell.reading.entity.group.GroupMemberEntity;
import cn.edu.pellazo.lcell.reading.util.ApplicationUtil;

import com.gallelio.api.ServiceGenerator;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GroupParentManagerActivity extends BaseActivity {

    @BindView(R.id.rl_group_parent_name)
    RelativeLayout rlGroupParentName;
    @BindView(R.id.tv_group_parent_member)
    TextView tvGroupParentMember;
    @BindView(R.id.iv_manager_dot)
    ImageView ivManagerDot;
    @BindView(R.id.tv_exit)
    TextView tvExit;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Intent extra key under which the Serializable GroupParent travels into this screen.
     */
    public static final String GROUP_PARENT_DETAIL = "group_parent_detail";
    /**
     * Used as a boolean extra key, set to true on the result intent after a successful exit.
     */
    public static final String REQUEST_CODE_EXIT = "group_parent_exit";
    /**
     * Request code for launching this screen, and also the result code passed to setResult in
     * exitGroup, so a caller's onActivityResult sees 1001 in both places.
     */
    public static final int REQUEST_CODE_MANAGER = 1001;
    @BindView(R.id.rl_group_parent_detail)
    RelativeLayout rlGroupParentDetail;
    @BindView(R.id.rl_group_parent_apply)
    RelativeLayout rlGroupParentApply;
    private boolean isCreator;//判断是不是家长课堂的创建者
    private GroupParent mGroupParent;
    private TwoContentDialog exitDialog;

    /**
     * Launches for a result, so the calling Activity's onActivityResult receives the exit outcome
     * set in exitGroup.
     */
    public static void startActivity(Activity activity, GroupParent groupParent) {
        Intent intent = new Intent();
        intent.putExtra(GROUP_PARENT_DETAIL, groupParent);
        intent.setClass(activity, GroupParentManagerActivity.class);
        activity.startActivityForResult(intent, REQUEST_CODE_MANAGER);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_parent_manager);
        ButterKnife.bind(this);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // The GroupParent is the only source of group id, creator and sample flag for every later
        // action on this screen.
        mGroupParent = (GroupParent) getIntent().getSerializableExtra(GROUP_PARENT_DETAIL);
        // With no group, the layout stays as inflated and no creator or member mode is applied.
        if (mGroupParent == null) {
            return;
        }
        // TextUtils.equals is null-safe, and two null ids count as equal, so that case is treated
        // as the creator.
        isCreator = TextUtils.equals(ApplicationUtil.getInstance().getUser_2().getId(), mGroupParent.getCreatorId());
        if (isCreator) {
            tvGroupParentMember.setText("群组成员管理");
            tvExit.setVisibility(View.GONE);
        } else {
            tvGroupParentMember.setText("群组成员");
            rlGroupParentName.setVisibility(View.GONE);
            rlGroupParentDetail.setVisibility(View.GONE);
            rlGroupParentApply.setVisibility(View.GONE);
            tvExit.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.rl_group_parent_name, R.id.rl_group_parent_member, R.id.rl_group_parent_detail, R.id.rl_group_parent_apply, R.id.tv_exit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_group_parent_name:
                GroupNameEditActivity.start(this, mGroupParent);
                break;
            case R.id.rl_group_parent_detail:
                Intent intent = new Intent(this, GroupParentInfoActivity.class);
                intent.putExtra("groupParent", mGroupParent);
                startActivity(intent);
                break;
            case R.id.rl_group_parent_member:
                // Forwards the group id, creator, the isCreator flag and the sample flag so the
                // member screen can adapt to the role.
                MemberManagerActivity.start(this, mGroupParent.getId(), mGroupParent.getCreator(), isCreator,mGroupParent.isExcellented());
                break;
            case R.id.rl_group_parent_apply:
                Intent intent2 = new Intent(this, ApplyMessageActivity.class);
                intent2.putExtra("groupid", mGroupParent.getId());
                startActivity(intent2);
                break;
            case R.id.tv_exit:
                // Sample groups cannot be left: a toast appears and no dialog is shown.
                if (mGroupParent.isExcellented()) {
                    Toast.makeText(this, "样例数据不能编辑", Toast.LENGTH_SHORT).show();
                    return;
                }
                showExitDialog();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-queried on every resume, so the dot reflects changes made on sub-screens the user
        // returns from.
        loadApplyData();
    }

    private void loadApplyData() {
        GroupApi groupApi = ServiceGenerator.createService(GroupApi.class,this);
        // Requests members with arguments 0 and 100; the callback runs on the main thread and only
        // changes the dot.
        groupApi.getMembers(mGroupParent.getId(), 0, 100).enqueue(new Callback<GroupMemberEntity>() {
            @Override
            public void onResponse(Call<GroupMemberEntity> call, Response<GroupMemberEntity> response) {
                // The dot shows only for a successful response whose body has non-null context and
                // a non-empty content list; any other outcome hides it.
                if (response.isSuccessful()&&response.body()!=null&&response.body().getContext()!=null&&response.body().getContent()!=null&&response.body().getContent().size()>0) {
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

    private void showExitDialog() {
        // Created once and reused on later taps; the listener is set only at creation.
        if (exitDialog == null) {
            exitDialog = new TwoContentDialog(this);
            exitDialog.setFirstContent("是否退出群组？");
            exitDialog.setOnDialogClickListener(new TwoContentDialog.OnDialogClickListener() {

                @Override
                public void onClick(int position) {
                    // Only position 0 triggers the request; other positions do nothing here.
                    if (position == 0) {
                        exitGroup();
                    }
                }

            });
        }
        exitDialog.show();
    }

    private void exitGroup() {
        // Both callbacks dismiss this loading dialog before anything else, so it never outlives
        // the request.
        showLoadingDialog();
        GroupApi groupApi = ServiceGenerator.createService(GroupApi.class,this);
        groupApi.exitGroup(mGroupParent.getId()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The screen finishes only on a successful HTTP response; error codes and transport
                // failures keep the user here.
                dismissLoadingDialog(false);
                if (!response.isSuccessful()) {
                    Toast.makeText(GroupParentManagerActivity.this, "退出群组失败", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Reuses the launch intent, so the result still carries the group extra alongside
                // the exit flag.
                Intent intent = getIntent();
                intent.putExtra(REQUEST_CODE_EXIT, true);
                setResult(REQUEST_CODE_MANAGER, intent);

                // Lets any subscribers to JoinedSuccessEvent refresh after the user leaves the
                // group.
                EventBus.getDefault().post(new JoinedSuccessEvent());

                finish();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dismissLoadingDialog(false);
                Toast.makeText(GroupParentManagerActivity.this, "退出群组失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Dismisses the dialog if it is showing; with true it also drops the reference so the next
     * showExitDialog would build a new one.
     */
    private void dismissExitDialog(boolean releaseDialog) {
        if (exitDialog != null) {
            if (exitDialog.isShowing()) {
                exitDialog.dismiss();
            }
            if (releaseDialog) {
                exitDialog = null;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a dialog left open so it does not remain attached to a destroyed Activity.
        dismissExitDialog(true);
    }

}
