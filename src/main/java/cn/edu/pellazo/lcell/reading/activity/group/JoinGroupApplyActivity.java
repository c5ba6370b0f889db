/*
 * Shows a group's book, name and initiator, taken from launch extras, and lets the user join by
 * entering a password. start() packs the extras, and onCreate finds the views and fills them. The
 * join button calls joinGroup(), which reads the group id from the same intent. A progress bar
 * shows until the request answers. The reply then leads to a wrong-password toast, a success path
 * that closes the screen, or error toasts for 403 and 404.
 */
package cn.edu.pellazo.lcell.reading.activity.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.common.BaseActivity;
import cn.edu.pellazo.lcell.reading.entity.back.GroupMember;
import cn.edu.pellazo.lcell.reading.entity.event.JoinedSuccessEvent;
import cn.edu.pellazo.lcell.reading.util.LogUtils;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;

import com.gallelio.api.ServiceGenerator;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Description : 加入群组的某个阅读课
 */

public class JoinGroupApplyActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "JoinGroupApplyActivity";
    private TextView mBookTitleTv;
    private TextView mGroupName;
    private TextView mFaqirenTv;
    private EditText mPwdInputEt;
    private Button mJoinGroupBtn;
    private Toolbar mToolbar;
    private ProgressBar mProgressBar;
    /**
     * Extra keys shared by start(), inflateView() and joinGroup().
     */
    public static final String BOOK_NAME = "book_name";
    public static final String GROUP_NAME = "group_name";
    public static final String GROUP_ID = "group_id";
    public static final String FA_QI_REN = "faqiren";

    /**
     * A null argument is stored as a null extra and read back as null.
     */
    public static void start(Context context, String bookName, String groupName, String faqiren, String groupId) {
        Intent starter = new Intent(context, JoinGroupApplyActivity.class);
        starter.putExtra(BOOK_NAME, bookName);
        starter.putExtra(GROUP_NAME, groupName);
        starter.putExtra(FA_QI_REN, faqiren);
        starter.putExtra(GROUP_ID, groupId);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_group_group);
        // Views are looked up first because the toolbar setup and inflateView both use them.
        initView();
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        inflateView();
    }

    /**
     * The book name is read from the extras and shown in mBookTitleTv. Several callers pass none,
     * and then the title keeps its layout text.
     */
    private void inflateView() {
        Intent intent = getIntent();
        String bookName = intent.getStringExtra(BOOK_NAME);
        String groupName = intent.getStringExtra(GROUP_NAME);
        String faqiren = intent.getStringExtra(FA_QI_REN);
        if (!TextUtils.isEmpty(bookName)) {
            mBookTitleTv.setText(bookName);
        }
        mGroupName.setText(groupName);
        mFaqirenTv.setText(faqiren);
    }

    private void initView() {
        // Views are found by id here, and this activity becomes the join button's listener.
        mToolbar = (Toolbar) this.findViewById(R.id.tb_join_group_activity);
        mBookTitleTv = (TextView) this.findViewById(R.id.tv_join_group_book_title);
        mGroupName = (TextView) this.findViewById(R.id.tv_join_group_group_name);
        mFaqirenTv = (TextView) this.findViewById(R.id.tv_join_group_faqiren);
        mPwdInputEt = (EditText) this.findViewById(R.id.et_join_group_pwd);
        mJoinGroupBtn = (Button) this.findViewById(R.id.btn_join_group);
        mProgressBar = (ProgressBar) this.findViewById(R.id.pb_join_group);
        mJoinGroupBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the join button is registered, so any other id falls through.
        switch (v.getId()) {
            case R.id.btn_join_group:
                joinGroup();
                break;

        }
    }

    /**
     * 输入口令加入群组
     */
    private void joinGroup() {
        GroupApi groupApi = ServiceGenerator.createService(GroupApi.class,this);
        final String pwd = mPwdInputEt.getText().toString().trim();
        // An empty password after trimming shows a toast and sends nothing.
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.getInstance().showToast("口令不能为空");
        }else {
            String groupId = getIntent().getStringExtra(GROUP_ID);
            // Both callbacks hide the bar again, on any reply or on failure.
            mProgressBar.setVisibility(View.VISIBLE);
            groupApi.postMembers(groupId,pwd).enqueue(new Callback<GroupMember>() {
                @Override
                public void onResponse(Call<GroupMember> call, Response<GroupMember> response) {
                    mProgressBar.setVisibility(View.GONE);
                    if (response.isSuccessful()) {
                        GroupMember member = response.body();
                        LogUtils.i(TAG,member.toString());
                        // A successful HTTP reply can still reject the password. Member status 0
                        // counts as wrong, and any other status counts as joined.
                        if (member.getStatus() == 0) {
                            ToastUtil.getInstance().showToast("口令有误");
                        } else {
                                Toast.makeText(JoinGroupApplyActivity.this, "加入群组成功", Toast.LENGTH_SHORT).show();
                                finish();
                                // The event is posted after finish(). finish only schedules the
                                // closing, so this post still runs.
                                EventBus.getDefault().post(new JoinedSuccessEvent());
                        }
                    }else {
                        try {
                            LogUtils.i(TAG,"加入群组失败 code:" + response.code() + "  \n" + response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // These checks follow the error branch, so a 403 or 404 is both logged and
                    // shown as a toast. A 404 is reported to the user as a wrong password.
                    if (response.code() == 403) {
                        Toast.makeText(JoinGroupApplyActivity.this, "用户未登录或无权限", Toast.LENGTH_SHORT).show();
                    }
                    if (response.code() == 404) {
                        Toast.makeText(JoinGroupApplyActivity.this, "口令有误", Toast.LENGTH_SHORT).show();
                        LogUtils.i(TAG,"加入群组失败 " + "未找到群组");
                    }
                }

                @Override
                public void onFailure(Call<GroupMember> call, Throwable t) {
                    // On a network failure the user sees only a toast, the error is logged and the
                    // bar is hidden.
                    Toast.makeText(JoinGroupApplyActivity.this, "网络异常请检查网络", Toast.LENGTH_SHORT).show();
                    LogUtils.i(TAG,"加入群组失败 onFailure " + t.toString());
                    mProgressBar.setVisibility(View.GONE);
                }
            });
        }
    }
}
