/*
 * Logs a visitor in with one of two fixed tourist accounts, teacher or student, picked by tapping
 * a role. The chain is asynchronous and strictly ordered. startLogin records local login settings.
 * getEncodePassword encrypts the password with an RSA key, and loadToken then requests an access
 * token. identify fetches the user, and login finally opens MainActivity. Each step starts the
 * next only from its success callback, so a failure at any stage shows a toast and the chain stops
 * there. Results are kept in SPUtil preferences and in the ApplicationUtil singleton: the user,
 * the teacher flag and the visitor flag.
 */
package cn.edu.pellazo.lcell.reading.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.reading.MainActivity;
import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.StatusBarUtil;
import cn.edu.pellazo.lcell.reading.api.service.LoginRegisterImpl;
import cn.edu.pellazo.lcell.reading.api.service.Token;
import cn.edu.pellazo.lcell.reading.entity.AccessTokenEntity;
import cn.edu.pellazo.lcell.reading.entity.back.User;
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

import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 游客试用身份选择界面
 */
public class ChoiceRoleAty extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_role_aty);
        StatusBarUtil.setDarkMode(this, R.color.white, 1);
        ButterKnife.bind(this);
    }


    /**
     * The two buttons differ only in the tourist user name passed on; both use the same password
     * value.
     */
    @OnClick({R.id.aty_choice_role_tv_teacher, R.id.aty_choice_role_tv_student})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.aty_choice_role_tv_teacher:
                startLogin("touristTea", "YOUR_TOURIST_PASSWORD");
                break;
            case R.id.aty_choice_role_tv_student:
                startLogin("touristStu", "YOUR_TOURIST_PASSWORD");
                break;
        }
    }


    private void startLogin(String userName, String passWord) {
        // These preferences are written before any network call, so they stay set even if the
        // login later fails.
        SPUtil.put(this, ConstUtil.LOGIN_TYPE, ConstUtil.LOGIN_TYPE_LOCAL);
        SPUtil.put(this, ConstUtil.LOGIN_USER_FROM_HE, false);
        getEncodePassword(userName, passWord);
    }

    public void getEncodePassword(String userName, String passWord) {
        // RSAUtil hands back the user name, the plain password and the encrypted password. Only
        // the encrypted form goes on to the token request. On failure its message is toasted and
        // nothing else happens.
        RSAUtil.getRSAKey(this, userName, passWord, new RSAUtil.OnEncryptionListener() {
            @Override
            public void onSuccess(String userName, String password, String encodePassword) {
                loadToken(userName, encodePassword);
            }
            @Override
            public void onFailed(String message) {
                ToastUtil.getInstance().showToast(message);
            }
        });
    }

    /**
     * passWord here is the RSA-encrypted password. It is sent with the password grant type and the
     * "rsa" marker. This encrypted form, not the plain one, later lands in SP_PASSWORD and
     * Utils.setPwd.
     */
    private void loadToken(String userName, String passWord) {
        Token tokenService = ServiceGenerator.createService4Token(Token.class);
        tokenService
                .getNewAccessToken(userName, passWord, StringUtils.GRANT_TYPE_pass, "rsa")
                .enqueue(new Callback<AccessTokenEntity>() {
                    @Override
                    public void onResponse(Call<AccessTokenEntity> call, Response<AccessTokenEntity> response) {
                        // Only exactly 200 counts as success; any other status, even another 2xx
                        // code, goes to the else branch.
                        if (response.code() == 200) {
                            String oldUserName = (String) SPUtil.get(ChoiceRoleAty.this, ConstUtil.SP_USERNAME, "");
                            // When the account differs from the stored SP_USERNAME, five cached
                            // per-user entries are removed before the new name is saved. Tapping
                            // the same role again keeps them.
                            if (!userName.equals(oldUserName)) {//切换用户
                                SPUtil.remove(ChoiceRoleAty.this, ConstUtil.SP_WRITE_READ);
                                SPUtil.remove(ChoiceRoleAty.this, ConstUtil.SP_BBS_MAP);
                                SPUtil.remove(ChoiceRoleAty.this, ConstUtil.SP_STRUCT_MAP);
                                SPUtil.remove(ChoiceRoleAty.this, ConstUtil.SP_CONCEPT_MAP);
                                SPUtil.remove(ChoiceRoleAty.this, ConstUtil.SP_WALL_DATA);
                            }
                            // The whole token body is stored as JSON. The token, user name and
                            // encrypted password are all persisted before identify() runs, so they
                            // remain stored even if that request fails.
                            Gson gson = new Gson();
                            String json = gson.toJson(response.body());
                            SPUtil.put(ChoiceRoleAty.this, ConstUtil.SP_ACCESS_TOKEN, json);
                            SPUtil.put(ChoiceRoleAty.this, ConstUtil.SP_USERNAME, userName);
                            SPUtil.put(ChoiceRoleAty.this, ConstUtil.SP_PASSWORD, passWord);
                            Utils.setPwd(passWord);
                            LoginRegisterImpl loginRegisterImpl = ServiceGenerator.createService(LoginRegisterImpl.class, ChoiceRoleAty.this);
                            // identify and login use a service built by createService with this
                            // activity as context, unlike the token service built without one. The
                            // same instance is passed into login().
                            loginRegisterImpl.identify("").enqueue(new Callback<User>() {
                                @Override
                                public void onResponse(Call<User> call, Response<User> response) {
                                    // Any 2xx identify response is accepted, and response.body()
                                    // must then be non-null, since getRoles() is called on it.
                                    if (response.isSuccessful()) {
                                        ApplicationUtil.getInstance().setUser(response.body());
                                        String userJson = new Gson().toJson(response.body());
                                        SPUtil.put(ChoiceRoleAty.this, ConstUtil.SP_USER, userJson);
                                        List<String> roleName = response.body().getRoles();
                                        // The role sets the teacher flag and SP_USER_ROLE. Every
                                        // branch then calls login() with this service and the
                                        // fetched user, whose id later becomes the push alias.
                                        if (checkRole(roleName).equals(ConstUtil.TEACHER)) {
                                            ApplicationUtil.getInstance().setTeacher(true);
                                            SPUtil.put(ChoiceRoleAty.this, ConstUtil.SP_USER_ROLE, ConstUtil.TEACHER);
                                            login(loginRegisterImpl, response.body());
                                        } else if (checkRole(roleName).equals(ConstUtil.STUDENT)) {
                                            ApplicationUtil.getInstance().setTeacher(false);
                                            SPUtil.put(ChoiceRoleAty.this, ConstUtil.SP_USER_ROLE, ConstUtil.STUDENT);
                                            login(loginRegisterImpl, response.body());
                                        } else {
                                            ApplicationUtil.getInstance().setTeacher(false);
                                            SPUtil.put(ChoiceRoleAty.this, ConstUtil.SP_USER_ROLE, ConstUtil.STUDENT);
                                            login(loginRegisterImpl, response.body());
                                        }
                                    } else {
                                        // A non-2xx identify response and an identify failure show
                                        // the same check-user-status toast. The token and
                                        // credentials already stored are left in place.
                                        ChoiceRoleAty.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(ChoiceRoleAty.this, R.string.check_user_status_error, Toast.LENGTH_LONG).show();
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onFailure(Call<User> call, Throwable t) {
                                    ChoiceRoleAty.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(ChoiceRoleAty.this, R.string.check_user_status_error, Toast.LENGTH_LONG).show();
                                        }
                                    });
                                }
                            });

                        } else {
                            ChoiceRoleAty.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // 400 is reported as a wrong user name or password. Other
                                    // non-200 codes are shown as the bare number; for example, a
                                    // 500 response shows "500".
                                    if (response.code() == 400) {
                                        Toast.makeText(ChoiceRoleAty.this, "用户名或密码错误！", Toast.LENGTH_LONG).show();
                                    } else {
                                        Toast.makeText(ChoiceRoleAty.this, String.valueOf(response.code()), Toast.LENGTH_LONG).show();
                                    }

                                }
                            });

                        }
                    }

                    @Override
                    public void onFailure(Call<AccessTokenEntity> call, Throwable t) {
                        String message = t.getMessage();
                        ChoiceRoleAty.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only an exact match with this one host-resolution error text
                                // shows the offline message. Any other failure, including a
                                // differently worded DNS error, shows the raw exception message.
                                if ("Unable to resolve host \"www.service.example\": No address associated with hostname".equals(message)) {
                                    Toast.makeText(ChoiceRoleAty.this, "网络未连接！", Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(ChoiceRoleAty.this, t.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }
                });

    }


    private void login(LoginRegisterImpl loginRegisterImpl, User user) {
        // Push delivery is resumed before the login request is sent, so it stays resumed even if
        // login then fails.
        JPushInterface.resumePush(this);
        loginRegisterImpl.login("").enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Only 204 counts as success. On success MainActivity opens, the visitor flag is
                // set, this screen closes, and the push alias becomes the user's id, with a
                // callback that ignores the result.
                if (response.code() == 204) {
                    startActivity(new Intent(ChoiceRoleAty.this, MainActivity.class));
                    ApplicationUtil.getInstance().isVisitor = true;
                    finish();
                    JPushInterface.setAlias(ChoiceRoleAty.this, user.getId(), new TagAliasCallback() {
                        @Override
                        public void gotResult(int i, String s, Set<String> set) {
                        }
                    });
                } else {
                    // Any status other than 204 is shown as its number and the user stays on this
                    // screen.
                    ChoiceRoleAty.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ChoiceRoleAty.this, String.valueOf(response.code()), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                ChoiceRoleAty.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ChoiceRoleAty.this, t.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    /**
     * Returns TEACHER if any role is TEACHER, ADMIN_TENANT or ADMIN, otherwise STUDENT. For
     * example, [STUDENT, ADMIN] gives TEACHER and an empty list gives STUDENT. A null list throws
     * NullPointerException at the loop.
     */
    private String checkRole(List<String> roleNames) {
        for (String roleName : roleNames) {
            if (roleName.equals(ConstUtil.TEACHER) || roleName.equals(ConstUtil.ADMIN_TENANT) || roleName.equals(ConstUtil.ADMIN)) {
                return ConstUtil.TEACHER;
            }
        }
        return ConstUtil.STUDENT;
    }
}
