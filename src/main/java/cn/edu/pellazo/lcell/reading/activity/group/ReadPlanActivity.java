/*
 * Edits a group's reading plan. A ReadingPlanFragment placed in the container shows the plan,
 * while this activity handles saving. The group comes from the "group" extra and a visitor flag
 * from "isVisitor"; for visitors, the save button and back navigation only show a notice. Changes
 * reported by the fragment set mIsChanged, which makes back, home and the save button open a
 * save-or-discard dialog. Saving copies the fragment's sections into the group, sets the group end
 * time from the last section and sends the group with GroupApi.modifyGroup. onDestroy always posts
 * a ReadPlanEvent with the group and the changed flag.
 */
package cn.edu.pellazo.lcell.reading.activity.group;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.adapter.ReadPlanAdapter;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.common.BaseToolbarActivity;
import cn.edu.pellazo.lcell.reading.entity.back.Group;
import cn.edu.pellazo.lcell.reading.entity.back.GroupSection;
import cn.edu.pellazo.lcell.reading.entity.event.ReadPlanEvent;
import cn.edu.pellazo.lcell.reading.fragment.ReadingPlanFragment;
import cn.edu.pellazo.lcell.reading.util.DateUtils;
import cn.edu.pellazo.lcell.reading.util.LogUtils;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;

