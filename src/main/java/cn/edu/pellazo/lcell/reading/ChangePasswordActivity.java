/*
 * Lets a user set a new password for an account. The first password field is rescored for strength
 * on every edit, which redraws a two-segment strength bar, and the submit button is refused below
 * a score of 50. Past that gate, Register checks the length and that the confirmation matches,
 * then initData posts the account field's text and the new password through a Retrofit call. On
 * HTTP 200 the activity returns result code 100 with the new password in a "pass" extra and
 * finishes; other codes and failures only show a toast.
 */
package cn.edu.pellazo.lcell.reading;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.pellazo.lcell.reading.api.service.LoginRegisterImpl;
import cn.edu.pellazo.lcell.reading.util.StringUtils;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;

import com.gallelio.api.ServiceGenerator;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView returnPass;
    private LoginRegisterImpl mService;
    /**
     * Account passed in the "user" extra at launch, used only to prefill etUser.
     */
    private String user;
    private TextView title;
    private EditText etUser, etPassword, etPasswordAgain;
    private ImageView ivPasswordEye, ivPasswordAgainEye;
    private Button btnRegister;
    private RelativeLayout rlEdit;
    private LinearLayout passwordhint, passwordLayout, passwordLayout2;
    private View passView1, passView2;
    private TextView passView11, passView22;
    /**
     * Strength score last computed by Password from the first password field; onClick refuses
     * submission while it is below 50.
     */
    int score;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        user = getIntent().getStringExtra("user");
        initView();
    }

    private void initData() {
        // Reads the account from the on-screen field, not the user field, so an edited account
        // name is what gets sent.
        String user = etUser.getText().toString();
        // Final so the callback can put it into the result extra.
        final String pass = etPassword.getText().toString();
        Log.i("TAGuser", "initData: " + user);
        Call<ResponseBody> call = ServiceGenerator.createService(LoginRegisterImpl.class, this).PostPassword(user, pass);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only the status code decides the outcome; the response body is never read.
                if (response.code() == 200) {
                    ToastUtil.getInstance().showToast("修改成功");
                    // Reuses the launching intent as the result data, so its original extras,
                    // including "user", go back alongside "pass" with result code 100.
                    Intent intent = getIntent();
                    intent.putExtra("pass",pass);
                    setResult(100,intent);
                    ChangePasswordActivity.this.finish();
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
                // Network or conversion failures get the same toast as an unexpected status code.
                Log.e("TAGuser", "onFailure: ", t);
                ToastUtil.getInstance().showToast("修改失败!");
            }
        });
    }


    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        title = findViewById(R.id.title);
        rlEdit = findViewById(R.id.rl_edit);
        etUser = findViewById(R.id.et_user);
        etPassword = findViewById(R.id.et_password);
        passwordhint = findViewById(R.id.passwordhint);
        // Rescoring after each edit keeps score in step with the field, so the gate in onClick
        // reflects the current text.
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                Password(s);
            }
        });
        etPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The rule hint is visible only while the first password field has focus.
                if (hasFocus) {
                    passwordhint.setVisibility(View.VISIBLE);
                } else {
                    passwordhint.setVisibility(View.GONE);
                }
            }
        });
        ivPasswordEye = findViewById(R.id.iv_password_eye);
        ivPasswordEye.setOnClickListener(this);
        passwordLayout = findViewById(R.id.passwordLayout);
        passView1 = findViewById(R.id.passwordView1);
        passView2 = findViewById(R.id.passwordView2);
        passwordLayout2 = findViewById(R.id.passwordLayout2);
        passView11 = findViewById(R.id.passwordView11);
        passView22 = findViewById(R.id.passwordView22);
        etPasswordAgain = findViewById(R.id.et_password_again);
        ivPasswordAgainEye = findViewById(R.id.iv_password_again_eye);
        ivPasswordAgainEye.setOnClickListener(this);
        btnRegister = findViewById(R.id.btn_register);
        btnRegister.setOnClickListener(this);
        etUser.setText(user);
        returnPass = findViewById(R.id.return_pass);
        returnPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangePasswordActivity.this.finish();
            }
        });

        etPassword.setTypeface(Typeface.DEFAULT);
        etPasswordAgain.setTypeface(Typeface.DEFAULT);

        // Masking uses the shared PasswordTransformationMethod instance because changeEditext
        // detects the masked state by comparing against that same instance.
        etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        etPasswordAgain.setTransformationMethod(PasswordTransformationMethod.getInstance());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_password_eye:
                changeEditext(etPassword);
                break;
            case R.id.iv_password_again_eye:
                changeEditext(etPasswordAgain);
                break;
            case R.id.btn_register:
                // The strength gate runs before Register, so a weak password never reaches the
                // length or match checks.
                if (score < 50) {
                    Toast.makeText(ChangePasswordActivity.this, "密码不符合规则", Toast.LENGTH_SHORT).show();
                } else {
                    Register();
                }
                break;
        }
    }

    private void Register() {
        String password = etPassword.getText().toString();
        String password2 = etPasswordAgain.getText().toString();
        // Checks run in order and stop at the first failure, each with its own toast; accepted
        // length is 6 to 20 inclusive.
        if ((StringUtils.isNullOrEmpty(password)) || password.length() < 6) {
            ToastUtil.getInstance().showToast("请输入不少于6位的密码");
            return;
        }
        if (password.length() > 20) {
            ToastUtil.getInstance().showToast("请输入小于20位密码");
            return;
        }

        if (StringUtils.isNullOrEmpty(password2)) {
            ToastUtil.getInstance().showToast("请输入确认密码");
            return;
        }
        // Exact, case-sensitive comparison of the two fields.
        if (!password.equals(password2)) {
            ToastUtil.getInstance().showToast("两次输入密码不一致，请重新输入");
            return;
        }
        initData();
    }


    private void changeEditext(EditText editText) {
        TransformationMethod method = editText.getTransformationMethod();
        // Any transformation other than the shared masking instance, including none, counts as
        // visible, so the next tap masks the field.
        if (PasswordTransformationMethod.getInstance().equals(method)) {
            //显示密码
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            //隐藏密码
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }


    @SuppressLint("ResourceAsColor")
    public void Password(Editable s) {
        // Score is reset first, so text shorter than 6 or longer than 20 leaves it at 0 and leaves
        // the bar styling as it was last set.
        score = 0;
        if (s.length() >= 6 && s.length() <= 20) {
            // 字符总量的得分
            if (s.length() >= 8) {
                // Length points: 8 or more characters give 25, while 6 or 7 give 10.
                score += 25;
            } else {
                score += 10;
            }
            // 判断数字，字母，符合的数量
            int digNum = 0;
            int lowNum = 0;
            int upNum = 0;
            int symNum = 0;
            int letNum = 0;
            // Each character is counted as an ASCII digit, lowercase letter or uppercase letter;
            // anything else is left for the symbol count.
            for (int i = 0; i < s.length(); i++) {
                char item = s.charAt(i);
                if (item >= '0' && item <= '9') {
                    digNum++;
                } else {
                    if ((item >= 'a') && (item <= 'z')) {

                        lowNum++;
                    } else {
                        if ((item >= 'A') && (item <= 'Z')) {

                            upNum++;
                        }
                    }
                }
            }
            // Letter bonus: none without letters, 20 when the text is all letters, 20 for upper
            // and lower case mixed with other characters, and 10 when only one case appears
            // alongside digits or symbols.
            letNum = lowNum + upNum;
            // everything that is neither a digit nor an ASCII letter counts as a symbol
            symNum = s.length() - digNum - letNum;
            // 字母的额外奖励
            if (letNum == 0) {
                score += 0;
            } else if (s.length() == letNum) {
                score += 20;
            } else if (s.length() == upNum || s.length() == lowNum) {
                score += 10;
            } else if ((upNum != 0 || lowNum == 0) && (lowNum != 0 || upNum == 0)) {
                if (letNum != 0) {
                    score += 20;
                }
            } else {
                score += 10;
            }
            // 数字的额外奖励
            if (s.length() == digNum || digNum == 0) {
                score += 0;
            }
            // Digit bonus: 3 or more digits give 20, exactly one gives 10, and two or none give
            // nothing.
            if (digNum >= 3) {
                score += 20;
            }
            if (digNum == 1) {
                score += 10;
            }
            // 字符的额外奖励
            if (s.length() == symNum || symNum == 0) {
                score += 0;
            }
            // Symbol bonus: two or more symbols give 25, exactly one gives 10.
            if (symNum > 1) {
                score += 25;
            }
            if (symNum == 1) {
                score += 10;
            }
            // 组合字母，数字，符号的额外奖励
            if ((upNum != 0) && (lowNum != 0) && (digNum != 0) && (symNum != 0)) {
                // Combination bonus: 5 when uppercase, lowercase, digit and symbol all appear.
                // With no uppercase and one of lowercase, digit or symbol missing, it is 2 if
                // letters and digits are both present and otherwise 0. Every other case gets 3.
                score += 5;
            } else if (upNum == 0 && (lowNum == 0 || digNum == 0 || symNum == 0)) {
                if ((letNum != 0) && (digNum != 0)) {
                    score += 2;
                }
            } else {
                score += 3;
            }
            // Below 50 both segments use the gay_cc styling. From 50 to 69 only the first segment
            // and its label switch to gay_FF. At 70 and up the second segment also gets
            // shape_view_strong and its label green_8f. For example, "abc12345" scores 25 for
            // length 8, 10 for lowercase only, 20 for five digits, 0 for symbols and 2 for letters
            // plus digits, so 57 lands in the middle band. "abcdef" scores 10 + 20 = 30 and is
            // refused.
            if (score > 0 && score < 50) {
                passView1.setBackgroundColor(getResources().getColor(R.color.gay_cc));
                passView11.setTextColor(getResources().getColor(R.color.gay_cc));
                passView22.setTextColor(getResources().getColor(R.color.gay_cc));
                passView2.setBackgroundResource(R.drawable.shape_view_strong_cc);
            } else if (score >= 50 && score < 70) {
                passView1.setBackgroundColor(getResources().getColor(R.color.gay_FF));
                passView11.setTextColor(getResources().getColor(R.color.gay_FF));
                passView2.setBackgroundResource(R.drawable.shape_view_strong_cc);
                passView22.setTextColor(getResources().getColor(R.color.gay_cc));
            } else if (score >= 70) {
                passView1.setBackgroundColor(getResources().getColor(R.color.gay_FF));
                passView11.setTextColor(getResources().getColor(R.color.gay_FF));
                passView2.setBackgroundResource(R.drawable.shape_view_strong);
                passView22.setTextColor(getResources().getColor(R.color.green_8f));
            }
        }
    }

}
