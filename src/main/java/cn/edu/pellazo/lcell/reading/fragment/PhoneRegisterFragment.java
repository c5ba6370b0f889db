/*
 * Runs a phone-number sign-up form whose three text watchers record whether the phone, nickname
 * and password fields are non-empty, and post a RegisterEvent on each change saying whether all
 * three are filled. On focus loss, the password field checks length and the phone field checks
 * format and then asks the server about the number, toasting any non-empty reply. register() shows
 * a loading dialog and repeats the local checks. It then asks the server about the phone and, only
 * on an empty reply body, submits the user and opens LoginActivity on success. mLoginRegister
 * stays null until saveClientToken's client-credentials request succeeds; server calls made before
 * then toast a network error and request a token again.
 */
package cn.edu.pellazo.lcell.reading.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.edu.pellazo.lcell.reading.LoginActivity;
import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.Register2Activity;
import cn.edu.pellazo.lcell.reading.api.service.LoginRegisterImpl;
import cn.edu.pellazo.lcell.reading.api.service.Token;
import cn.edu.pellazo.lcell.reading.entity.AccessTokenEntity;
import cn.edu.pellazo.lcell.reading.entity.back.User;
import cn.edu.pellazo.lcell.reading.entity.event.RegisterEvent;
import cn.edu.pellazo.lcell.reading.util.ConstUtil;
import cn.edu.pellazo.lcell.reading.util.RegisterCheckInterface;
import cn.edu.pellazo.lcell.reading.util.SPUtil;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;
import cn.edu.pellazo.lcell.reading.view.LoadingDialog;

