/*
 * Edits one field of a User (nickname, class name or enrollment year), chosen by an int passed in
 * the launching Intent along with the User itself. onCreate reads both extras, attaches an
 * 8-character input limit and calls init to fill the title, hint and current value for that field.
 * The confirm button writes the trimmed text into the held User, and postData sends the whole
 * object with a PUT call. On success the User is saved as JSON in shared preferences, posted on
 * the EventBus for other screens, and the screen closes; on failure a toast is shown and the
 * screen stays open.
 */
package cn.edu.pellazo.lcell.reading.activity.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.common.BaseActivity;
import cn.edu.pellazo.lcell.reading.entity.back.User;
import cn.edu.pellazo.lcell.reading.util.ConstUtil;
import cn.edu.pellazo.lcell.reading.util.LogUtils;
import cn.edu.pellazo.lcell.reading.util.MaxLengthWatcher;
import cn.edu.pellazo.lcell.reading.util.SPUtil;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;
import cn.edu.pellazo.lcell.reading.util.Utils;

import com.gallelio.api.ServiceGenerator;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 通用编辑用户信息的界面
 */
public class EditUserInfoActivity extends BaseActivity {

    @BindView(R.id.progressbar)
    ProgressBar mProgressbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.et_input)
    EditText mEtInput;
    /**
     * Which field is edited: one of the TYPE_ constants, or 0 when the Intent carried none, in
     * which case init and onClick change nothing but the save still sends the User as it came in.
     */
    private int type;
    public static final int TYPE_REAL_NAME = 1;
    public static final int TYPE_CLASS = 2;
    public static final int TYPE_YEAR = 3;

    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_USER = "user";
    private static final String TAG = "EditUserInfoActivity";
    /**
     * Taken from the Intent, changed in place by onClick and sent whole to the server, so every
     * field other than the one on screen goes out as it was received.
     */
    private User mUser;

    /**
     * The User travels as a Serializable extra and is read back with getSerializableExtra, and
     * type should be one of the TYPE_ constants for the screen to show anything.
     */
    public static void start(Context context, int type, User user) {
        Intent starter = new Intent(context, EditUserInfoActivity.class);
        starter.putExtra(EXTRA_TYPE, type);
        starter.putExtra(EXTRA_USER, user);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user_info);
        ButterKnife.bind(this);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        // Default 0 matches no case in init, so a missing extra leaves the title and input empty.
        type = getIntent().getIntExtra(EXTRA_TYPE, 0);
        mUser = (User) getIntent().getSerializableExtra(EXTRA_USER);
        //限制输入字符数量
        MaxLengthWatcher maxLengthWatcher = new MaxLengthWatcher(8, mEtInput);
        // The watcher is attached before init calls setText, so it also sees the prefilled value.
        mEtInput.addTextChangedListener(maxLengthWatcher);
        init();
    }

    private void init() {
        // Each case sets title, hint and current value; class and year are filled only when
        // non-null, while the nickname case always goes through Utils.getUserName.
        switch (type) {
            case TYPE_REAL_NAME:
                mTvTitle.setText(R.string.label_edit_nickname); //设置标题
                mEtInput.setHint(R.string.hint_input_nickname); //设置输入内容提示
                mEtInput.setText(Utils.getUserName(mUser));
                break;
            case TYPE_CLASS:
                mTvTitle.setText(R.string.label_edit_class);
                mEtInput.setHint(R.string.hint_input_class);
                if (mUser.getClassName() != null) {
                    mEtInput.setText(mUser.getClassName());
                }
                break;
            case TYPE_YEAR:
                mTvTitle.setText("编辑入学年份");
                mEtInput.setHint("请输入入学年份");
                if (mUser.getEnrollmentYear() != null) {
                    mEtInput.setText(mUser.getEnrollmentYear());
                }
                break;
            default:
                break;

        }
    }

    @OnClick(R.id.btn_ok)
    public void onClick() {
        String content = mEtInput.getText().toString().trim();
        // Only the nickname must be non-empty; class or year may be cleared, e.g. entering "  "
        // for the class trims to "" and saves an empty class name.
        if (TextUtils.isEmpty(content) && type == TYPE_REAL_NAME) {
            ToastUtil.getInstance().showToast("输入的内容不能为空");
            return;
        }
        // The value is written into mUser before the request, so after a failed upload the changed
        // field stays in memory and a second press resends it.
        switch (type) {
            case TYPE_REAL_NAME:
                mUser.setNickname(content);
                break;
            case TYPE_CLASS:
                mUser.setClassName(content);
                break;
            case TYPE_YEAR:
                mUser.setEnrollmentYear(content);
                break;
            default:
                break;
        }
        postData();
    }

    /**
     * 上传数据给后台
     */
    private void postData() {
        // Stays visible until one of the two callbacks below hides it.
        mProgressbar.setVisibility(View.VISIBLE);
        GroupApi api = ServiceGenerator.createService(GroupApi.class, this);
        Call<ResponseBody> call = api.putUser(mUser);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Any HTTP reply arrives in onResponse, so non-2xx codes are handled in the else
                // branch; onFailure covers only calls that got no response.
                if (response.isSuccessful()) {
                    String userJson = new Gson().toJson(mUser);
                    LogUtils.i(TAG, "保存的user数据 " + userJson);
                    // Overwrites the stored user JSON under ConstUtil.SP_USER, the same key
                    // MsgActivity later reads the username from.
                    SPUtil.put(EditUserInfoActivity.this, ConstUtil.SP_USER, userJson);
                    // The User object itself is the event, so any subscriber taking a User
                    // parameter receives the updated copy.
                    EventBus.getDefault().post(mUser);
                    mProgressbar.setVisibility(View.GONE);
                    finish();
                } else {
                    try {
                        // string() reads the error body stream and can throw IOException, which is
                        // only logged; the toast below is shown either way.
                        LogUtils.i(TAG, "修改个人信息失败 " + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    ToastUtil.getInstance().showToast(EditUserInfoActivity.this.getString(R.string.toast_modify_failure_user_info));
                    mProgressbar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ToastUtil.getInstance().showToast(EditUserInfoActivity.this.getString(R.string.toast_modify_failure_user_info));
                LogUtils.i(TAG, " 修改个人信息失败 onFailure " + t.toString());
                mProgressbar.setVisibility(View.GONE);
            }
        });
    }
}
