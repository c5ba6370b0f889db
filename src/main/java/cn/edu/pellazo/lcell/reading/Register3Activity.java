/*
 * Runs a sign-up screen. It either receives a VerifyConfig or fetches one, and that config decides
 * whether the phone-plus-SMS-code form or the nickname form is shown. Field listeners keep four
 * pass flags, and the register button is enabled only while all four are true. The phone path
 * checks the SMS code with the server before creating a teacher or student account, chosen by the
 * checked radio button; the nickname path registers directly. After a successful registration the
 * code gets an encoded password, requests an access token, identifies the user, stores role and
 * credentials in shared preferences, and logs in before opening the next screens. A 60-tick
 * interval stream drives the resend button and shares the clickable flag with the send-code
 * callbacks.
 */
package cn.edu.pellazo.lcell.reading;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.reading.api.service.LoginRegisterImpl;
import cn.edu.pellazo.lcell.reading.api.service.Token;
import cn.edu.pellazo.lcell.reading.common.Base2Activity;
import cn.edu.pellazo.lcell.reading.dialog.HintAlertDialog;
import cn.edu.pellazo.lcell.reading.entity.AccessTokenEntity;
import cn.edu.pellazo.lcell.reading.entity.RegisterInfo;
import cn.edu.pellazo.lcell.reading.entity.UserPass;
import cn.edu.pellazo.lcell.reading.entity.VerifyCodeStatus;
import cn.edu.pellazo.lcell.reading.entity.VerifyConfig;
import cn.edu.pellazo.lcell.reading.entity.back.User;
import cn.edu.pellazo.lcell.reading.util.ApplicationUtil;
import cn.edu.pellazo.lcell.reading.util.ConstUtil;
import cn.edu.pellazo.lcell.reading.util.LogUtils;
import cn.edu.pellazo.lcell.reading.util.MaxLengthWatcher;
import cn.edu.pellazo.lcell.reading.util.RSAUtil;
import cn.edu.pellazo.lcell.reading.util.SPUtil;
import cn.edu.pellazo.lcell.reading.util.StringUtils;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.gallelio.api.ServiceGenerator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import nl.siegmann.epublib.util.StringUtil;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class Register3Activity extends Base2Activity {
    /**
     * Tag for the Log.i calls in the countdown and in the focus listener.
     */
    private static final String TAG = Register3Activity.class.getSimpleName();

    /**
     * Values of type. register compares against TYPE_PHONE, and VerifyAccount has a switch case
     * only for TYPE_PHONE.
     */
    public static final String TYPE_EMAIL = "email";
    public static final String TYPE_PHONE = "phone";
    @BindView(R.id.et_phone_email)
    EditText mEtPhoneEmail;
    @BindView(R.id.rl_verify_code)
    RelativeLayout mRlVerifyCode;
    @BindView(R.id.et_verify_code)
    EditText mEtVerifyCode;
    @BindView(R.id.iv_login_password)
    ImageView ivPasswordEye;
    @BindView(R.id.et_nick_name)
    EditText mEtNickName;
    @BindView(R.id.et_password)
    EditText mEtPassword;
    @BindView(R.id.btn_send_verify_code)
    Button mBtnSendVerifyCode;
    @BindView(R.id.btn_register)
    Button btRegister;
    @BindView(R.id.rb_register_student)
    RadioButton rbStudent;
    @BindView(R.id.rb_register_teacher)
    RadioButton rbTeacher;
    @BindView(R.id.rg_register_role)
    RadioGroup radioGroup;
    @BindView(R.id.tv_user)
    TextView tvUser;
    @BindView(R.id.tv_private)
    TextView tvPrivate;
    /**
     * Starts as phone and is changed only by the focus listener on the account field, after the
     * text passes the phone or email check.
     */
    private String type = TYPE_PHONE;
    /**
     * Gates sendVerifyCode. It is false while the countdown ticks and set back to true by
     * onCompleted or by sendBtnEnable after a failed send.
     */
    private boolean clickable = true;
    /**
     * passPhone changes only in VerifyAccount's callback (or is preset by initView). That callback
     * does not touch the button, so a new passPhone value shows up at the next code, password or
     * role change.
     */
    private boolean passPhone = false;
    private boolean passVerifyCode = false;
    private boolean passPassword = false;
    private boolean passRole = false;
    /**
     * Comes from the intent or from checkVerifyCodeService. initView and register dereference it,
     * so they rely on it being set first.
     */
    private VerifyConfig mVerifyConfig;
    /**
     * The three strength-meter bars, looked up by id in onCreate instead of bound by annotation.
     */
    private TextView passView0, passView1, passView2;

    /**
     * Stores the config under the "verify" extra that onCreate reads back. Passing null makes
     * onCreate fetch the config from the server instead.
     */
    public static void start(Context context, VerifyConfig verifyConfig) {
        Intent intent = new Intent(context, Register3Activity.class);
        intent.putExtra("verify", verifyConfig);
        context.startActivity(intent);
    }

    /**
     * Initial countdown observer. sendVerifyCode unsubscribes it and makes a fresh one each time,
     * because an RxJava Subscriber that has been unsubscribed receives nothing further.
     */
    private Subscriber mSubscribe = newSubscriber();

    /**
     * Builds the countdown observer. onNext gets the interval ticks 0 through 59 and shows the
     * seconds left. onCompleted restores the resend button's label, colour, background and
     * clickable flag.
     */
    private Subscriber<Long> newSubscriber() {
        return new Subscriber<Long>() {
        @Override
        public void onCompleted() {
            mBtnSendVerifyCode.setText("再次发送");
            mBtnSendVerifyCode.setTextColor(Color.parseColor("#FFB2DE80"));
            mBtnSendVerifyCode.setBackgroundResource(R.drawable.shape_register2);
            clickable = true;
        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onNext(Long integer) {
            // Set on every tick, so a press during the countdown is ignored by the clickable check
            // in sendVerifyCode.
            clickable = false;
            Log.i(TAG, "onNext: " + integer);
            // The countdown background is applied only on the first tick. It stays in place until
            // onCompleted or sendBtnEnable swaps it back.
            if (integer == 0) {
                mBtnSendVerifyCode.setBackgroundResource(R.drawable.shape_register);
            }
            mBtnSendVerifyCode.setTextColor(ContextCompat.getColor(Register3Activity.this, R.color.white));
            // 59 - integer is evaluated before the string concatenation. Tick 0 shows "59秒" and
            // tick 59 shows "0秒", and completion follows that last tick.
            mBtnSendVerifyCode.setText(59 - integer + "秒");
        }
        };
    }
    /**
     * Client built in onCreate. It is used for the config fetch, the account check, sending and
     * checking codes, and both register calls.
     */
    private LoginRegisterImpl mService;
    /**
     * List of remembered accounts. initView loads it and saveUserData rewrites it, so initView
     * must have run before a login succeeds.
     */
    private List<UserPass> users;

    @Override
    protected int getLayoutRes() {
        // The @BindView fields are used right after super.onCreate, so the base class must have
        // applied this layout and bound them by then.
        return R.layout.activity_register2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the activity was started without a config.
        mVerifyConfig = getIntent().getParcelableExtra("verify");
        mService = ServiceGenerator.createClientService(LoginRegisterImpl.class, this);
        // Stays disabled until all four pass flags are true.
        btRegister.setEnabled(false);
        passView0 = (TextView) findViewById(R.id.passwordView0);
        passView1 = (TextView) findViewById(R.id.passwordView1);
        passView2 = (TextView) findViewById(R.id.passwordView2);
        // With no config, initView runs later inside the fetch callback; with one, it runs now.
        // verifyInput runs right away in both cases, so the listeners exist before the config
        // arrives.
        if (mVerifyConfig == null) {
            checkVerifyCodeService();
        } else {
            initView();
        }
        verifyInput();
    }

    private void initView() {
        // Keeps the default typeface while the password transformation masks the text.
        mEtPassword.setTypeface(Typeface.DEFAULT);
        mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        tvPrivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadWebViewActivity.startActivity(Register3Activity.this, 1);
            }
        });
        tvUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadWebViewActivity.startActivity(Register3Activity.this, 3);
            }
        });
        ivPasswordEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The eye toggles between masked and visible by comparing the current method with
                // the shared PasswordTransformationMethod instance.
                TransformationMethod method = mEtPassword.getTransformationMethod();
                if (PasswordTransformationMethod.getInstance().equals(method))
                    mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                else
                    mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });
        // The phone config hides the nickname field. Any other config hides the code row and
        // presets passVerifyCode and passPhone, so only the password and role then gate the
        // button.
        if (mVerifyConfig.isPhone())
            mEtNickName.setVisibility(View.GONE);
        else {
            mRlVerifyCode.setVisibility(View.GONE);
            passVerifyCode = true;
            passPhone = true;
        }

        // Loaded here, so saveUserData depends on this having run.
        users = getUsers();
    }

    /**
     * Attaches the input listeners. The code, password and role listeners each update their own
     * flag and then recompute the button from all four flags.
     */
    private void verifyInput() {
        mEtPhoneEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs only when the field loses focus. Illegal characters show a dialog and stop.
                // A phone number sets the type and starts the server check, an email only sets the
                // type, and anything else disables the button.
                if (!hasFocus) {
                    String str = mEtPhoneEmail.getText().toString().trim();
                    if (!StringUtils.validateLegalString(str)) {
                        HintAlertDialog.showDialog(Register3Activity.this, "仅支持字母数字下划线", true);
                        return;
                    }
                    if (StringUtils.isPhoneNumberValid(str)) {
                        Register3Activity.this.type = Register3Activity.TYPE_PHONE;
                        Log.i(TAG, "focusChange: is phone " + str);
                        VerifyAccount();
                    } else if (StringUtils.validateEmail(str)) {
                        Register3Activity.this.type = Register3Activity.TYPE_EMAIL;
                        Log.i(TAG, " focusChange: is email " + str);
                    } else {
                        btRegister.setEnabled(false);
                        return;
                    }
                }
            }
        });

        mEtVerifyCode.addTextChangedListener(new TextWatcher() {
            //在字符串改变前被调用
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            //在字符串改变时调用
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            //在字符串改变后调用
            @Override
            public void afterTextChanged(Editable s) {
                String code = mEtVerifyCode.getText().toString().trim();
                // Passes only for exactly six digits: "123456" passes, while "12345" and "12a456"
                // fail.
                if (StringUtils.isAllNumber(code) && code.length() == 6) {
                    passVerifyCode = true;
                } else {
                    passVerifyCode = false;
                }
                // The same four-flag gate as the password and role listeners.
                if (passVerifyCode && passPhone && passPassword && passRole) {
                    btRegister.setEnabled(true);
                } else {
                    btRegister.setEnabled(false);
                }
            }
        });
        mEtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String password = mEtPassword.getText().toString().trim();
                // The trimmed length must be 6 to 20. The strength meter is recomputed only in
                // that range, so the bars keep their last state outside it. The meter is passed
                // the untrimmed Editable.
                if (password.length() >= 6 && password.length() <= 20) {
                    passPassword = true;
                    verifyPasswordStrength(s);
                } else {
                    passPassword = false;
                }

                if (passVerifyCode && passPhone && passPassword && passRole) {
                    btRegister.setEnabled(true);
                } else {
                    btRegister.setEnabled(false);
                }

            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Either radio button counts as a chosen role.
                if (rbStudent.isChecked() || rbTeacher.isChecked()) {
                    passRole = true;
                } else {
                    passRole = false;
                }
                if (passVerifyCode && passPhone && passPassword && passRole) {
                    btRegister.setEnabled(true);
                } else {
                    btRegister.setEnabled(false);
                }
            }
        });
        mEtNickName.addTextChangedListener(new MaxLengthWatcher(8, mEtNickName));
    }

    /*强弱视图*/
    private void verifyPasswordStrength(Editable editable) {
        // The score adds parts for length, letters, digits and symbols plus a mix bonus. It is
        // then mapped to three bar states: under 50, 50 to 69, and 70 or more.
        int score = 0;

        // Uses the raw Editable length, which can differ from the trimmed length checked by the
        // caller.
        if (editable.length() < 6 || editable.length() > 20) {
            return;
        }

        // Eight or more characters add 25; six or seven add 10.
        if (editable.length() >= 8) {
            score = score + 25;
            Log.i("TAGmarks", "数量score: +25");
        } else {
            score = score + 10;
            Log.i("TAGmarks", "数量score: +10");
        }

        //数字、小写字母、大写字母、字母、符号的个数
        int num = 0;
        int zimu1 = 0;
        int zimu2 = 0;
        int zimu = 0;
        int fuhao = 0;

        //逐个字符统计数字、小写字母和大写字母
        for (int i = 0; i < editable.length(); i++) {
            // Classifies by ASCII range: 48–57 are digits, 97–122 lowercase and 65–90 uppercase.
            // Anything else, including non-ASCII characters, is counted as a symbol by the
            // subtraction below.
            int temp = editable.charAt(i);
            if (temp >= 48 && temp <= 57) {
                num++;
            } else if (temp >= 97 && temp <= 122) {
                zimu1++;
            } else if (temp >= 65 && temp <= 90) {
                zimu2++;
            }
        }

        zimu = zimu1 + zimu2;
        fuhao = editable.length() - num - zimu;

        if (zimu == 0) {
            score = score + 0;
            Log.i("TAGmarks", "字母score1: +0");
        }
        // All letters add 20. A mix that holds letters of only one case adds 10, both cases add
        // 20, and no letters add nothing.
        if (editable.length() == zimu) {
            score = score + 20;
            Log.i("TAGmarks", "字母score3: +20");
        } else if ((editable.length() == zimu2) || (editable.length() == zimu1)) {
            score = score + 10;
            Log.i("TAGmarks", "字母score4: +10");
        } else {
            if (((zimu2 == 0) && (zimu1 != 0)) || ((zimu1 == 0) && (zimu2 != 0))) {
                score = score + 10;
                Log.i("TAGmarks", "字母score5: +10");
            } else if (zimu != 0) {
                score = score + 20;
                Log.i("TAGmarks", "字母score2: +20");
            }

        }

        // Two digits add nothing; one digit adds 10; three or more add 20.
        if ((editable.length() == num) || (num == 0)) {
            score = score + 0;
            Log.i("TAGmarks", "数字score: +0");
        }
        if (num >= 3) {
            score = score + 20;
            Log.i("TAGmarks", "数字score: +20");
        }
        if (num == 1) {
            score = score + 10;
            Log.i("TAGmarks", "数字score: +10");
        }

        // One symbol adds 10 and two or more add 25. A password made only of symbols still gets
        // the 25 through the fuhao > 1 check.
        if ((editable.length() == fuhao) || (fuhao == 0)) {
            score = score + 0;
            Log.i("TAGmarks", "符号score: +0");
        }
        if (fuhao > 1) {
            score = score + 25;
            Log.i("TAGmarks", "符号score: +25");
        }
        if (fuhao == 1) {
            score = score + 10;
            Log.i("TAGmarks", "符号score: +10");
        }

        // Bonus: all four kinds present adds 5. With no uppercase and some other kind missing, 2
        // is added only if letters and digits are both present. The remaining case, uppercase
        // present but some kind missing, adds 3.
        if (zimu2 != 0 && zimu1 != 0 && num != 0 && fuhao != 0) {
            score = score + 5;
            Log.i("TAGmarks", "奖励marks: +5");
        } else if (zimu2 == 0 && (zimu1 == 0 || num == 0 || fuhao == 0)) {
            if (zimu != 0 && num != 0) {
                score = score + 2;
                Log.i("TAGmarks", "奖励marks: +2");
            }
        } else {
            score = score + 3;
            Log.i("TAGmarks", "奖励marks: +3");
        }

        // Example "abc12345": 25 for length, 10 for one-case letters, 20 for five digits, 0 for
        // symbols and 2 bonus gives 57, the middle state. Example "Ab1!Ab1!": 25 + 20 + 0 + 25 + 5
        // gives 75, the strong state.
        Log.i("TAGmarks", "总和-----------------: " + score);
        // Under 50 lights only the weak bar, under 70 turns the middle bar yellow, and anything
        // higher lights the strong bar.
        if (score < 50) {
            passView0.setBackgroundResource(R.drawable.shape_view_weak);
            passView1.setBackgroundColor(getResources().getColor(R.color.color_CCCCCC));
            passView2.setBackgroundResource(R.drawable.shape_view_strong_cc);
        } else if (score < 70) {
            passView0.setBackgroundResource(R.drawable.shape_view_weak_ruo);
            passView1.setBackgroundColor(getResources().getColor(R.color.yellow_custom));
            passView2.setBackgroundResource(R.drawable.shape_view_strong_cc);
        } else {
            passView0.setBackgroundResource(R.drawable.shape_view_weak_ruo);
            passView1.setBackgroundColor(getResources().getColor(R.color.color_CCCCCC));
            passView2.setBackgroundResource(R.drawable.shape_view_strong);
        }
    }

    /**
     * The send-code branch rejects empty or invalid phone numbers with a dialog. Otherwise it
     * calls VerifyAccount, which sends a code only after the server reports the number unused.
     */
    @OnClick({R.id.go_to_login, R.id.btn_register, R.id.btn_send_verify_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.go_to_login:
                finish();
                break;
            case R.id.btn_register:
                register();
                break;
            case R.id.btn_send_verify_code:
                String phoneEmail = mEtPhoneEmail.getText().toString().trim();
                if (TextUtils.isEmpty(phoneEmail)) {
                    HintAlertDialog.showDialog(Register3Activity.this, "请输入手机号");
                } else if (!StringUtils.isPhoneNumberValid(phoneEmail)) {
                    HintAlertDialog.showDialog(Register3Activity.this, "手机号格式有误", true);
                } else {
                    VerifyAccount();
                }
                break;
        }
    }

    /**
     * 开始60秒倒计时并发送验证码
     */
    private void sendVerifyCode() {
        // Does nothing while a countdown is running. The old subscriber is unsubscribed first so
        // an earlier countdown stops writing to the button. interval with take(60) emits ticks 0
        // through 59 once a second and is observed on the main thread, where the button is
        // updated.
        if (clickable) {
            mSubscribe.unsubscribe();
            mSubscribe = newSubscriber();
            Observable.interval(1, TimeUnit.SECONDS)
                    .take(60)
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(mSubscribe);

            // The code request runs alongside the countdown. If it fails, sendBtnEnable stops the
            // countdown and restores the button.
            sendCode(mEtPhoneEmail.getText().toString().trim());
        }
    }

    /**
     * All inputs are read trimmed. The phone config acts only when type is phone and then checks
     * the code and password. The other config needs a nickname and puts the account text into the
     * phone field of the User.
     */
    private void register() {
        String phone = mEtPhoneEmail.getText().toString().trim();
        String code = mEtVerifyCode.getText().toString().trim();
        String nickName = mEtNickName.getText().toString().trim();
        String password = mEtPassword.getText().toString().trim();

        if (mVerifyConfig.isPhone()) {
            if (TextUtils.equals(type, Register3Activity.TYPE_PHONE)) {
                // The nickname is passed as null so it is skipped; the role is still checked
                // inside empty.
                if (empty(phone, code, null, password)) return;
                // Accepts up to six digits, though the button itself was enabled only for exactly
                // six.
                if (!StringUtils.isAllNumber(code) || code.length() > 6) {
                    HintAlertDialog.showDialog(Register3Activity.this, "验证码格式有误", true);
                    return;
                }
                registerPhone(phone, code, password);
            }
        } else {
            if (empty(phone, null, nickName, password)) return;
            if (!verifyNickName(nickName)) return;
            if (!verifyPassword(password)) return;
            User user = new User();
            user.setPhone(phone);
            user.setPassword(password);
            user.setNickname(nickName);
            registerUser(user);
        }
    }

    /**
     * 为空检测，传入null的项不检测
     *
     * @return true 表示为空
     */
    private boolean empty(String phoneEmail, String code, String nickName, String password) {
        //防空
        if (phoneEmail != null && TextUtils.isEmpty(phoneEmail)) {
            // Checks run in order: phone, code, password, nickname, then role. The first failure
            // shows its dialog and returns true, so only one message appears. A null argument
            // skips its check.
            HintAlertDialog.showDialog(Register3Activity.this, "手机号不能为空", true);
            return true;
        }
        if (code != null && TextUtils.isEmpty(code)) {
            HintAlertDialog.showDialog(Register3Activity.this, "验证码不能为空", true);
            return true;
        }
        if (password != null && TextUtils.isEmpty(password)) {
            HintAlertDialog.showDialog(Register3Activity.this, "密码不能为空", true);
            return true;
        }
        if (nickName != null && TextUtils.isEmpty(nickName)) {
            HintAlertDialog.showDialog(Register3Activity.this, "用户名不能为空", true);
            return true;
        }
        // Not tied to any argument, so every caller gets the role check.
        if (!rbTeacher.isChecked() && !rbStudent.isChecked()) {
            HintAlertDialog.showDialog(Register3Activity.this, "没有选择老师或者学生", true);
            return true;
        }
        return false;
    }

    private void registerPhone(String str, String code, String password) {
        // verifyPassword's 6–12 length rule runs before any network call.
        if (!verifyPassword(password)) return;
        verifyCode(str, code, password);
    }

    /**
     * Asks the server to confirm the code. Only a 2xx response whose body reports success goes on
     * to register, and that User carries just the phone and password.
     */
    private void verifyCode(final String phone, String code, final String password) {

        mService.verifyCode(phone, code)
                .enqueue(new Callback<VerifyCodeStatus>() {
                    @Override
                    public void onResponse(Call<VerifyCodeStatus> call, Response<VerifyCodeStatus> response) {
                        if (response.isSuccessful()) {
                            if (response.body().isSuccess()) {
                                User user = new User();
                                user.setPassword(password);
                                user.setPhone(phone);
                                registerUser(user);
                            } else {
                                ToastUtil.getInstance().showToast("验证失败");
                            }
                        } else {
                            ToastUtil.getInstance().showToast("验证失败");
                        }
                    }

                    @Override
                    public void onFailure(Call<VerifyCodeStatus> call, Throwable t) {
                        ToastUtil.getInstance().showToast("验证失败，请检查网络");
                    }
                });
    }

    /**
     * The endpoint is picked by the teacher radio button, and any other state goes to the student
     * endpoint. Both callbacks behave the same. On success they toast and start the login chain
     * through getEncodePassword. A 400 shows the server's phone validation message if one is
     * present and returns without the generic failure toast. Other status codes show "注册失败".
     */
    private void registerUser(User user) {
        if (rbTeacher.isChecked()) {
            mService.registerForTeacher(user).enqueue(new Callback<User>() {
                @Override
                public void onResponse(Call<User> call, Response<User> response) {
                    if (response.isSuccessful()) {
                        ToastUtil.getInstance().showToast("注册成功");
                        getEncodePassword();
                    } else {
                        if (response.code() == 400) {
                            String errorReason = null;
                            // If reading the error body throws, errorReason stays null. Gson
                            // returns null for a null string, so the null check below skips the
                            // toast.
                            try {
                                errorReason = response.errorBody().string();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            RegisterInfo registerInfo = new Gson().fromJson(errorReason, RegisterInfo.class);
                            if (registerInfo != null && registerInfo.getValidation() != null) {
                                String message = registerInfo.getValidation().getPhone();
                                if (!TextUtils.isEmpty(message))
                                    ToastUtil.getInstance().showToast(message);
                            }
                            return;
                        }
                        ToastUtil.getInstance().showToast("注册失败");
                    }
                }

                @Override
                public void onFailure(Call<User> call, Throwable t) {
                    ToastUtil.getInstance().showToast("网络异常，注册失败");
                }
            });
        } else {
            // Mirrors the teacher branch, with the same 400 parsing and the same follow-up on
            // success.
            mService.registerForStudent(user).enqueue(new Callback<User>() {
                @Override
                public void onResponse(Call<User> call, Response<User> response) {
                    if (response.isSuccessful()) {
                        ToastUtil.getInstance().showToast("注册成功");
                        getEncodePassword();
                    } else {
                        if (response.code() == 400) {
                            String errorReason = null;
                            try {
                                errorReason = response.errorBody().string();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            RegisterInfo registerInfo = new Gson().fromJson(errorReason, RegisterInfo.class);
                            if (registerInfo != null && registerInfo.getValidation() != null) {
                                String message = registerInfo.getValidation().getPhone();
                                if (!TextUtils.isEmpty(message))
                                    ToastUtil.getInstance().showToast(message);
                            }
                            return;
                        }

                        ToastUtil.getInstance().showToast("注册失败");
                    }
                }

                @Override
                public void onFailure(Call<User> call, Throwable t) {
                    ToastUtil.getInstance().showToast("网络异常，注册失败");
                }
            });
        }

    }

    /**
     * A non-2xx response or a network failure re-enables the resend button early through
     * sendBtnEnable.
     */
    private void sendCode(String phone) {
        mService.sendCode(phone).enqueue(new Callback<ResponseBody>() {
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
     * Unsubscribing stops the countdown, so later ticks no longer overwrite the label. The button
     * then gets the same look that onCompleted gives it.
     */
    private void sendBtnEnable(String content) {
        clickable = true;
        mSubscribe.unsubscribe();
        mBtnSendVerifyCode.setText(content);
        mBtnSendVerifyCode.setTextColor(Color.parseColor("#FFB2DE80"));
        mBtnSendVerifyCode.setBackgroundResource(R.drawable.shape_register2);

    }


    /**
     * Requires legal characters, then a length of 6 to 12 inclusive. This is narrower than the
     * 6–20 range that enables the button.
     */
    private boolean verifyPassword(String password) {
        if (!StringUtils.validateLegalString(password)) {
            HintAlertDialog.showDialog(Register3Activity.this, "输入的密码格式有误", true);
            return false;
        }
        if (password.length() < 6 || password.length() > 12) {
            HintAlertDialog.showDialog(Register3Activity.this, "密码长度在6~12位之间");
            return false;
        }
        return true;
    }


    /**
     * Checks characters only; the length is left to the field's watcher.
     */
    private boolean verifyNickName(String name) {
        if (!StringUtils.validateLegalString(name)) {
            HintAlertDialog.showDialog(Register3Activity.this, "用户名仅支持字母数字下划线");
            return false;
        } else return true;

    }


    /**
     * A 2xx response stores the config and builds the view. A network failure toasts and closes
     * the screen. A non-2xx response does neither, leaving mVerifyConfig null.
     */
    private void checkVerifyCodeService() {
        mService.verifyConfig().enqueue(new Callback<VerifyConfig>() {
            @Override
            public void onResponse(Call<VerifyConfig> call, Response<VerifyConfig> response) {
                if (response.isSuccessful()) {
                    mVerifyConfig = response.body();
                    initView();
                }
            }

            @Override
            public void onFailure(Call<VerifyConfig> call, Throwable t) {
                ToastUtil.getInstance().showToast("网络异常，请稍后重试");
                finish();
            }
        });

    }

    /**
     * Only the phone type has a case. The untrimmed field text is sent. An empty success body
     * means the number is free: passPhone becomes true and a code is sent. Any non-empty body is
     * treated as the reason it is taken and is shown in a dialog.
     */
    private void VerifyAccount() {
        switch (type) {
            case TYPE_PHONE:
                mService.checkWithPhone(mEtPhoneEmail.getText().toString()).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            String message = null;
                            try {
                                message = response.body().string();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if (!TextUtils.isEmpty(message)) {
                                // Rewrites one known server message into the screen's own wording
                                // before showing it.
                                if (message.contains("手机已经被使用了"))
                                    message = "手机号已经被使用了";
                                HintAlertDialog.showDialog(Register3Activity.this, message);
                                passPhone = false;
                            } else {
                                passPhone = true;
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
                break;
        }
    }


    /**
     * 判断用户角色，先匹配到的角色优先
     *
     * @param roles
     * @return
     */
    String checkRole(List<String> roles) {
        // Scans in list order and returns the first teacher or student match. For example, [OTHER,
        // STUDENT, TEACHER] gives STUDENT. An empty list or no match gives OTHER_USER.
        for (String s : roles) {
            if (s.equals(ConstUtil.TEACHER)) {
                return ConstUtil.TEACHER;
            } else if (s.equals(ConstUtil.STUDENT)) {
                return ConstUtil.STUDENT;
            }
        }
        return ConstUtil.OTHER_USER;
    }

    /**
     * 注册成功后加密用户名和密码，开始单纯登录
     */
    public void getEncodePassword() {
        // Reads the untrimmed account and password texts. The listener hands the user name and
        // encoded password to loadToken, or shows the failure message.
        String userName = mEtPhoneEmail.getText().toString();
        String password = mEtPassword.getText().toString();
        RSAUtil.getRSAKey(Register3Activity.this, userName, password, new RSAUtil.OnEncryptionListener() {
            @Override
            public void onSuccess(String userName, String publicKey, String encodePassword) {
                loadToken(userName, encodePassword);
            }

            @Override
            public void onFailed(String msg) {
                ToastUtil.getInstance().showToast(msg);
            }
        });
    }

    /**
     * 获取授权码，失败或成功
     *
     * @param userName
     * @param encodePassword
     */
    private void loadToken(final String userName, final String encodePassword) {
        // Requests a token with the user name, encoded password and the literal arguments
        // "password" and "rsa".
        ServiceGenerator.createService4Token(Token.class).
                getNewAccessToken(userName, encodePassword, "password", "rsa").enqueue(new Callback<AccessTokenEntity>() {
            @Override
            public void onResponse(Call<AccessTokenEntity> call, Response<AccessTokenEntity> response) {
                Log.i("tokenlog", "response: " + response.toString());

                // Only status 200 counts as success. The token body is saved as JSON together with
                // the user name and the encoded password.
                if (response.code() == 200) {
                    //获取授权码成功
                    Log.d("-->", "obtain auth success!");

                    //保存授权信息，并创建带access token的service
                    String oauth = new Gson().toJson(response.body());
                    SPUtil.put(Register3Activity.this, ConstUtil.SP_ACCESS_TOKEN, oauth);
                    SPUtil.put(Register3Activity.this, ConstUtil.SP_USERNAME, userName);
                    SPUtil.put(Register3Activity.this, ConstUtil.SP_PASSWORD, encodePassword);

                    // This service is built only after the token, user name and encoded password
                    // are saved. It differs from mService, which came from createClientService.
                    final LoginRegisterImpl loginService = ServiceGenerator.createService(LoginRegisterImpl.class, Register3Activity.this);
                    loginService.identify("").enqueue(new Callback<User>() {
                        @Override
                        public void onResponse(Call<User> call, Response<User> response) {
                            if (response.isSuccessful()) {
                                //从服务器端获取当前用户信息并缓存
                                ApplicationUtil.getInstance().setUser(response.body());
                                String user = new Gson().toJson(response.body());
                                SPUtil.put(Register3Activity.this, ConstUtil.SP_USER, user);
                                //判断用户类型
                                List<String> roleList = response.body().getRoles();
                                // A teacher role sets the teacher flag and a student role clears
                                // it. Any other role is stored and flagged as teacher. All three
                                // branches then log in with the same service.
                                if (checkRole(roleList).equals(ConstUtil.TEACHER)) {
                                    //老师用户
                                    ApplicationUtil.getInstance().setTeacher(true);
                                    SPUtil.put(Register3Activity.this, ConstUtil.SP_USER_ROLE, ConstUtil.TEACHER);
                                    login(loginService, response.body());

                                } else if (checkRole(roleList).equals(ConstUtil.STUDENT)) {
                                    //学生用户
                                    ApplicationUtil.getInstance().setTeacher(false);
                                    SPUtil.put(Register3Activity.this, ConstUtil.SP_USER_ROLE, ConstUtil.STUDENT);
                                    login(loginService, response.body());

                                } else {
                                    //其他类型用户按老师处理
                                    ApplicationUtil.getInstance().setTeacher(true);
                                    SPUtil.put(Register3Activity.this, ConstUtil.SP_USER_ROLE, ConstUtil.TEACHER);
                                    login(loginService, response.body());

                                }
                            } else {
                                try {
                                    LogUtils.d("response", response.errorBody().string());
                                    Toast.makeText(Register3Activity.this, R.string.check_user_status_error, Toast.LENGTH_LONG).show();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                        }

                        @Override
                        public void onFailure(Call<User> call, Throwable t) {
                            Toast.makeText(Register3Activity.this, R.string.check_user_status_error, Toast.LENGTH_LONG).show();
                        }
                    });
                } else {
                    //获取授权码失败
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A 400 here is shown as a wrong user name or password; any other
                            // status code is shown as its number.
                            if (response.code() == 400) {
                                Toast.makeText(Register3Activity.this, "用户名或密码错误！", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(Register3Activity.this, String.valueOf(response.code()), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<AccessTokenEntity> call, Throwable t) {
                // One exact host-resolution failure message is shown as "network not connected";
                // any other failure message is shown as is.
                if ("Unable to resolve host \"www.reading-app.example\": No address associated with hostname".equals(t.getMessage()))
                    Toast.makeText(Register3Activity.this, "网络未连接！", Toast.LENGTH_LONG).show();
                else {
                    Toast.makeText(Register3Activity.this, t.getMessage(), Toast.LENGTH_LONG).show();
                    Log.d("LoginActivity", t.toString());
                }
            }
        });
    }


    /**
     * 登录服务器
     *
     * @param impl
     * @param user
     */
    void login(final LoginRegisterImpl impl, final User user) {
        // Push is resumed before the login call. Only 204 counts as success, and any other code is
        // shown as a toast.
        JPushInterface.resumePush(this);
        impl.login("").enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.code() == 204) {
                    Log.d("-->", "login success!" + user.getId());
                    // saveUserData runs before navigation, so the remembered-account list already
                    // includes this account.
                    saveUserData();
                    // MainActivity is started first and ImproveInformationActivity second, so the
                    // latter opens above it. This activity is not finished here.
                    startActivity(new Intent(Register3Activity.this, MainActivity.class));
                    ImproveInformationActivity.start(Register3Activity.this);

                    // The push alias is set to the server's user id only after a successful login.
                    JPushInterface.setAlias(Register3Activity.this, user.getId(), new TagAliasCallback() {
                        @Override
                        public void gotResult(int i, String s, Set<String> set) {
                            Log.d("Jpush", "code:" + String.valueOf(i));
                            if (i == 0)
                                Log.d("test", "setting alias success！");
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(Register3Activity.this, String.valueOf(response.code()), Toast.LENGTH_LONG).show();
                            try {
                                Log.d("-->", response.errorBody().string() + ":" + String.valueOf(response.code()));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(Register3Activity.this, t.getMessage(), Toast.LENGTH_LONG).show();
                        Log.d("-->", String.valueOf(t.getMessage()));
                    }
                });
            }
        });
    }

    /**
     * The remembered list keeps the plain trimmed password from the field, while SP_PASSWORD holds
     * the encoded one.
     */
    private void saveUserData() {
        String username = mEtPhoneEmail.getText().toString().trim();
        String password = mEtPassword.getText().toString().trim();
        //查询是否有相同的username

        //添加SP便于切换
        UserPass userPass = null;
        // If the same user name appears more than once, the last match is the one removed.
        for (UserPass um : users)
            if (username.equals(um.getUsername())) {
                userPass = um;
            }

        if (userPass != null) {
            users.remove(userPass);
        }

        //添加记忆密码标志位
        UserPass newUserData = new UserPass();
        newUserData.setUsername(username);
        SPUtil.put(Register3Activity.this, ConstUtil.SP_REMEMBER_PASSOWRD, true);
        newUserData.setPassword(password);
        // Most recent first. Example: [a, b, c] with b registering becomes [b, a, c]; with d
        // registering it becomes [d, a, b, c] and is then cut to three.
        users.add(0, newUserData);

        if (users.size() > 3) {
            // Keeps the first three entries, so the oldest account drops off.
            users = users.subList(0, 3);
        }
        String data = new Gson().toJson(users);
        SPUtil.put(Register3Activity.this, ConstUtil.SP_LIST_USER, data);
    }

    private List<UserPass> getUsers() {
        // Defaults to "" when nothing is stored, which yields an empty, modifiable ArrayList.
        String data = (String) SPUtil.get(Register3Activity.this, ConstUtil.SP_LIST_USER, "");
        List<UserPass> users = new ArrayList<>();
        if (!StringUtil.isEmpty(data)) {
            Type type = new TypeToken<List<UserPass>>() {
            }.getType();
            // The list Gson builds from the stored JSON is what saveUserData later removes from
            // and inserts into.
            users = new Gson().fromJson(data, type);
        }
        return users;
    }

}