import com.gallelio.api.ServiceGenerator;
import com.google.gson.Gson;
import com.scottyab.showhidepasswordedittext.ShowHidePasswordEditText;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PhoneRegisterFragment extends Fragment implements RegisterCheckInterface {

    EditText mPhoneNumberEt;
    EditText mIdentifyEt;
    EditText mUserNameEt;
    ShowHidePasswordEditText mPassWordEt;

    LoadingDialog mDialog;
    /**
     * Each ...IsChecked flag only records that its field is non-empty; format and length rules are
     * applied separately by checkAccount and checkPassWord.
     */
    private boolean mPassWordIsChecked;
    private boolean mNumIsChecked;
    /**
     * Null until saveClientToken gets a successful response; both server checks test it and, when
     * null, toast and call saveClientToken again instead of sending.
     */
    private LoginRegisterImpl mLoginRegister;
    private boolean mNameIsChecked;
    /**
     * Mirrors onHiddenChanged so the password focus listener can skip validation toasts while this
     * fragment is hidden.
     */
    private boolean mIsHidden;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_phone_register, container, false);
        initView(view);
        // A token request starts every time the view is created, so mLoginRegister is usually set
        // by the time the user leaves the phone field.
        saveClientToken();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mIsHidden = hidden;
    }

    private void initView(View view) {
        mPhoneNumberEt = (EditText) view.findViewById(R.id.et_phone_number);
        mIdentifyEt = (EditText) view.findViewById(R.id.et_identify);
        mUserNameEt = (EditText) view.findViewById(R.id.et_username);
        mPassWordEt = (ShowHidePasswordEditText) view.findViewById(R.id.et_password);

        mPassWordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the whole field text rather than the edit, then posts an event on every
                // keystroke so the register button follows the current state of all three fields.
                mPassWordIsChecked = !TextUtils.isEmpty(mPassWordEt.getText().toString());
                checkRegister();
            }
        });
        // 失去焦点验证密码格式
        mPassWordEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The cast requires the host to be a Register2Activity; when its isStop() is true,
                // no validation runs on focus loss.
                if (!hasFocus && !((Register2Activity) getActivity()).isStop()) {
                    if (getUserVisibleHint() && !mIsHidden) {
                        if (mPassWordIsChecked) {
                            // The boolean result is ignored; the only effect here is
                            // checkPassWord's toast when the length is outside 6 to 12.
                            checkPassWord(mPassWordEt.getText().toString());
                        }
                    }
                }
            }
        });

        mUserNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mNameIsChecked = !TextUtils.isEmpty(mUserNameEt.getText().toString());
                checkRegister();
            }
        });

        mPhoneNumberEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mNumIsChecked = !TextUtils.isEmpty(mPhoneNumberEt.getText().toString());
                checkRegister();
            }
        });

        // 失去焦点时验证手机号格式
        mPhoneNumberEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus && getUserVisibleHint()) {
                    if (!((Register2Activity) getActivity()).isStop()) {
                        // mNumIsChecked is tested first, so an empty phone field produces no
                        // toast; checkAccount shows its own toast when the format is wrong.
                        if (mNumIsChecked && checkAccount(mPhoneNumberEt.getText().toString())) {
                            if (mLoginRegister != null) {
                                mLoginRegister.checkWithPhone(mPhoneNumberEt.getText().toString())
                                        .enqueue(new Callback<ResponseBody>() {
                                            @Override
                                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                                if (response.isSuccessful()) {
                                                    String body = null;
                                                    try {
                                                        body = response.body().string();
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    }
                                                    // The server's reply text is shown as-is; an empty
                                                    // body shows nothing, and register() treats that
                                                    // same empty body as permission to proceed.
                                                    if (!TextUtils.isEmpty(body)) {
                                                        ToastUtil.getInstance().showToast(body);
                                                    }
                                                } else {
                                                    ToastUtil.getInstance().showToast("网络异常：" + response.code());
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                                ToastUtil.getInstance().showToast("检查用户失败");
                                            }
                                        });
                            } else {
                                ToastUtil.getInstance().showToast("网络环境异常！");
                                // Retries the token so a later focus change or register() can
                                // reach the server.
                                saveClientToken();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 验证手机号
     *
     * @param phoneNum
     */
    @Override
    public boolean checkAccount(String phoneNum) {
        // For example, "13800138000" (11 digits) returns true, "1380013800" (10 chars) shows the
        // length toast, and "1380013800a" shows the format toast at index 10. Character.isDigit
        // also accepts non-ASCII Unicode digits.
        if (phoneNum.length() == 11) {
            for (int i = 0; i < 11; i++) {
                if (!Character.isDigit(phoneNum.charAt(i))) {
                    ToastUtil.getInstance().showToast("手机号格式错误！");
                    return false;
                }
            }
            return true;
        } else {
            ToastUtil.getInstance().showToast("手机号长度错误");
            return false;
        }
    }

    /**
     * 验证密码
     *
     * @param passWord
     */
    @Override
    public boolean checkPassWord(String passWord) {
        // Bounds are inclusive: 6 and 12 characters pass, while 5 or 13 fail with the toast.
        if (!TextUtils.isEmpty(passWord) && passWord.length() >= 6 && passWord.length() <= 12) {
            return true;
        } else {
            ToastUtil.getInstance().showToast("请输入6-12位密码！");
            return false;
        }
    }

    /**
     * 注册按钮是否可点击
     */
    @Override
    public boolean checkRegister() {
        // Register type 0 marks this phone form in the event. An event is posted for both outcomes
        // so the listener can disable the button again when a field is cleared.
        RegisterEvent event = new RegisterEvent();
        event.setRegisterType(0);
        if (mPassWordIsChecked && mNumIsChecked && mNameIsChecked) {
            event.setPassChecked(true);
            EventBus.getDefault().post(event);
            return true;
        }
        event.setPassChecked(false);
        EventBus.getDefault().post(event);
        return false;
    }

    @Override
    public void register() {
        // The dialog is shown before any check, so every exit below either dismisses it or hands
        // off to registerForUser, whose callbacks dismiss it.
        showDialog();
        if (mNumIsChecked && mNameIsChecked && mPassWordIsChecked) { // 按钮可点击
            // checkPassWord runs only if the phone passes, so at most one format toast appears.
            if (checkAccount(mPhoneNumberEt.getText().toString()) && checkPassWord(mPassWordEt.getText().toString())) {
                if (mLoginRegister != null) {
                    mLoginRegister.checkWithPhone(mPhoneNumberEt.getText().toString())
                            .enqueue(new Callback<ResponseBody>() {
                                @Override
                                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                    if (response.isSuccessful()) {

                                        String body = null;
                                        try {
                                            // If reading the body fails, registration stops here
                                            // rather than treating the unread body as empty.
                                            body = response.body().string();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            ToastUtil.getInstance().showToast("检查用户失败");
                                            mDialog.dismiss();
                                            return;
                                        }
                                        // A non-empty body stops registration with that text as
                                        // the message; only an empty body leads to
                                        // registerForUser.
                                        if (!TextUtils.isEmpty(body)) {
                                            ToastUtil.getInstance().showToast(body);
                                            mDialog.dismiss();
                                        } else {
                                            registerForUser();
                                        }
                                    } else {
                                        ToastUtil.getInstance().showToast("网络错误:" + response.code());
                                        mDialog.dismiss();
                                    }
                                }

                                @Override
                                public void onFailure(Call<ResponseBody> call, Throwable t) {
                                    ToastUtil.getInstance().showToast("检查用户失败");
                                    mDialog.dismiss();
                                }
                            });
                } else {
                    ToastUtil.getInstance().showToast("网络环境异常！");
                    saveClientToken();
                    mDialog.dismiss();
                }
            } else {
                mDialog.dismiss();
            }
        } else {
            mDialog.dismiss();
        }
    }

    // 注册
    private void registerForUser() {
        mLoginRegister = ServiceGenerator.createClientService(LoginRegisterImpl.class, getActivity());
        // Submits the User built from the phone, nickname and password fields as they read at this
        // moment.
        mLoginRegister.registerForTeacher(initUser()).enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                if (response.isSuccessful()) { // 注册成功
                    ToastUtil.getInstance().showToast("恭喜您，注册成功！！");
                    // On success, LoginActivity is started on top, and the dialog is still
                    // dismissed below.
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    try {
                        ToastUtil.getInstance().showToast
                                ("对不起，注册失败：" + (response.code() == 400 ? "用户名已存在!" : response.errorBody().string()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                mDialog.dismiss();
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                String message = t.getMessage();
                // A null throwable message falls back to a fixed text so the toast never ends in
                // "null".
                if (message == null) {
                    message = "用户名不合法";
                }
                ToastUtil.getInstance().showToast("对不起，注册失败：" + message);
                mDialog.dismiss();
            }
        });
    }

    /**
     * 初始化注册用户
     */
    private User initUser() {
        User user = new User();
        user.setPhone(mPhoneNumberEt.getText().toString());
        user.setNickname(mUserNameEt.getText().toString());
        user.setPassword(mPassWordEt.getText().toString());
        return user;
    }

    private void showDialog() {
        // A new dialog is built on each register() call, and mDialog points at the latest one,
        // which the callbacks dismiss.
        mDialog = new LoadingDialog.Builder(getActivity()).create("正在注册");
        mDialog.show();
    }

    private void saveClientToken() {
        // Requests a token with the client_credentials grant. On success, the token is serialized
        // to JSON and stored under SP_CLIENT_TOKEN before the login/register service is created.
        // On failure nothing happens, so mLoginRegister stays as it was.
        ServiceGenerator.createService4Token(Token.class)
                .getClientToken("client_credentials")
                .enqueue(new Callback<AccessTokenEntity>() {
                    @Override
                    public void onResponse(Call<AccessTokenEntity> call, Response<AccessTokenEntity> response) {

                        if (response.isSuccessful()) {
                            Gson gson = new Gson();
                            String json = gson.toJson(response.body());
                            SPUtil.put(getActivity(), ConstUtil.SP_CLIENT_TOKEN, json);
                            mLoginRegister = ServiceGenerator.createClientService(LoginRegisterImpl.class, getActivity());
                        }
                    }

                    @Override
                    public void onFailure(Call<AccessTokenEntity> call, Throwable t) {
                    }
                });
    }
}
