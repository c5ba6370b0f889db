/*
 * Edits the current user's phone and email together. onCreate takes the User from the Intent and
 * prefills both fields. The save button trims the input, does nothing if neither value changed,
 * and checks both with isTel and isEmail; only then are the values copied into the User and sent
 * with a PUT call under a progress dialog. A successful reply stores the User JSON in shared
 * preferences, posts it on the EventBus and closes the screen. A failure shows a toast, with its
 * own message for HTTP 400.
 */
package cn.edu.pellazo.lcell.reading.activity.me;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import cn.edu.pellazo.lcell.reading.util.SPUtil;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;

import com.gallelio.api.ServiceGenerator;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 用户电话编辑界面
 */

public class PhoneEditActivity extends BaseActivity {

    private static final String TAG = "PhoneEditActivity";
    @BindView(R.id.tb_edit_activity)
    Toolbar mToolbar;
    @BindView(R.id.et_edit_phone)
    EditText mPhoneEt;
    @BindView(R.id.et_edit_email)
    EditText mEmailEt;
    @BindView(R.id.tv_error)
    TextView mErrorTv;
    /**
     * Received under the extra key "user" and changed in place just before upload.
     */
    private User mUser;
    private String mOldEmail;
    private String mOldPhone;
    private Call<ResponseBody> mCall;
    private ProgressDialog mDialog;

    /**
     * The key "user" must match the one read back in onCreate.
     */
    public static void start(Context context, User user) {
        Intent starter = new Intent(context, PhoneEditActivity.class);
        starter.putExtra("user", user);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_edit);
        ButterKnife.bind(this);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mUser = (User) getIntent().getSerializableExtra("user");
        inflateView();
    }

    /**
     * 初始化界面
     */
    private void inflateView() {
        if (mUser.getPhone() != null) {
            mPhoneEt.setText(mUser.getPhone());
        }
        if (mUser.getEmail() != null) {
            mEmailEt.setText(mUser.getEmail());
        }
    }

    @OnClick(R.id.tv_edit_save)
    public void onClick() {
        String phone = mPhoneEt.getText().toString().trim();
        String email = mEmailEt.getText().toString().trim();
        // TextUtils.equals treats two nulls as equal, but a null stored email against an entered
        // "" is unequal, so that case continues to validation.
        if (TextUtils.equals(mUser.getEmail(), email) && TextUtils.equals(mUser.getPhone(), phone)) {
            return;
        }
        // Both checks must pass and one error view covers both, so a valid phone with a bad email
        // still blocks saving.
        if (isTel(phone) && isEmail(email)) {
            mErrorTv.setVisibility(View.GONE);
        } else {
            mErrorTv.setVisibility(View.VISIBLE);
            return;
        }
        upLoadData(phone, email);
    }

    /**
     * 上传新的数据给后台
     */
    private void upLoadData(String phone, String email) {
        // The fields are set before the request; the old values are kept so that a failed upload
        // puts them back into mUser.
        mOldEmail = mUser.getEmail();
        mOldPhone = mUser.getPhone();
        mUser.setEmail(email);
        mUser.setPhone(phone);
        uploadUser();
    }

    /**
     * 发送请求让后台更新User数据到数据库
     */
    private void uploadUser() {
        final ProgressDialog dialog = new ProgressDialog(this);
        mDialog = dialog;
        dialog.setProgressStyle(android.R.style.Widget_Material_ProgressBar);
        dialog.setMessage(getString(R.string.dialog_modify));
        dialog.show();
        // The PUT call is kept so it can be cancelled at destroy; the dialog shown above is
        // dismissed in one of the two callbacks, or at destroy.
        mCall = ServiceGenerator.createService(GroupApi.class, this).putUser(mUser);
        mCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    String userJson = new Gson().toJson(mUser);
                    SPUtil.put(PhoneEditActivity.this,ConstUtil.SP_USER, userJson);
                    LogUtils.i(TAG, "更改邮箱电话成功 存到sp中的user：" + userJson);
                    ToastUtil.getInstance().showToast(PhoneEditActivity.this.getString(R.string.toast_modify_success));
                    dialog.dismiss();
                    EventBus.getDefault().post(mUser);
                    finish();
                } else {
                    // A 400 reply gets its own toast about the phone number already being used;
                    // any other unsuccessful code gets the generic failure toast.
                    if (response.code() == 400) {
                        ToastUtil.getInstance().showToast("手机已经被使用了");
                    } else {
                        ToastUtil.getInstance().showToast(PhoneEditActivity.this.getString(R.string.toast_modify_failure));
                    }
                    dialog.dismiss();
                    mUser.setEmail(mOldEmail);
                    mUser.setPhone(mOldPhone);
                    try {
                        LogUtils.i(TAG, "更改邮箱电话失败 " + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dialog.dismiss();
                if (call.isCanceled()) {
                    return;
                }
                mUser.setEmail(mOldEmail);
                mUser.setPhone(mOldPhone);
                ToastUtil.getInstance().showToast(PhoneEditActivity.this.getString(R.string.toast_modify_failure));
                LogUtils.i(TAG, " 更改邮箱电话失败 onFailure " + t.toString());
            }
        });

    }

    @Override
    protected void onDestroy() {
        if (mCall != null) {
            mCall.cancel();
        }
        if (mDialog != null) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * True only for exactly 11 characters that are all digits, and the method returns once index
     * 10 passes. E.g. "12345678901" is true, while "1234567890a" breaks at index 10 and falls
     * through to false.
     */
    boolean isTel(String tel) {
        if ((tel.length() == 11)) {
            for (int i = 0; i < 11; i++) {
                char temp = tel.charAt(i);
                if (Character.isDigit(temp)) {
                    if (i == 10) {

                        return true;
                    }
                } else {
                    break;
                }
            }
        }
        return false;
    }

    boolean isEmail(String str) {

        String check = "[\\w.%+-]+[@][A-Za-z0-9-]+([.][A-Za-z0-9-]+)*[.][A-Za-z]{2,}";

        if (str.matches(check)) {

            return true;
        } else {


            return false;
        }
    }
}
