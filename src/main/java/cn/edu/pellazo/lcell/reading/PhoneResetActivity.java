/*
 * Binds a phone number to the account, or replaces the current one, depending on the tag passed to
 * startIntent: 0 means bind, and any other value means change and shows the old number masked. The
 * send-code button first asks the server whether the new number is taken. Only if it is free does
 * the screen start the 60-tick countdown on the shared mSubscribe and request a code, with
 * clickable and sendBtnEnable coordinating the countdown. The confirm button checks the number
 * length and a six-digit code on the device, then sends the value from Utils.getPwd, the number
 * and the code through resetPhone. On success the new number is posted on the default EventBus as
 * a PhoneEntity and the screen closes.
 */
package cn.edu.pellazo.lcell.reading;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.reading.api.service.LoginRegisterImpl;
import cn.edu.pellazo.lcell.reading.common.Base2Activity;
import cn.edu.pellazo.lcell.reading.dialog.HintAlertDialog;
import cn.edu.pellazo.lcell.reading.entity.PhoneEntity;
import cn.edu.pellazo.lcell.reading.entity.VerifyCodeStatsForResult;
import cn.edu.pellazo.lcell.reading.entity.back.User;
import cn.edu.pellazo.lcell.reading.util.StringUtils;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;
import cn.edu.pellazo.lcell.reading.util.Utils;

import com.gallelio.api.ServiceGenerator;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.observers.Subscribers;
import rx.schedulers.Schedulers;

/**
 * 修改手机号 界面
 */
public class PhoneResetActivity extends Base2Activity {

