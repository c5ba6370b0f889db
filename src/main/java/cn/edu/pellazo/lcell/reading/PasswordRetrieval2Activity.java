/*
 * Lets a user prove they own a registered phone number before resetting the password. The
 * send-code button starts a 60-tick countdown on a new mSubscribe and, in the same step, asks
 * the server to send a code. The shared clickable flag blocks a second countdown while one is
 * running, and a failed send ends the countdown early through sendBtnEnable. The next button
 * checks the input, then chains two asynchronous calls: checkWithPhone confirms the number is
 * registered, and only then does verifyCode4Result check the code and open PasswordResetActivity
 * with the number.
 */
package cn.edu.pellazo.lcell.reading;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.reading.api.service.LoginRegisterImpl;
import cn.edu.pellazo.lcell.reading.common.Base2Activity;
import cn.edu.pellazo.lcell.reading.dialog.HintAlertDialog;
import cn.edu.pellazo.lcell.reading.entity.VerifyCodeStatsForResult;
import cn.edu.pellazo.lcell.reading.util.StringUtils;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;

import com.gallelio.api.ServiceGenerator;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 找回密码界面
 */

public class PasswordRetrieval2Activity extends Base2Activity {
    @BindView(R.id.et_phone_email)
    EditText mEtPhoneEmail;
    @BindView(R.id.et_identify)
    EditText mEtCode;
    @BindView(R.id.btn_send_identify)
    Button mBtnSendCode;
    /**
     * Gate for starting a new countdown. It is cleared on every tick and set again when the
     * countdown completes or when sendBtnEnable runs; sendVerifyCode reads it.
     */
    private boolean clickable = true;


    /**
     * Built in onCreate through ServiceGenerator.createClientService and used by next, verifyCode
     * and sendCode.
     */
    private LoginRegisterImpl mLoginService;

    // 发送验证码后的 60 秒倒计时: each countdown gets a new Subscriber, unsubscribed at destroy
    private Subscriber mSubscribe = newCountdownSubscriber();

    @Override
    protected void onDestroy() {
        mSubscribe.unsubscribe();
        super.onDestroy();
    }

    private Subscriber newCountdownSubscriber() {
        return new Subscriber<Long>() {

        // Runs after the 60th tick: restores the resend label and its styling, and reopens the
        // gate.
        @Override
        public void onCompleted() {
            mBtnSendCode.setText("再次发送");
            mBtnSendCode.setTextColor(Color.parseColor("#FFB2DE80"));
            mBtnSendCode.setBackgroundResource(R.drawable.shape_register2);
            clickable = true;
        }

        @Override
        public void onError(Throwable e) {

        }

        // Runs on the main thread once per second with tick values 0 to 59. The seconds left are
        // 60 - 1 - aLong, so the first tick shows 59秒 and the last shows 0秒. The countdown
        // background is set only on tick 0 because it then stays in place.
        @Override
        public void onNext(Long aLong) {
            clickable = false;
            Log.i(TAG, "onNext: " + aLong);
            if (aLong == 0) {
                mBtnSendCode.setBackgroundResource(R.drawable.shape_register);
            }
            mBtnSendCode.setTextColor(ContextCompat.getColor(PasswordRetrieval2Activity.this, R.color.white));
            mBtnSendCode.setText(String.valueOf(60 - 1 - aLong) + ("秒"));
        }
    };
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_password_retrieval2;
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, PasswordRetrieval2Activity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mLoginService = ServiceGenerator.createClientService(LoginRegisterImpl.class, this);

        // Attaches a listener that checks the phone format when the field loses focus, so the
        // check does not interrupt typing.
        verifyInput();
    }

