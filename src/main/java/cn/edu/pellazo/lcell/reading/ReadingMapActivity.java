/*
 * Shows a menu of reading features: the character wall, sentences and vocabulary. Each tap first
 * refreshes the current user. loadUer calls the identify endpoint and falls back to the cached
 * user when the call fails. checkUserInfo then either opens a dialog asking the user to complete
 * their profile or passes the target code to toNext, which picks the next screen from the user's
 * role. The target code is carried as an int through the asynchronous callback.
 */
package cn.edu.pellazo.lcell.reading;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.reading.activity.function.SentenceEvaluateActivity;
import cn.edu.pellazo.lcell.reading.activity.group.SentencePersonalActivity;
import cn.edu.pellazo.lcell.reading.activity.me.UserInfoActivity;
import cn.edu.pellazo.lcell.reading.api.service.LoginRegisterImpl;
import cn.edu.pellazo.lcell.reading.dialog.CheckInfoDialog;
import cn.edu.pellazo.lcell.reading.entity.back.User;
import cn.edu.pellazo.lcell.reading.ui.character.VocabularyListActivity;
import cn.edu.pellazo.lcell.reading.ui.vocabulary.VocabularyAssessmentActivity;
import cn.edu.pellazo.lcell.reading.util.ApplicationUtil;
import cn.edu.pellazo.lcell.reading.util.ConstUtil;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;
import cn.edu.pellazo.lcell.reading.util.Utils;