    public static final String EXTRA_USER = "user";
    private User mUser;
    private LoginRegisterImpl mService;
    private String mPhone;
    /**
     * Mode read from the intent: 0 selects the bind layout in initView, and any other value
     * selects the change layout.
     */
    private int mTag;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.btn_reset_phone)
    Button btnResetPhone;
    @BindView(R.id.et_phone)
    EditText et_phone;

    @BindView(R.id.et_identify)
    EditText mEtCode;

    @BindView(R.id.title)
    TextView tvTitle;

    @BindView(R.id.tv_phone_tag)
    TextView tv_phone_tag;

    @BindView(R.id.tv_tag)
    TextView tv_tag;

    @BindView(R.id.btn_send_identify)
    Button mBtnSendCode;
    private boolean clickable = true;


    /**
     * Used by sendCode and verifyCode. checkPhone and resetPhone build their own client with
     * ServiceGenerator.createService instead.
     */
    private LoginRegisterImpl mLoginService;

    private Subscription mCountdown;

    // 发送验证码后的 60 秒倒计时
    private Subscriber mSubscribe = new Subscriber<Long>() {

        // After the 60th tick, reopens the gate and restores the resend label and its background.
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

        // Ticks 0 to 59 arrive on the main thread, and the label shows 60 - 1 - aLong, so it
        // counts down from 59秒 to 0秒.
        @Override
        public void onNext(Long aLong) {
            clickable = false;
            Log.i(TAG, "onNext: " + aLong);
            if (aLong == 0) {
                mBtnSendCode.setBackgroundResource(R.drawable.shape_register);
            }
            mBtnSendCode.setTextColor(ContextCompat.getColor(PhoneResetActivity.this, R.color.white));
            mBtnSendCode.setText(String.valueOf(60 - 1 - aLong) + ("秒"));
        }
    };

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_phone_reset;
    }

    /**
     * The extras are nested in a Bundle under the key "bundle". onCreate reads them from there and
     * unboxes tag, so both phone and tag must always be supplied.
     */
    public static void startIntent(Context context, String phone, int tag) {
        Intent intent = new Intent(context, PhoneResetActivity.class);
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
        // Reads the nested bundle written by startIntent. The cast to int fails if tag is missing.
        Bundle bundle = (Bundle) intent.getExtras().get("bundle");
        mPhone = (String) bundle.get("phone");
        mTag = (int) bundle.get("tag");

        mService = ServiceGenerator.createClientService(LoginRegisterImpl.class, this);
        mLoginService = ServiceGenerator.createClientService(LoginRegisterImpl.class, this);
        initView();
    }

    private void initView() {

        // Bind mode hides the current-number views; change mode shows the current number masked.
        if (mTag == 0) {
            tvPhone.setVisibility(View.GONE);
            tvTitle.setText("绑定手机号");
            tv_phone_tag.setVisibility(View.GONE);
            btnResetPhone.setText("确定绑定手机号码");
            tv_tag.setText("绑定手机号码后，可以使用新手机号登录三余阅读");
        } else {
            String email = "" + mPhone.trim();
            tvTitle.setText("更换手机号");
            // 隐藏中间四位号码
            String format = email.substring(0, 3) + "****" + email.substring(7, 11);
            tv_phone_tag.setText("" + format);
            btnResetPhone.setText("确定修改手机号码");
            tv_tag.setText("修改手机号码后，可以使用新手机号登录三余阅读");
        }
    }

    @OnClick({R.id.btn_send_identify, R.id.btn_reset_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_send_identify:
                // Sending a code always goes through the availability check first.
                checkPhone();
                break;
            case R.id.btn_reset_phone:
                isOk();
                break;

            default:
                break;
        }
    }

    /**
     * Reached only after checkPhone finds the number free. Repeats the empty and format checks,
     * then, if the gate is open, starts the countdown before requesting the code so sendCode can
     * roll it back on failure.
     */
    private void sendVerifyCode() {
        String mobileOrEmail = et_phone.getText().toString().trim();

        if (TextUtils.isEmpty(mobileOrEmail)) {
            HintAlertDialog.showDialog(PhoneResetActivity.this, "请输入手机号");
            return;
        }

        if (StringUtils.isPhoneNumberValid(mobileOrEmail)) {
            if (clickable) {
                clickable = false;
                mCountdown = Observable.interval(1, TimeUnit.SECONDS)
                        .take(60).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Subscribers.from(mSubscribe));
                sendCode(mobileOrEmail);
            }
        } else {
            HintAlertDialog.showDialog(PhoneResetActivity.this, "请输入正确的手机号码", true);
        }

    }


    /**
     * Checks run on the device only, in order: the number is present and at least 11 characters
     * long (untrimmed), the code is present, and the code is six digits. The code then goes
     * straight to resetPhone, and the server answers 400 for a wrong code.
     */
    private void isOk() {
        String code = mEtCode.getText().toString().trim();
        String phone = et_phone.getText().toString();

        if (StringUtils.isNullOrEmpty(phone) || phone.length() < 11) {
            ToastUtil.getInstance().showToast("请输入正确的手机号码");
            return;
        }


        if (TextUtils.isEmpty(code)) {
            HintAlertDialog.showDialog(PhoneResetActivity.this, "验证码不能为空");
            return;
        }

        if (!StringUtils.isAllNumber(code) || code.length() != 6) {
            HintAlertDialog.showDialog(PhoneResetActivity.this, "验证码格式错误", true);
            return;
        }

        resetPhone(code);


    }

    /**
     * Asks the server to verify the code for the given number. On success it passes the code from
     * the response, not the one typed, to resetPhone.
     */
    private void verifyCode(String email, String code) {

        mLoginService.verifyCode4Result(email, code, true).enqueue(new retrofit2.Callback<VerifyCodeStatsForResult>() {
            @Override
            public void onResponse(Call<VerifyCodeStatsForResult> call, Response<VerifyCodeStatsForResult> response) {
                if (response.isSuccessful()) {
                    VerifyCodeStatsForResult data = response.body();
                    if (data.isSuccess()) {
                        Log.i(TAG, "onResponse: " + data.toString());
                        resetPhone(data.getCode());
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

    // 验证手机是否被注册
    private void checkPhone() {
        // A non-empty body means the number already has an account, which stops the flow. An empty
        // body, including one whose read threw and left check null, moves on to sending the code.
        // HTTP errors and failures show a toast.
        String phone = et_phone.getText().toString().trim();
        ServiceGenerator.createService(LoginRegisterImpl.class, this).checkWithPhone(phone).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    String check = null;
                    try {
                        check = response.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(check)) {
                        ToastUtil.getInstance().showToast("该手机号已被注册");
                    } else {
                        sendVerifyCode();
                    }
                } else {
                    ToastUtil.getInstance().showToast("检查用户失败");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ToastUtil.getInstance().showToast("检查用户失败");
            }
        });
    }

    // 更换手机号
    private void resetPhone(String code) {
        // The trimmed number is captured here so the success callback posts exactly the value that
        // was sent with the code.
        String pwd = Utils.getPwd();
        final String phone = et_phone.getText().toString().trim();
        ServiceGenerator.createService(LoginRegisterImpl.class, this).resetPhone(pwd, phone, code).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    PhoneEntity phoneEntity = new PhoneEntity();
                    phoneEntity.setPhone(phone);
                    // Subscribers on the default EventBus receive the new number before this
                    // screen finishes.
                    EventBus.getDefault().post(phoneEntity);
                    ToastUtil.getInstance().showToast("修改成功");
                    finish();
                } else {
                    // Status 400 is reported as a wrong code and 404 as an unregistered account;
                    // other error statuses get a general failure message.
                    if (response.code() == 400) {
                        ToastUtil.getInstance().showToast("验证码错误!");
                    } else if (response.code() == 404) {
                        ToastUtil.getInstance().showToast("账号未注册!");
                    } else {
                        ToastUtil.getInstance().showToast("修改失败!");
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ToastUtil.getInstance().showToast("修改失败!");
            }
        });
    }

    private static final String TAG = PhoneResetActivity.class.getSimpleName();


    private void sendCode(String email) {

        // Success only shows a toast and the countdown keeps running. An HTTP error or a network
        // failure ends the countdown early.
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
     * Unsubscribing stops later ticks and onCompleted, so this method restores the gate and the
     * resend label itself.
     */
    private void sendBtnEnable(String text) {
        clickable = true;
        mCountdown.unsubscribe();
        mBtnSendCode.setText(text);
        mBtnSendCode.setTextColor(Color.parseColor("#FFB2DE80"));
        mBtnSendCode.setBackgroundResource(R.drawable.shape_register2);
    }

    @Override
    protected void onDestroy() {
        if (mCountdown != null) {
            mCountdown.unsubscribe();
        }
        super.onDestroy();
    }
}