    private void verifyInput() {
        mEtPhoneEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!StringUtils.isPhoneNumberValid(mEtPhoneEmail.getText().toString().trim()))
                        HintAlertDialog.showDialog(PasswordRetrieval2Activity.this,"手机格式错误");
                }
            }
        });

    }

    private static final String TAG = PasswordRetrieval2Activity.class.getSimpleName();

    /**
     * Both buttons share this one handler, which tells them apart by view id.
     */
    @OnClick({R.id.btn_send_identify, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_send_identify:
                sendVerifyCode();
                break;
            case R.id.btn_next:
                next();
                break;
        }
    }

    /**
     * Checks run in this order and stop at the first failure: empty number, bad phone format,
     * empty code. Only input that passes all three starts the network chain.
     */
    private void next() {
        String mobileOrEmail = mEtPhoneEmail.getText().toString().trim();
        String code = mEtCode.getText().toString().trim();


        if (TextUtils.isEmpty(mobileOrEmail)) {
            HintAlertDialog.showDialog(PasswordRetrieval2Activity.this,"手机号不能为空", false);
            return;
        }

        if (!StringUtils.isPhoneNumberValid(mobileOrEmail)) {
            HintAlertDialog.showDialog(PasswordRetrieval2Activity.this,"手机号格式错误");
            return;
        }

        if (TextUtils.isEmpty(code)) {
            HintAlertDialog.showDialog(PasswordRetrieval2Activity.this,"验证码不能为空");
            return;
        }

        // An empty response body is taken to mean the number has no account; any non-empty body
        // moves on to code verification. Non-2xx responses and network failures end the flow with
        // no message.
        mLoginService.checkWithPhone(mobileOrEmail).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    String check = null;
                    try {
                        // string() reads the whole body. If it throws, check stays null and is
                        // handled like an empty body, so the number is reported as unregistered.
                        check = response.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if (TextUtils.isEmpty(check)) {
                        ToastUtil.getInstance().showToast("该手机号尚未注册");
                    } else {
                        verifyCode(mobileOrEmail, code);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }


    /**
     * The email parameter receives the phone number from next. When the server confirms the code,
     * the number goes to PasswordResetActivity with tag 0. A rejected code and a failed request
     * show different toasts.
     */
    private void verifyCode(String email, String code) {

        mLoginService.verifyCode4Result(email, code, true).enqueue(new retrofit2.Callback<VerifyCodeStatsForResult>() {
            @Override
            public void onResponse(Call<VerifyCodeStatsForResult> call, Response<VerifyCodeStatsForResult> response) {
                if (response.isSuccessful()) {
                    VerifyCodeStatsForResult data = response.body();
                    if (data.isSuccess()) {
                        Log.i(TAG, "onResponse: " + data.toString());
                        PasswordResetActivity.startIntent(PasswordRetrieval2Activity.this, email, 0);
                    } else {
                        ToastUtil.getInstance().showToast("验证码错误!");
                    }
                } else {
                    ToastUtil.getInstance().showToast("校验验证码失败!");
                }
            }

            @Override
            public void onFailure(Call<VerifyCodeStatsForResult> call, Throwable t) {
                ToastUtil.getInstance().showToast("校验验证码失败!");
            }
        });
    }


    /**
     * The countdown starts before the server call so the button changes at once; sendCode rolls it
     * back if sending fails. A tap while clickable is false is ignored with no message.
     */
    private void sendVerifyCode() {
        String mobileOrEmail = mEtPhoneEmail.getText().toString().trim();

        if (TextUtils.isEmpty(mobileOrEmail)) {
            HintAlertDialog.showDialog(PasswordRetrieval2Activity.this,"请输入手机号");
            return;
        }

        if (StringUtils.isPhoneNumberValid(mobileOrEmail)) {
            if (clickable) {
                // A resend before the first tick (a corrected number) restarts the countdown.
                mSubscribe.unsubscribe();
                mSubscribe = newCountdownSubscriber();
                // interval emits 0, 1, 2… one second apart, with the first value after one second,
                // and take(60) stops it after 60 ticks. Ticks are produced on the io scheduler and
                // delivered on the main thread, where the button is updated.
                Observable.interval(1, TimeUnit.SECONDS)
                        .take(60)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(mSubscribe);
                sendCode(mobileOrEmail);
            }
        } else {
            HintAlertDialog.showDialog(PasswordRetrieval2Activity.this,"手机号格式有误", true);
        }

    }

    /**
     * Success only shows a toast and leaves the countdown running. HTTP errors and network
     * failures both end the countdown early through sendBtnEnable.
     */
    private void sendCode(String email) {

        mLoginService.sendCode(email).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    ToastUtil.getInstance().showToast("发送成功");
                } else {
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
     * Unsubscribing stops later ticks and onCompleted, so this method sets the button state that
     * onCompleted would otherwise have set.
     */
    private void sendBtnEnable(String text) {
        clickable = true;
        mSubscribe.unsubscribe();
        mBtnSendCode.setText(text);
        mBtnSendCode.setTextColor(Color.parseColor("#FFB2DE80"));
        mBtnSendCode.setBackgroundResource(R.drawable.shape_register2);
    }
}