import com.gallelio.api.ServiceGenerator;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReadPlanActivity extends BaseToolbarActivity implements ReadPlanAdapter.OnDayChangedListener {
    /**
     * Intent extra key under which callers put the Group; it is read back with
     * getSerializableExtra.
     */
    public static final String GROUP_EXTRA = "group";
    private static final String TAG = "ReadPlanActivity";
    @BindView(R.id.lv_read_plan) ListView mListView;
   @BindView (R.id.fl_container) FrameLayout flContainer;
    private TextView mTimeTv;

    /**
     * For visitors, every save path stops with a toast instead.
     */
    private boolean isVisitor;

    private Group mGroup;
    private String mStartTimes;
    private String mEndTimes;
    private ReadPlanAdapter mAdapter;
    private ReadPlanAdapter.OnDayChangedListener mListener;
    private ProgressDialog dialog;
    /**
     * Set by the fragment's change listener or by isChanged; it decides whether leaving the screen
     * first asks to save.
     */
    private boolean mIsChanged = false;
    private ReadingPlanFragment readingPlanFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        isVisitor = intent.getBooleanExtra("isVisitor", false);
        //初始化导航栏右侧按钮(保存)
        mToolbarRight.setText("保存");
        mToolbarRight.setVisibility(View.VISIBLE);
        mToolbarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isVisitor) {
                    Toast.makeText(ReadPlanActivity.this, "样例数据不能编辑", Toast.LENGTH_SHORT).show();
                    return;
                }
                showAlert();
            }
        });

        mToolbarTitle.setText(R.string.title_read_plan);
        ButterKnife.bind(this);
        dialog = new ProgressDialog(this);
        mToolbarRight.setFocusable(true);
        mToolbarRight.requestFocus();
        mGroup = (Group) getIntent().getSerializableExtra(GROUP_EXTRA);
        readingPlanFragment = ReadingPlanFragment.getInstance(mGroup, isVisitor);
        // The change listener is attached only for non-visitors, so for visitors mIsChanged stays
        // false unless isChanged is called.
        if(!isVisitor)
        readingPlanFragment.setListener(new ReadingPlanFragment.OnChangeListener() {
            @Override
            public void onChange() {
                mIsChanged = true;
            }
        });
        // replace swaps whatever fragment the container holds for this one.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container,readingPlanFragment).commit();
    }

    /**
     * Lays the sections end to end from the group start time: each one starts where the previous
     * one ended and ends one unit before the next one starts. For example, a start of 1000 with
     * section times 500 and 300 gives 1000–1499 and 1500–1799.
     */
    private void initSectionTime() {
        long startTime = mGroup.getStartTime();
        LogUtils.i("TAG", "group startTime "+ DateUtils.getDateStr(mGroup.getStartTime(), "yyyy-MM-dd HH:mm:ss"));
        LogUtils.i("TAG", "startTime+recruitTime "+DateUtils.getDateStr(startTime, "yyyy-MM-dd HH:mm:ss"));
        for(int position = 0; position < mGroup.getSections().size(); position++){
            Log.i("TAG", "sectionStartTime: " + startTime + "  " + DateUtils.getDateStr(startTime, "yyyy-MM-dd HH:mm:ss"));
            GroupSection section = mGroup.getSections().get(position);
            section.setStartTime(startTime);
            long endTime = startTime + section.getTime() - 1;
            section.setEndTime(endTime);
            Log.i("TAG", "sectionEndTime: " + endTime + "  " + DateUtils.getDateStr(endTime, "yyyy-MM-dd HH:mm:ss"));
            startTime += section.getTime();
        }
    }

    /**
     * The text view must hold an integer, or parseInt throws NumberFormatException. The
     * incremented count is written back and stored as the recruit time through DateUtils.day2ms,
     * then reported as a change.
     */
    protected void addDays(TextView timeTv){
        int i = Integer.parseInt(timeTv.getText()
                .toString());
        i++;
        timeTv.setText(i +"");
        mGroup.setRecruitTime(DateUtils.day2ms(i));
        mListener.isChanged(true);
    }

    /**
     * Marks the screen as changed whatever the argument is, then forwards the argument to
     * mListener.
     */
    @Override
    public void isChanged(boolean isChanged) {
        this.mIsChanged = true;
        mListener.isChanged(isChanged);
    }

    @Override
    public void onBackPressed() {
        // With unsaved changes, back opens the save dialog instead of leaving; a visitor only sees
        // the toast and stays.
        if (mIsChanged) {
            if(isVisitor){
                Toast.makeText(this, "样例数据不能编辑", Toast.LENGTH_SHORT).show();
                return;
            }
            showAlert();
        }else {
            super.onBackPressed();
        }

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
            // Home/up follows the same rule as the back button, and true is returned for every
            // item.
            switch (item.getItemId()) {
                case android.R.id.home:
                    if (mIsChanged) {
                        if(isVisitor){
                            Toast.makeText(this, "样例数据不能编辑", Toast.LENGTH_SHORT).show();
                            return true;
                        }
                        showAlert();
                    }else {
                        finish();
                    }
                    break;
            }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dialogDismiss();
        // Posted on every destroy, carrying the current mIsChanged value with the group.
        EventBus.getDefault().post(new ReadPlanEvent(mGroup, mIsChanged));
    }

    /**
     * 显示是否保存弹窗 "dialog_modified_group_save_or_not"
     * 点击 确定 取消 "label_yes", "label_no"
     */
    private void showAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.label_alert);
        builder.setMessage(R.string.dialog_modified_group_save_or_not);
        // Cancelling the dialog leaves the user on the screen with the changes still pending.
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.label_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The end time is taken from the last section, so the section list must not be
                // empty at this point.
                mGroup.setSections(readingPlanFragment.getGroup().getSections());
                ReadPlanActivity.this.mGroup.setEndTime(mGroup.getSections().get(mGroup.getSections().size()-1).getEndTime());
                saveGroup();
            }
        });

        builder.setNegativeButton(R.string.label_no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Declining discards the edits by closing without saving.
                finish();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**联网保存小组修改 "dialog_save_group" "toast_save_success" "toast_save_failure"*/
    private void saveGroup() {
        // dialog is created in onCreate; this guard only rebuilds it if the field is null.
        if (dialog == null) {
            dialog = new ProgressDialog(this);
        }
        dialog.setMessage(getString(R.string.dialog_save_group));
        // Not cancelable, so the user cannot dismiss it while the request runs; both callbacks
        // dismiss it.
        dialog.setCancelable(false);
        dialog.show();
        GroupApi groupApi = ServiceGenerator.createService(GroupApi.class, this);
        Call<Group> call = groupApi.modifyGroup(mGroup.getId(), mGroup);
        call.enqueue(new Callback<Group>() {
            @Override
            public void onResponse(Call<Group> call, Response<Group> response) {
                // On success the activity finishes and the flag is cleared; otherwise the screen
                // stays open so saving can be tried again.
                if (response.isSuccessful()) {
                    ToastUtil.getInstance().showToast(getString(R.string.toast_save_success));
                    finish();
                    mIsChanged = false;
                } else {
                    try {
                        LogUtils.i(TAG, "修改群组失败 " + response.errorBody().string());
                        ToastUtil.getInstance().showToast(getString(R.string.toast_save_failure));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                dialogDismiss();
            }

            @Override
            public void onFailure(Call<Group> call, Throwable t) {
                LogUtils.i(TAG, "修改群组失败 onFailure " + t.toString());
                ToastUtil.getInstance().showToast(getString(R.string.toast_save_failure));
                dialogDismiss();
            }
        });
    }

    /**
     * Skips a dialog that is null or already hidden; it is called from both callbacks and from
     * onDestroy.
     */
    private void dialogDismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
    @Override
    public int getAttachLayoutId() {
        return R.layout.activity_read_plan;
    }
}
