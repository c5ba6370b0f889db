/*
 * Signs a user in with a username and password. The password may be typed, taken from a remembered
 * list of up to three accounts, or obtained through the HeEduApi service. Each login path ends in
 * startLogin, which runs a strictly ordered chain of asynchronous calls: RSA encryption of the
 * password, a token request, an identity lookup that sets the teacher or student role, and a final
 * login call. Only when that last call answers 204 is the account remembered, auto-login turned on
 * and MainActivity started. The He path first turns a client token or authorization code into an
 * He access token, He user info and a platform account, and then joins the same chain. Results are
 * shared through SPUtil preferences and the ApplicationUtil singleton.
 */
package cn.edu.pellazo.lcell.reading;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.pellazo.lcell.reading.activity.me.ChoiceRoleAty;
import cn.edu.pellazo.lcell.reading.api.SimpleRetrofitHelper;
import cn.edu.pellazo.lcell.reading.api.service.HeEduApi;
import cn.edu.pellazo.lcell.reading.api.service.LoginRegisterImpl;
import cn.edu.pellazo.lcell.reading.api.service.Token;
import cn.edu.pellazo.lcell.reading.entity.AccessTokenEntity;
import cn.edu.pellazo.lcell.reading.entity.UserPass;
import cn.edu.pellazo.lcell.reading.entity.back.User;
import cn.edu.pellazo.lcell.reading.entity.bean.HeUser;
import cn.edu.pellazo.lcell.reading.entity.bean.HeUserBack;
import cn.edu.pellazo.lcell.reading.util.ApplicationUtil;
import cn.edu.pellazo.lcell.reading.util.ConstUtil;
import cn.edu.pellazo.lcell.reading.util.RSAUtil;
import cn.edu.pellazo.lcell.reading.util.SPUtil;
import cn.edu.pellazo.lcell.reading.util.StringUtils;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;
import cn.edu.pellazo.lcell.reading.util.Utils;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.gallelio.api.ServiceGenerator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 账号密码登录：记住的账号（最多3个）、RSA加密密码、获取token、me、yueyeya/login，成功后进入主页
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = LoginActivity.class.getSimpleName();
    // 和教育开放平台（LoginHeEduActivity 的授权页同一应用）：地址和回调见 ServiceGenerator.getHeUrl / getHeCallback
    private static final String HE_CLIENT_ID = "YOUR_CLIENT_ID";
    /**
     * Used only in loadHeToken's code-for-token exchange, sent together with HE_CLIENT_ID;
     * loadHeCode sends the id alone.
     */
    private static final String HE_CLIENT_SECRET = "YOUR_CLIENT_SECRET";

    EditText etUserName;
    EditText etPassword;
    ImageView ivUsers;
    ImageView ivPasswordEye;
    ListView lvUsers;
    Button btnLogin;
    /**
     * Remembered accounts read from SP_LIST_USER by initUsers, most recent first, and empty when
     * nothing is stored; onItemClick and the auto-login check index into it.
     */
    private List<UserPass> users;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        StatusBarUtil.setDarkMode(this, R.color.white, 1);
        etUserName = (EditText) findViewById(R.id.et_login_username);
        etPassword = (EditText) findViewById(R.id.et_login_password);
        ivUsers = (ImageView) findViewById(R.id.iv_login_users);
        ivPasswordEye = (ImageView) findViewById(R.id.iv_login_password);
        lvUsers = (ListView) findViewById(R.id.lv_login_users);
        btnLogin = (Button) findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(this);
        ivUsers.setOnClickListener(this);
        ivPasswordEye.setOnClickListener(this);
        findViewById(R.id.tv_login_register).setOnClickListener(this);
        findViewById(R.id.tv_login_forget).setOnClickListener(this);
        findViewById(R.id.tv_login_he_edu).setOnClickListener(this);
        findViewById(R.id.tv_login_visitor).setOnClickListener(this);
        findViewById(R.id.tv_login_user).setOnClickListener(this);
        findViewById(R.id.tv_login_private).setOnClickListener(this);
        // Runs before the SSO and auto-login checks so that users is loaded before the auto-login
        // check reads it.
        initUsers();

        //从和教育客户端启动时带来的token：单点登录
        String heToken = getIntent().getStringExtra("token");
        // A token extra means the He client started this screen; returning here skips auto-login
        // so only the He flow runs.
        if (!TextUtils.isEmpty(heToken)) {
            loadHeCode(heToken);
            return;
        }
        //注销账号后（CancellationActivity 带 cancell=1）不再自动登录
        if (getIntent().getIntExtra("cancell", 0) == 1) {
            // Written before the flag is read just below, so this launch does not auto-login, and
            // later launches do not either until a successful login sets it back to true.
            SPUtil.put(this, ConstUtil.SP_AUTO_LOGIN, false);
        }
        //自动登录：上次登录成功且记住了密码
        boolean autoLogin = (boolean) SPUtil.get(this, ConstUtil.SP_AUTO_LOGIN, false);
        // Uses only the most recent account, and only if a password was saved for it; fromHe is
        // false here even if the account first came through He.
        if (autoLogin && !users.isEmpty() && !TextUtils.isEmpty(users.get(0).getPassword())) {
            startLogin(users.get(0).getUsername(), users.get(0).getPassword(), false);
        }
    }

    /**
     * 记住的账号：填入最近一个，箭头展开列表可切换
     */
    private void initUsers() {
        users = getUsers(this);
        if (users.isEmpty()) {
            return;
        }
        // Fills the fields with the most recent account; the arrow that opens the list is shown
        // only when there is at least one account.
        fillUser(users.get(0));
        ivUsers.setVisibility(View.VISIBLE);
        List<String> names = new ArrayList<>();
        for (UserPass userPass : users) {
            names.add(userPass.getUsername());
        }
        // names is built in the same order as users, so a list position is also the index into
        // users used by onItemClick.
        lvUsers.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        lvUsers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                fillUser(users.get(position));
                lvUsers.setVisibility(View.GONE);
            }
        });
    }

    private void fillUser(UserPass userPass) {
        etUserName.setText(userPass.getUsername());
        // The password is filled only while the remember flag is set; saveUserData sets it to true
        // after every successful login.
        boolean remember = (boolean) SPUtil.get(this, ConstUtil.SP_REMEMBER_PASSOWRD, false);
        etPassword.setText(remember ? userPass.getPassword() : "");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                String userName = etUserName.getText().toString().trim();
                String password = etPassword.getText().toString().trim();
                // Both fields are trimmed first, so input made only of spaces counts as empty and
                // no request is sent.
                if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
                    ToastUtil.getInstance().showToast(getString(R.string.start_input_empty));
                    return;
                }
                startLogin(userName, password, false);
                break;
            case R.id.iv_login_users:
                lvUsers.setVisibility(lvUsers.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.iv_login_password:
                // Switches between masked and plain text by comparing the current method with the
                // shared PasswordTransformationMethod instance.
                if (PasswordTransformationMethod.getInstance().equals(etPassword.getTransformationMethod()))
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                else
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                break;
            case R.id.tv_login_register:
                Register3Activity.start(this, null);
                break;
            case R.id.tv_login_forget:
                PasswordRetrieval2Activity.start(this);
                break;
            case R.id.tv_login_he_edu:
                LoginHeEduActivity.startAction(this);
                break;
            case R.id.tv_login_visitor:
                startActivity(new Intent(this, ChoiceRoleAty.class));
                break;
            case R.id.tv_login_user:
                UserPrivateActivity.startIntent(this, UserPrivateActivity.USER);
                break;
            case R.id.tv_login_private:
                UserPrivateActivity.startIntent(this, UserPrivateActivity.PRIVATE);
                break;
        }
    }

    /**
     * 账号密码登录；fromHe 表示账号来自和教育
     */
    private void startLogin(String userName, String passWord, boolean fromHe) {
        // Written before any network call, so these two flags keep their new values even if a
        // later step in the chain fails.
        SPUtil.put(this, ConstUtil.LOGIN_TYPE, ConstUtil.LOGIN_TYPE_LOCAL);
        SPUtil.put(this, ConstUtil.LOGIN_USER_FROM_HE, fromHe);
        getEncodePassword(userName, passWord);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only requestCode 1 with RESULT_OK; the authorization code arrives under
        // LoginHeEduActivity.PARAM_CODE and joins the He flow at the token exchange.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            loadHeToken(data.getStringExtra(LoginHeEduActivity.PARAM_CODE));
        }
    }

    /**
     * 和教育单点登录：用客户端的token取授权码，授权码在回调地址的 code 参数里
     */
    private void loadHeCode(String heToken) {
        // No He access token exists yet at this step, so the helper gets an empty one.
        HeEduApi heEduApi = SimpleRetrofitHelper.createApi(HeEduApi.class, ServiceGenerator.getHeUrl(), this, "");
        heEduApi.getHeCode(HE_CLIENT_ID, ServiceGenerator.getHeCallback(), heToken).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only the presence of a code query parameter decides success. It is read from the
                // request behind the final raw response, which is the last URL reached after any
                // redirects that were followed.
                String code = response.raw().request().url().queryParameter("code");
                if (!TextUtils.isEmpty(code)) {
                    loadHeToken(code);
                } else {
                    ToastUtil.getInstance().showToast(getString(R.string.start_he_fail));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ToastUtil.getInstance().showToast(getString(R.string.start_he_fail));
            }
        });
    }

    /**
     * 和教育登录：授权码换token -> 和教育用户信息 -> 换成本平台账号(users/social) -> 账号密码登录
     */
    private void loadHeToken(String code) {
        HeEduApi heEduApi = SimpleRetrofitHelper.createApi(HeEduApi.class, ServiceGenerator.getHeUrl(), this, "");
        // Exchanges the authorization code, the client id and secret, and the same callback
        // address for an He access token.
        heEduApi.getHeToken(code, HE_CLIENT_ID, HE_CLIENT_SECRET, ServiceGenerator.getHeCallback()).enqueue(new Callback<AccessTokenEntity>() {
            @Override
            public void onResponse(Call<AccessTokenEntity> call, Response<AccessTokenEntity> response) {
                if (response.isSuccessful() && response.body() != null) {
                    loadHeUser(response.body());
                } else {
                    ToastUtil.getInstance().showToast(getString(R.string.start_he_fail));
                }
            }

            @Override
            public void onFailure(Call<AccessTokenEntity> call, Throwable t) {
                ToastUtil.getInstance().showToast(getString(R.string.start_he_fail));
            }
        });
    }

    private void loadHeUser(final AccessTokenEntity heToken) {
        // The access token is given both to the helper and as the call's own parameter.
        HeEduApi heEduApi = SimpleRetrofitHelper.createApi(HeEduApi.class, ServiceGenerator.getHeUrl(), this, heToken.getAccessToken());
        heEduApi.getHeUserInfo(heToken.getAccessToken()).enqueue(new Callback<HeUserBack>() {
            @Override
            public void onResponse(Call<HeUserBack> call, Response<HeUserBack> response) {
                if (response.isSuccessful() && response.body() != null && response.body().getBody() != null) {
                    HeUser heUser = response.body().getBody();
                    // The HeUser keeps its token and is stored in ApplicationUtil before the
                    // account lookup, so it stays set even if the later steps fail.
                    heUser.setAccessToken(heToken);
                    ApplicationUtil.getInstance().setHeUser(heUser);
                    loadHeAccount(heUser, heToken.getAccessToken());
                } else {
                    ToastUtil.getInstance().showToast(getString(R.string.start_he_fail));
                }
            }

            @Override
            public void onFailure(Call<HeUserBack> call, Throwable t) {
                ToastUtil.getInstance().showToast(getString(R.string.start_he_fail));
            }
        });
    }

    private void loadHeAccount(HeUser heUser, String token) {
        ServiceGenerator.createClientService(LoginRegisterImpl.class, this)
                .getUserInfoByHe(heUser, token, "andedu").enqueue(new Callback<UserPass>() {
            @Override
            public void onResponse(Call<UserPass> call, Response<UserPass> response) {
                if (response.isSuccessful() && response.body() != null) {
                    startLogin(response.body().getUsername(), response.body().getPassword(), true);
                } else {
                    ToastUtil.getInstance().showToast(getString(R.string.start_he_fail));
                }
            }

            @Override
            public void onFailure(Call<UserPass> call, Throwable t) {
                ToastUtil.getInstance().showToast(getString(R.string.start_he_fail));
            }
        });
    }

    /**
     * 密码先用RSA加密再提交
     */
    public void getEncodePassword(String userName, final String passWord) {
        // RSAUtil reports back through the listener: onSuccess continues the chain and onFailed
        // only shows the message.
        RSAUtil.getRSAKey(this, userName, passWord, new RSAUtil.OnEncryptionListener() {
            @Override
            public void onSuccess(String userName, String password, String encodePassword) {
                // The outer plaintext passWord is passed on as plainPassword for the remembered
                // list; only encodePassword is sent to the server.
                loadToken(userName, passWord, encodePassword);
            }

            @Override
            public void onFailed(String message) {
                ToastUtil.getInstance().showToast(message);
            }
        });
    }

    /**
     * 获取token -> me -> 登录，每一步成功后才进行下一步
     */
    private void loadToken(final String userName, final String plainPassword, final String passWord) {
        // passWord here is the RSA-encrypted form, and plainPassword is what the user typed. Each
        // nested call runs only after the previous one succeeds.
        Token tokenService = ServiceGenerator.createService4Token(Token.class);
        tokenService
                .getNewAccessToken(userName, passWord, StringUtils.GRANT_TYPE_pass, "rsa")
                .enqueue(new Callback<AccessTokenEntity>() {
                    @Override
                    public void onResponse(Call<AccessTokenEntity> call, final Response<AccessTokenEntity> response) {
                        // Only status 200 continues; any other code ends the chain with a toast.
                        if (response.code() == 200) {
                            String oldUserName = (String) SPUtil.get(LoginActivity.this, ConstUtil.SP_USERNAME, "");
                            // When a different account logs in, including the first login when
                            // nothing is stored, five per-user cache keys are cleared so the
                            // previous account's data is not reused.
                            if (!userName.equals(oldUserName)) {//切换用户
                                SPUtil.remove(LoginActivity.this, ConstUtil.SP_WRITE_READ);
                                SPUtil.remove(LoginActivity.this, ConstUtil.SP_BBS_MAP);
                                SPUtil.remove(LoginActivity.this, ConstUtil.SP_STRUCT_MAP);
                                SPUtil.remove(LoginActivity.this, ConstUtil.SP_CONCEPT_MAP);
                                SPUtil.remove(LoginActivity.this, ConstUtil.SP_WALL_DATA);
                            }
                            String json = new Gson().toJson(response.body());
                            // The token is kept as JSON of the whole AccessTokenEntity;
                            // SP_PASSWORD and Utils.setPwd receive the encrypted password, not the
                            // plain one.
                            SPUtil.put(LoginActivity.this, ConstUtil.SP_ACCESS_TOKEN, json);
                            SPUtil.put(LoginActivity.this, ConstUtil.SP_USERNAME, userName);
                            SPUtil.put(LoginActivity.this, ConstUtil.SP_PASSWORD, passWord);
                            Utils.setPwd(passWord);
                            // The same service instance is passed to login, so both remaining
                            // calls use it.
                            final LoginRegisterImpl loginRegisterImpl = ServiceGenerator.createService(LoginRegisterImpl.class, LoginActivity.this);
                            loginRegisterImpl.identify("").enqueue(new Callback<User>() {
                                @Override
                                public void onResponse(Call<User> call, Response<User> response) {
                                    if (response.isSuccessful()) {
                                        ApplicationUtil.getInstance().setUser(response.body());
                                        String userJson = new Gson().toJson(response.body());
                                        SPUtil.put(LoginActivity.this, ConstUtil.SP_USER, userJson);
                                        // Teacher is stored as the role if checkRole finds any
                                        // teacher or admin role; otherwise student is stored.
                                        if (checkRole(response.body().getRoles()).equals(ConstUtil.TEACHER)) {
                                            ApplicationUtil.getInstance().setTeacher(true);
                                            SPUtil.put(LoginActivity.this, ConstUtil.SP_USER_ROLE, ConstUtil.TEACHER);
                                        } else {
                                            ApplicationUtil.getInstance().setTeacher(false);
                                            SPUtil.put(LoginActivity.this, ConstUtil.SP_USER_ROLE, ConstUtil.STUDENT);
                                        }
                                        // The plain password goes on so that login can remember it
                                        // after a 204.
                                        login(loginRegisterImpl, response.body(), userName, plainPassword);
                                    } else {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(LoginActivity.this, R.string.check_user_status_error, Toast.LENGTH_LONG).show();
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onFailure(Call<User> call, Throwable t) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(LoginActivity.this, R.string.check_user_status_error, Toast.LENGTH_LONG).show();
                                        }
                                    });
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A 400 means the server rejected the username or password;
                                    // any other code is shown as a bare number.
                                    if (response.code() == 400) {
                                        Toast.makeText(LoginActivity.this, "用户名或密码错误！", Toast.LENGTH_LONG).show();
                                    } else {
                                        Toast.makeText(LoginActivity.this, String.valueOf(response.code()), Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(Call<AccessTokenEntity> call, final Throwable t) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A host that cannot be resolved is reported as no network; other
                                // errors show their message and are logged.
                                if (t instanceof java.net.UnknownHostException) {
                                    Toast.makeText(LoginActivity.this, "网络未连接！", Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(LoginActivity.this, t.getMessage(), Toast.LENGTH_LONG).show();
                                    Log.d(TAG, t.toString());
                                }
                            }
                        });
                    }
                });
    }

    /**
     * 登录服务器，成功(204)后记住账号、设置推送别名并进入主页
     */
    private void login(LoginRegisterImpl loginRegisterImpl, final User user, final String userName, final String plainPassword) {
        // Push is resumed before the login request, so it stays resumed even if that request
        // fails.
        JPushInterface.resumePush(this);
        loginRegisterImpl.login("").enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, final Response<Void> response) {
                // Only 204 counts as success. The account is remembered with its plain password,
                // auto-login is enabled and the visitor flag is cleared before MainActivity opens.
                if (response.code() == 204) {
                    saveUserData(LoginActivity.this, userName, plainPassword);
                    SPUtil.put(LoginActivity.this, ConstUtil.SP_AUTO_LOGIN, true);
                    ApplicationUtil.getInstance().isVisitor = false;
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    // The alias is set after finish with the user's id; its callback only logs the
                    // result code.
                    finish();
                    JPushInterface.setAlias(LoginActivity.this, user.getId(), new TagAliasCallback() {
                        @Override
                        public void gotResult(int i, String s, Set<String> set) {
                            Log.d("Jpush", "code:" + i);
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(LoginActivity.this, String.valueOf(response.code()), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<Void> call, final Throwable t) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(LoginActivity.this, t.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    /**
     * 角色里有老师、管理员或租户管理员即按老师处理，其余按学生
     */
    private String checkRole(List<String> roleNames) {
        // A null or empty list gives STUDENT. For example, roles [STUDENT, ADMIN] return TEACHER
        // at the second entry, while [STUDENT] falls through to STUDENT.
        if (roleNames != null) {
            for (String roleName : roleNames) {
                if (roleName.equals(ConstUtil.TEACHER) || roleName.equals(ConstUtil.ADMIN_TENANT) || roleName.equals(ConstUtil.ADMIN)) {
                    return ConstUtil.TEACHER;
                }
            }
        }
        return ConstUtil.STUDENT;
    }

    /**
     * 记住账号密码，最近的在前，最多3个（修改密码后也用它记住新密码）
     */
    public static void saveUserData(Context context, String username, String password) {
        List<UserPass> users = getUsers(context);
        UserPass userPass = null;
        // If the username is listed more than once, the last match is the one removed.
        for (UserPass um : users)
            if (username.equals(um.getUsername())) {
                userPass = um;
            }
        if (userPass != null) {
            users.remove(userPass);
        }
        UserPass newUserData = new UserPass();
        newUserData.setUsername(username);
        newUserData.setPassword(password);
        SPUtil.put(context, ConstUtil.SP_REMEMBER_PASSOWRD, true);
        // The newest entry goes first. For example, with [A, B, C], logging in as B gives [B, A,
        // C], and logging in as D gives [D, A, B, C], which is cut to [D, A, B].
        users.add(0, newUserData);
        if (users.size() > 3) {
            users = users.subList(0, 3);
        }
        SPUtil.put(context, ConstUtil.SP_LIST_USER, new Gson().toJson(users));
    }

    private static List<UserPass> getUsers(Context context) {
        // An empty stored string gives an empty, mutable list, so saveUserData can add to it on
        // the first login.
        String data = (String) SPUtil.get(context, ConstUtil.SP_LIST_USER, "");
        List<UserPass> users = new ArrayList<>();
        if (!TextUtils.isEmpty(data)) {
            Type type = new TypeToken<List<UserPass>>() {
            }.getType();
            users = new Gson().fromJson(data, type);
        }
        return users;
    }
}
