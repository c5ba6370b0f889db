/*
 * Lets the user rename a group. onCreate reads the GroupParent from the "group" extra and puts its
 * name in the text field. The confirm button, the cancel button and the back key then lead to
 * saveGroup, alert or finish. changeName compares the trimmed field text with the group's current
 * name, and both exit paths use it together with isExcellented to decide whether to leave at once
 * or ask first. saveGroup validates the name, writes it into mGroupParent and sends it through
 * GroupApi.modifyGroupParentInfo. When that succeeds it posts an EditGroupEvent carrying the
 * updated object and finishes.
 */
package cn.edu.pellazo.lcell.reading.activity.group;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.StatusBarUtil;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.common.BaseActivity;
import cn.edu.pellazo.lcell.reading.dialog.AppleDialog;
import cn.edu.pellazo.lcell.reading.entity.back.GroupParent;
import cn.edu.pellazo.lcell.reading.entity.event.EditGroupEvent;
import cn.edu.pellazo.lcell.reading.util.LogUtils;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;

import com.gallelio.api.ServiceGenerator;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GroupNameEditActivity extends BaseActivity {

    private static final String TAG = "GroupNameEditActivity";

    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_conform)
    TextView tvConform;
    @BindView(R.id.et_group_name)
    EditText etGroupName;
    /**
     * The group being edited, taken from the intent in onCreate; onCreate and every click path
     * dereference it, so the screen must be started with a non-null group under the "group" key.
     */
    GroupParent mGroupParent;

    /**
     * Launch helper; the "group" key here must match the one read in onCreate, where the extra is
     * read back as Serializable.
     */
    public static void start(Context context, GroupParent group) {
        Intent intent = new Intent(context, GroupNameEditActivity.class);
        intent.putExtra("group", group);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_name_edit);

        StatusBarUtil.setDarkMode(this, R.color.white, 1);
        ButterKnife.bind(this);

        mGroupParent = (GroupParent) getIntent().getSerializableExtra("group");
        etGroupName.setText(mGroupParent.getName());
    }

    @OnClick({R.id.tv_cancel, R.id.tv_conform})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                // Leaves at once when the name is unchanged or the group is sample data
                // (isExcellented), since confirm refuses to save sample groups; otherwise asks
                // whether to save the new name.
                if (!changeName() || mGroupParent.isExcellented()) {
                    finish();
                } else {
                    alert();
                }
                break;
            case R.id.tv_conform:
                // Sample groups are rejected here, before saveGroup, because saveGroup's own
                // checks never look at isExcellented.
                if (mGroupParent.isExcellented()) {
                    Toast.makeText(this, "样例数据不能编辑", Toast.LENGTH_SHORT).show();
                    return;
                }
                saveGroup();
                break;
            default:

                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Applies the same rule as the cancel button, so the back key and cancel behave alike.
        if (!changeName() || mGroupParent.isExcellented()) {
            super.onBackPressed();
        }else {
            alert();
        }

    }

    /**
     * The positive choice calls saveGroup, so the screen closes only if the request succeeds. The
     * negative choice discards the edit and finishes.
     */
    private void alert() {
        AppleDialog dialog = new AppleDialog(GroupNameEditActivity.this);
        dialog.setOnPositiveListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                saveGroup();
            }
        });
        dialog.setOnNegativeListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                GroupNameEditActivity.this.finish();
            }
        });
        dialog.show();
        // The message asks whether to keep the changed group name.
        dialog.setContentStr("群组名已更改，是否保持！");
    }

    /**
     * Checks run in this order: unchanged, empty, longer than 8 characters. For example, "  abc  "
     * trims to "abc" and passes if it differs from the old name, while a 9-character name stops
     * with a toast.
     */
    private void saveGroup() {
        String groupName = etGroupName.getText().toString().trim();

        if (TextUtils.equals(groupName, mGroupParent.getName())) {
            ToastUtil.getInstance().showToast("未更改");
            return;
        }

        if (TextUtils.isEmpty(groupName)) {
            ToastUtil.getInstance().showToast(R.string.toast_group_name_not_null);
            return;
        }

        if (groupName.length() > 8) {
            ToastUtil.getInstance().showToast("最多输入8个字符");
            return;
        }
        // The name is written into the shared object before the request, so the request body and
        // the later EditGroupEvent both carry the new name.
        final String oldName = mGroupParent.getName();
        mGroupParent.setName(groupName);
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(getString(R.string.dialog_save_group));
        // The dialog is not cancelable, so the user cannot act while the request is in flight;
        // both callbacks dismiss it.
        dialog.setCancelable(false);
        dialog.show();
        GroupApi groupApi = ServiceGenerator.createService(GroupApi.class, this);
        groupApi.modifyGroupParentInfo(mGroupParent.getId(),mGroupParent).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // On success the body is read only for logging. If reading it throws an
                // IOException, the log shows null and the success path still continues.
                if (response.isSuccessful()) {
                    String body = null;
                    try {
                        body = response.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    LogUtils.i(TAG, "修改群组成功 " + body);
                    ToastUtil.getInstance().showToast(getString(R.string.toast_save_success));
                    EventBus.getDefault().post(new EditGroupEvent(mGroupParent));
                    finish();
                } else {
                    mGroupParent.setName(oldName);
                    try {
                        LogUtils.i(TAG, "修改群组失败 " + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    ToastUtil.getInstance().showToast(getString(R.string.toast_save_failure));
                }
                // Runs after either branch, so the progress dialog never stays on screen once a
                // response arrives.
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                mGroupParent.setName(oldName);
                LogUtils.i(TAG, "修改群组失败 onFailure " + t.toString());
                ToastUtil.getInstance().showToast(getString(R.string.toast_save_failure));
                dialog.dismiss();
            }
        });
    }

    /**
     * 用户是否更名了。
     **/
    public boolean changeName() {
        // The text is trimmed, so spaces around the old name count as no change. For example,
        // "Class A " against "Class A" returns false.
        String groupName = etGroupName.getText().toString().trim();
        if (TextUtils.equals(groupName,mGroupParent.getName())){
            return  false;
        }
        return true;
    }
}