import com.gallelio.api.ServiceGenerator;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReadingMapActivity extends AppCompatActivity implements View.OnClickListener {

    private RelativeLayout atyBar;
    private ImageView atyImgBack;

    /**
     * Target codes that loadUer carries through its callback to checkUserInfo and toNext.
     */
    private static final int TO_CHARACTER = 101;
    private static final int TO_SENTENCE = 102;
    private static final int TO_VOCABULARY = 103;

    @BindView(R.id.rl_map_character_wall)
    RelativeLayout  rlCharWall;
    @BindView(R.id.rl_map_sentence)
    RelativeLayout rlSentence;
    @BindView(R.id.rl_map_word)
    RelativeLayout rlWord;
    @BindView(R.id.rl_map_await)
    RelativeLayout rlWait;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reading_map);
        // Must come before initView so the @BindView fields and click bindings exist before the
        // screen is used.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // Makes the status bar translucent from KitKat on, and from Marshmallow on asks for dark
        // status-bar icons on a light background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }

        atyBar = (RelativeLayout) findViewById(R.id.aty_bar);
        atyImgBack = (ImageView) findViewById(R.id.aty_img_back);
        atyImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Closes the screen on the home button. It returns true for every item, so no menu item is
     * passed on.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    @OnClick({R.id.rl_map_character_wall, R.id.rl_map_sentence, R.id.rl_map_word,R.id.rl_map_await})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_map_character_wall:
                loadUer(TO_CHARACTER);
                break;
            case R.id.rl_map_sentence:
                loadUer(TO_SENTENCE);
                break;
            case R.id.rl_map_word:
                loadUer(TO_VOCABULARY);
                break;
            case R.id.rl_map_await:
                // This tile only shows a toast and skips the user check.
                ToastUtil.getInstance().showToast("更多功能，敬请期待");
                break;
            default:
                break;
        }
    }


    /**
     * Profile completeness follows two rules. For users whose source is "andedu", only class name
     * and grade must be non-empty. For everyone else, province, county, city, school, class name
     * and grade must all be non-null and non-empty. A null user always gets the dialog.
     */
    private void checkUserInfo(int target, User userInfo) {
        if (userInfo != null) {
            if (TextUtils.equals("andedu", userInfo.getSource())) {
                if (TextUtils.isEmpty(userInfo.getClassName()) || TextUtils.isEmpty(userInfo.getGrade())) {
                    showInfoDialog();
                } else {
                    toNext(target);
                }
            } else {
                if (userInfo.getProvince() != null && !userInfo.getProvince().equals("") && userInfo.getCounty() != null && !userInfo.getCounty().equals("") &&
                        userInfo.getCity() != null && !userInfo.getCity().equals("") && userInfo.getSchool() != null && !userInfo.getSchool().equals("") &&
                        userInfo.getClassName() != null && !userInfo.getClassName().equals("") && userInfo.getGrade() != null && !userInfo.getGrade().equals("")) {
                    Log.d("MainActivityLog", "信息完整");
                    toNext(target);
                } else {
                    showInfoDialog();
                }
            }
        } else {
            showInfoDialog();
        }
    }

    private void toNext(int target) {
        switch (target) {
            case TO_CHARACTER:
                // Admins and teachers get the vocabulary list; everyone else gets the character
                // wall.
                if (Utils.isAdmin(ReadingMapActivity.this) || ApplicationUtil.getInstance().isTeacher()) {
                    VocabularyListActivity.startActivity(ReadingMapActivity.this);
                } else {
                    startActivity(new Intent(this, cn.edu.pellazo.lcell.reading.ui.character.CharacterWallActivity.class));
                }
                break;
            case TO_SENTENCE:
                Status();
                break;
            case TO_VOCABULARY:
                startActivity(new Intent(this, VocabularyAssessmentActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Derives a role code from the cached user's roles. Any admin role sets 3, and a teacher role
     * raises the code to 2 only while it is below 2, so order never lowers an admin. For example,
     * [TEACHER, ADMIN] gives 3, [TEACHER] gives 2, and no matching role gives 1. Codes 2 and 3
     * both start SentencePersonalActivity, with mode 3 for an admin or teacher and 2 otherwise,
     * while code 1 opens SentenceEvaluateActivity.
     */
    public void Status() {
        /**
         code 1 成员
         code 2 老师
         code 3 管理员
         **/
        int code = 1;
        List<String> stringList = ApplicationUtil.getInstance().getUser_2().getRoles();
        for (int i = 0; i < stringList.size(); i++) {
            if (stringList.get(i).equals(ConstUtil.ADMIN) || stringList.get(i).equals(ConstUtil.ADMIN_TENANT)) {
                code = 3;
            } else if (code < 2 && stringList.get(i).equals(ConstUtil.TEACHER)) {
                code = 2;
            }
        }
        Log.i("TAG", "Status: " + code);
        if (code == 3) {
            if (Utils.isAdmin(ReadingMapActivity.this) || ApplicationUtil.getInstance().isTeacher()) {
                SentencePersonalActivity.actionStart(this, 3, "");
            } else {
                SentencePersonalActivity.actionStart(this, 2, "");
            }
        } else if (code == 2) {
            if (Utils.isAdmin(ReadingMapActivity.this) || ApplicationUtil.getInstance().isTeacher()) {
                SentencePersonalActivity.actionStart(this, 3, "");
            } else {
                SentencePersonalActivity.actionStart(this, 2, "");
            }
        } else {
            startActivity(new Intent(this, SentenceEvaluateActivity.class));
        }
    }


    /**
     * A successful response is cached with setUser before the check. A non-success status or a
     * network failure uses the previously cached user instead, so the check still runs offline.
     */
    private void loadUer(int target) {
        ServiceGenerator.createService(LoginRegisterImpl.class, this).identify("")
                .enqueue(new Callback<User>() {
                    @Override
                    public void onResponse(Call<User> call, Response<User> response) {
                        User userInfo;
                        if (response.isSuccessful()) {
                            userInfo = response.body();
                            ApplicationUtil.getInstance().setUser(userInfo);
                        } else {
                            userInfo = ApplicationUtil.getInstance().getUser_2();
                        }
                        checkUserInfo(target, userInfo);
                    }

                    @Override
                    public void onFailure(Call<User> call, Throwable t) {
                        User userInfo = ApplicationUtil.getInstance().getUser_2();
                        checkUserInfo(target, userInfo);
                    }
                });
    }

    /**
     * Neither button goes on to the chosen target. Positive opens the profile screen and closes
     * the dialog, and negative only closes it, so the user must tap the tile again.
     */
    private void showInfoDialog() {
        final CheckInfoDialog checkInfoDialog = new CheckInfoDialog(ReadingMapActivity.this);
        checkInfoDialog.setOnPositiveListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                UserInfoActivity.start(ReadingMapActivity.this);
                checkInfoDialog.dismiss();
            }
        });
        checkInfoDialog.setOnNegativeListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                checkInfoDialog.dismiss();
            }
        });
        checkInfoDialog.show();
    }
}
