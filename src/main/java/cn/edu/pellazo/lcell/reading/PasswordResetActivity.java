/*
 * Drives a password reset for the phone number handed over by startIntent. The user asks for an
 * SMS code, types it with the new password twice, and the screen checks the code before sending
 * the new password. Pressing the send button starts a 60-second countdown run by mSubscribe, and
 * the shared clickable flag stops another countdown and resend while one is running. sendBtnEnable
 * stops the countdown and restores the button when sending fails. The reset is two chained
 * asynchronous calls, verifyCode then resetPassword, and mTag picks where the user goes after
 * success.
 */
package cn.edu.pellazo.lcell.reading;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.reading.api.service.LoginRegisterImpl;
import cn.edu.pellazo.lcell.reading.common.Base2Activity;
import cn.edu.pellazo.lcell.reading.dialog.HintAlertDialog;
import cn.edu.pellazo.lcell.reading.entity.VerifyCodeStatsForResult;
import cn.edu.pellazo.lcell.reading.entity.back.User;
import cn.edu.pellazo.lcell.reading.util.StringUtils;
import cn.edu.pellazo.lcell.reading.util.ConstUtil;
import cn.edu.pellazo.lcell.reading.util.SPUtil;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;

import com.gallelio.api.ServiceGenerator;

import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PasswordResetActivity extends Base2Activity {

    private static final String TAG = "PasswordResetActivity";

    @BindView(R.id.et_password) EditText etPassword;
    @BindView(R.id.et_password_again) EditText etPasswordAgain;
    @BindView(R.id.btn_register) Button btnRegister;
    @BindView(R.id.tv_phone) TextView tvPhone;
    public static final String EXTRA_USER = "user";
    @BindView(R.id.et_identify) EditText mEtCode;
    @BindView(R.id.btn_send_identify) Button mBtnSendCode;
    @BindView(R.id.iv_password_eye) ImageView ivPasswordEye;
    @BindView(R.id.iv_password_again_eye) ImageView ivPasswordAgainEye;

    /**
     * Two separately created clients of the same LoginRegisterImpl interface: mLoginService sends
     * and verifies codes, and mService submits the new password.
     */
    private LoginRegisterImpl mService;
    private LoginRegisterImpl mLoginService;

    private String mPhone;
    /**
     * Read from the launching Intent. A value of 0 opens LoginActivity after a successful reset
     * and 1 finishes this screen; any other value leaves the screen open.
     */
    private int mTag;
    private User mUser;



    /**
     * Phone and tag go into a nested Bundle stored under the key "bundle", not as top-level
     * extras. onCreate reads them back from that nested Bundle, so both sides must change
     * together.
     */
    public static void startIntent(Context context, String phone, int tag) {
        Intent intent = new Intent(context, PasswordResetActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        bundle.putInt("tag", tag);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Bundle extra = intent.getExtras();
        // Expects the Intent layout built by startIntent: the nested Bundle and an int "tag" must
        // be present, because the Integer cast is unboxed into mTag.
        Bundle bundle = (Bundle) extra.get("bundle");
        mPhone = (String) bundle.get("phone");
        mTag = (Integer) bundle.get("tag");

        mService = ServiceGenerator.createClientService(LoginRegisterImpl.class, this);
        mLoginService = ServiceGenerator.createClientService(LoginRegisterImpl.class, this);
        initView();
    }

    private void initView() {
        // mPhone comes from the Intent and not from user input, so it is only trimmed for display
        // here.
        tvPhone.setText("账号："+mPhone.trim());
        // Both password fields start masked. changeEditext toggles them from this starting state.
        etPassword.setTypeface(Typeface.DEFAULT);
        etPasswordAgain.setTypeface(Typeface.DEFAULT);
        etPassword.setTransformationMethod
                (PasswordTransformationMethod.getInstance());
        etPasswordAgain.setTransformationMethod
                (PasswordTransformationMethod.getInstance());
    }

    @Override
    protected int getLayoutRes() {
        // This layout must contain every id that PasswordResetActivity_ViewBinding looks up.
        return R.layout.activity_password_reset;
    }

    /**
     * One handler serves all four clickable views and dispatches on the view id.
     */
    @OnClick({R.id.btn_send_identify, R.id.btn_register, R.id.iv_password_eye, R.id.iv_password_again_eye})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_password_eye:
                changeEditext(etPassword);
                break;
            case R.id.iv_password_again_eye:
                changeEditext(etPasswordAgain);
                break;
            case R.id.btn_register:
                isOk();
                break;
            case R.id.btn_send_identify:
                sendVerifyCode();
                break;
        }
    }

    private void changeEditext(EditText editText) {
        TransformationMethod transformationMethod = editText.getTransformationMethod();
        // Compares against the shared singleton instance. A masked field becomes plain text, and
        // any other state, including no transformation at all, becomes masked again.
        if (PasswordTransformationMethod.getInstance().equals(transformationMethod)) {
            editText.setTransformationMethod
                    (HideReturnsTransformationMethod.getInstance());
        } else {
            editText.setTransformationMethod
                    (PasswordTransformationMethod.getInstance());
        }
    }

    /**
     * Validates the phone number from the Intent: an empty number or a bad format shows a dialog.
     * Otherwise it starts the countdown and sends the code, but only while clickable is true.
     */
    private void sendVerifyCode() {
        String phoneNumber = mPhone;
        if (TextUtils.isEmpty(phoneNumber)) {
            HintAlertDialog.showDialog(this, "请输入手机号");

        }else if(!StringUtils.isPhoneNumberValid(phoneNumber)){
            HintAlertDialog.showDialog(this,"手机号格式有误",true);
        } else {
            if (clickable) {
                clickable = false;
                mSubscribe = newCountdownSubscriber();
                // Emits 0, 1, … one second apart, with the first tick after one second, and
                // take(60) ends the stream after 60 ticks. Ticks are observed on the main thread
                // because mSubscribe updates the button.
                Observable.interval(1, TimeUnit.SECONDS)
                        .take(60)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(mSubscribe);
                // The request goes out after the countdown has started. A failed send stops the
                // countdown again through sendBtnEnable.
                sendCode(phoneNumber);
            }

        }

    }

    /**
     * Checks run in a fixed order, and the first failure shows its message and stops. The password
     * must be 6 to 20 characters inclusive, so 5 characters is rejected, 20 is accepted and 21 is
     * rejected. The confirmation must be non-empty and equal to the password. The trimmed code
     * must be exactly six digits. Only then is the code verified.
     */
    private void isOk() {
        String code = mEtCode.getText().toString().trim();
        String password = etPassword.getText().toString();
        String passwordAgain = etPasswordAgain.getText().toString();
        if (StringUtils.isNullOrEmpty(password) || password.length() < 6) {
            ToastUtil.getInstance().showToast("请输入不少于6位的密码");
        } else if (password.length() > 20) {
            ToastUtil.getInstance().showToast("请输入小于20位密码");
        } else if (StringUtils.isNullOrEmpty(passwordAgain)) {
            ToastUtil.getInstance().showToast("请输入确认密码");
        } else if (!password.equals(passwordAgain)) {
            ToastUtil.getInstance().showToast("两次输入密码不一致，请重新输入");
        } else{
            if (TextUtils.isEmpty(code)) {
                HintAlertDialog.showDialog(this, "验证码不能为空");

            }else if(StringUtils.isAllNumber(code)&&code.length()==6){
                verifyCode(mPhone,code);

            }else{
                HintAlertDialog.showDialog(this,"验证码格式错误",true);
            }
        }
    }

    /**
     * 校验验证码
     * @param phone
     * @param code
     */
    private void verifyCode(String phone, String code) {
        // The third argument is always true here.
        Call<VerifyCodeStatsForResult> verifyCall = mLoginService.verifyCode4Result(phone,code,true);
        verifyCall.enqueue(new Callback<VerifyCodeStatsForResult>() {
            @Override
            public void onResponse(Call<VerifyCodeStatsForResult> call, Response<VerifyCodeStatsForResult> response) {
                if(response.isSuccessful()){
                    VerifyCodeStatsForResult result = response.body();
                    // The flow goes on only when the HTTP call succeeded and the result reports
                    // success. The code carried in the result, not the typed one, is handed to
                    // resetPassword.
                    if (result.isSuccess()) {
                        //验证通过,开始设置密码
                        Log.i(TAG, "onResponse: "+result.toString());
                        resetPassword(result.getCode());
                    }else{
                        ToastUtil.getInstance().showToast("验证码错误!");
                    }
                }else{
                    ToastUtil.getInstance().showToast("校验验证码失败!");
                }
            }

            @Override
            public void onFailure(Call<VerifyCodeStatsForResult> call, Throwable t) {
                ToastUtil.getInstance().showToast("校验验证码失败!");
            }
        });
    }

    //修改密码
    private void resetPassword(String code) {
        // The password is read from the field when verification returns, so it is whatever the
        // field holds at that moment.
        Call<ResponseBody> repassword = mService.resetPassword(mPhone,code,etPassword.getText().toString());
        repassword.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Maps the HTTP status to a message: 200 means success, 400 a wrong code, 404 an
                // unregistered account, and anything else, or a network failure, a generic
                // failure.
                if (response.code() == 200) {
                    ToastUtil.getInstance().showToast("修改成功");
                    if (mTag == 0) {
                        // Opens the login screen on top of this one. This activity is not finished
                        // on this branch.
                        startActivity(new Intent(PasswordResetActivity.this, LoginActivity.class));
                    } else if (mTag == 1) {
                        // 记住的账号换成新密码，下次启动用它自动登录
                        LoginActivity.saveUserData(PasswordResetActivity.this,
                                (String) SPUtil.get(PasswordResetActivity.this, ConstUtil.SP_USERNAME, ""), etPassword.getText().toString());
                        finish();
                    }
                } else if (response.code() == 400) {
                    ToastUtil.getInstance().showToast("验证码错误!");
                } else if (response.code() == 404) {
                    ToastUtil.getInstance().showToast("账号未注册!");
                } else {
                    ToastUtil.getInstance().showToast("修改失败!");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ToastUtil.getInstance().showToast("修改失败!");
            }
        });
    }

    private void sendCode(String phoneNumber) {
        Call<ResponseBody> sendCall = mLoginService.sendCode(phoneNumber);
        sendCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // On success only a toast is shown and the countdown keeps running. An HTTP error
                // or a network failure restores the send button at once.
                if(response.isSuccessful()){
                        ToastUtil.getInstance().showToast("发送成功");
                } else{
                    ToastUtil.getInstance().showToast("验证码发送失败");
                    sendBtnEnable("再次发送");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ToastUtil.getInstance().showToast("验证码发送失败");
                sendBtnEnable("再次发送");
            }
        });
    }

    /**
     * Sets clickable back to true and unsubscribes mSubscribe so that no further ticks overwrite
     * the restored button.
     */
    private void sendBtnEnable(String text) {
        clickable = true;
        mSubscribe.unsubscribe();
        mBtnSendCode.setText(text);
        mBtnSendCode.setTextColor(Color.parseColor("#FFB2DE80"));
        mBtnSendCode.setBackgroundResource(R.drawable.shape_register2);
    }

    /**
     * Set to false when a countdown starts and by every tick. onCompleted and sendBtnEnable set it
     * back to true.
     */
    private boolean clickable = true;
    /**
     * The Subscriber of the current countdown, held in a field. Each countdown gets a new one,
     * and it is unsubscribed when the screen is destroyed.
     */
    private Subscriber mSubscribe = newCountdownSubscriber();

    @Override
    protected void onDestroy() {
        mSubscribe.unsubscribe();
        super.onDestroy();
    }

    private Subscriber newCountdownSubscriber() {
        return new Subscriber<Long>() {

        @Override
        public void onCompleted() {
            mBtnSendCode.setText("再次发送");
            mBtnSendCode.setTextColor(Color.parseColor("#53D1D7"));
            mBtnSendCode.setBackgroundResource(R.drawable.shape_register2);
            clickable = true;
        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onNext(Long aLong) {
            clickable = false;
            Log.i(TAG, "onNext: " + aLong);
            if (aLong == 0) {
                mBtnSendCode.setBackgroundResource(R.drawable.shape_register);
            }
            mBtnSendCode.setTextColor(ContextCompat.getColor(PasswordResetActivity.this
                    , R.color.white));
            mBtnSendCode.setText((60 - 1l) - aLong + "秒");
        }
    };
    }
}
