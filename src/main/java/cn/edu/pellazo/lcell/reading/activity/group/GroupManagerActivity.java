/*
 * Settings screen for a group's creator. `onCreate` reads the Group and the visitor flag from the
 * intent and routes three click targets to this activity's `onClick`. That method opens the
 * reading plan, opens the announcements, or asks to confirm a delete. Deletion runs
 * `showDeleteDialog`, then `delete`, which calls the group API and on success posts two events
 * before closing. The visitor flag is passed on to the plan screen and blocks deletion here.
 */
package cn.edu.pellazo.lcell.reading.activity.group;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.StatusBarUtil;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.common.BaseActivity;
import cn.edu.pellazo.lcell.reading.entity.back.Group;
import cn.edu.pellazo.lcell.reading.entity.event.DelGroupEvent;
import cn.edu.pellazo.lcell.reading.entity.event.NewGroupEvent;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;

import com.gallelio.api.ServiceGenerator;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 群组管理（共读小组的创建者）：GroupInfo2Activity / GroupInfoActivity 的设置图标打开，
 * extras "group"（Group）和 "isVisitor"。阅读计划（ReadPlanActivity）、群公告（GroupAnnounceActivity）、删除群组。
 */
public class GroupManagerActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Public so callers can put the Group under the same key; the "isVisitor" key, by contrast, is
     * written as a literal in both places it is used here.
     */
    public static final String EXTRA_GROUP = "group";

    private Group mGroup;
    /**
     * False unless the caller put "isVisitor" into the intent.
     */
    private boolean isVisitor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_manager);
        StatusBarUtil.setDarkMode(this, R.color.white, 1);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_group_manager);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // The Group extra must be present: its name is read two lines below with no null check.
        mGroup = (Group) getIntent().getSerializableExtra(EXTRA_GROUP);
        isVisitor = getIntent().getBooleanExtra("isVisitor", false);
        TextView nameTv = (TextView) findViewById(R.id.tv_group_manager_name);
        nameTv.setText(mGroup.getName());
        findViewById(R.id.rl_group_manager_plan).setOnClickListener(this);
        findViewById(R.id.rl_group_manager_notice).setOnClickListener(this);
        findViewById(R.id.tv_group_manager_delete).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_group_manager_plan:
                //阅读计划
                Intent intent = new Intent(this, ReadPlanActivity.class);
                // The plan screen gets the same Group and visitor flag this screen received.
                intent.putExtra(ReadPlanActivity.GROUP_EXTRA, mGroup);
                intent.putExtra("isVisitor", isVisitor);
                startActivity(intent);
                break;
            case R.id.rl_group_manager_notice:
                //群公告
                if (mGroup.getCreator() != null) {
                    GroupAnnounceActivity.start(this, mGroup.getId(), mGroup.getCreator().getId());
                }
                break;
            case R.id.tv_group_manager_delete:
                // Visitors get a toast and never see the dialog; `return` here has the same effect
                // as `break`.
                if (isVisitor) {
                    Toast.makeText(this, "样例数据不能编辑", Toast.LENGTH_SHORT).show();
                    return;
                }
                showDeleteDialog();
                break;
        }
    }

    private void showDeleteDialog() {
        // The negative button has a null listener, so it only dismisses the dialog; only the
        // positive button reaches `delete`.
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("删除后群组内数据将无法恢复")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delete();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 删除成功后通知群组页（DelGroupEvent，它收到后关闭）和首页列表（NewGroupEvent）
     */
    private void delete() {
        // The call is enqueued asynchronously with no loading dialog; the screen stays usable
        // until a callback runs.
        ServiceGenerator.createService(GroupApi.class, this).deleteGroup(mGroup.getId())
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            ToastUtil.getInstance().showToast("删除成功");
                            // Both events are posted before `finish`, first `DelGroupEvent` with
                            // the deleted group, then `NewGroupEvent`.
                            EventBus.getDefault().post(new DelGroupEvent(mGroup));
                            EventBus.getDefault().post(new NewGroupEvent());
                            finish();
                        } else {
                            // Reached when the server answers with a non-2xx status; the screen
                            // stays open.
                            ToastUtil.getInstance().showToast("删除失败");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Network or processing failure; the group is left as it was on this
                        // screen.
                        ToastUtil.getInstance().showToast("删除失败");
                    }
                });
    }
}
