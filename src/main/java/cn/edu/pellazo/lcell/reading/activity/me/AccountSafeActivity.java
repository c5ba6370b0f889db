/*
 * Shows a user's masked phone number and email, and routes taps to phone change, password reset,
 * account editing, account cancellation and logout. The User arrives in the intent through start.
 * Later User or PhoneEntity events on EventBus refresh the labels; the activity registers in
 * onCreate and unregisters in onDestroy. The current number is kept in the static field phone. The
 * phone row and the password-reset tap read it to decide what to pass on. It is reset to null when
 * the view is filled and again when the activity is destroyed.
 */
package cn.edu.pellazo.lcell.reading.activity.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.reading.LoginActivity;
import cn.edu.pellazo.lcell.reading.PasswordResetActivity;
import cn.edu.pellazo.lcell.reading.PhoneResetActivity;
import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.StatusBarUtil;
import cn.edu.pellazo.lcell.reading.common.BaseActivity;
import cn.edu.pellazo.lcell.reading.entity.PhoneEntity;
import cn.edu.pellazo.lcell.reading.entity.back.User;
import cn.edu.pellazo.lcell.reading.util.ApplicationUtil;
import cn.edu.pellazo.lcell.reading.util.ConstUtil;
import cn.edu.pellazo.lcell.reading.util.SPUtil;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;
import cn.edu.pellazo.lcell.reading.util.Utils;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AccountSafeActivity extends BaseActivity {

    @BindView(R.id.tb_account_activity)
    Toolbar mToolbar;

    @BindView(R.id.tv_account_edit)
    TextView mTvEdit;
    @BindView(R.id.tv_account_phone)
    TextView mTvPhone;
    @BindView(R.id.tv_account_email)
    TextView mTvEmail;

    @BindView(R.id.rl_phone)
    RelativeLayout rlPhone;

    private User mUser;

    /**
     * Static, so it is shared by every instance. It is written by inflateView and by both event
     * handlers.
     */
    public static String phone;

    /**
     * The User is stored as a Serializable extra, matching the getSerializableExtra read in
     * onCreate.
     */
    public static void start(Context context, User user){
        Intent intent = new Intent(context, AccountSafeActivity.class);
        intent.putExtra("user", user);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_account_safe);
        StatusBarUtil.setDarkMode(this, R.color.white, 1);
        ButterKnife.bind(this);

        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);

        // For non-teachers the edit link is hidden. Its case in onClick stays but cannot be
        // tapped.
        if(!Utils.isTeacher(ApplicationUtil.getAppContext())){
            mTvEdit.setVisibility(View.GONE);
        }

        // Registration happens before the view is filled, so an event posted at any later point
        // updates this screen.
        EventBus.getDefault().register(this);

        // Must be non-null, because inflateView reads its phone and email without a null check.
        mUser = (User) getIntent().getSerializableExtra("user");

        inflateView();
    }

    private void inflateView() {
        // Reset first so a number left by an earlier instance is not used when this user has none.
        phone =null;
        if(mUser.getPhone() != null){
            phone = mUser.getPhone();
        }

        if (phone != null) {
            // Labels keep their layout text when the phone or email is null.
            mTvPhone.setText(conventPhoneNumber(phone));
        }

        if (mUser.getEmail() != null) {
            mTvEmail.setText(mUser.getEmail());
        }

        rlPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty number opens phone reset with that number and 1. Otherwise it passes
                // an empty string and 0.
                if (phone!=null && !phone.equals("")) {
                    PhoneResetActivity.startIntent(AccountSafeActivity.this, phone,1);
                } else {
                    PhoneResetActivity.startIntent(AccountSafeActivity.this,"",0);
                }
            }
        });

    }

    /**
     * Also replaces mUser, so a later tap on edit passes the newest user.
     */
    @Subscribe
    public void onSubscribe(User user){
        // Like the PhoneEntity handler, this one also updates the static phone, so resetting
        // the password uses the newer number.
        if (user.getPhone() != null) {
            phone = user.getPhone();
            mTvPhone.setText(conventPhoneNumber(user.getPhone()));
        }

        if (user.getEmail() != null) {
            mTvEmail.setText(user.getEmail());
        }
        this.mUser = user;
    }

    @Subscribe
    public void onSubscribe(PhoneEntity entity){
        // A null phone is ignored and the current label and number are kept.
        if(entity.getPhone()!=null){
            phone = entity.getPhone();
            mTvPhone.setText(conventPhoneNumber(phone));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared number so it does not outlive this screen.
        phone=null;
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.tv_account_edit, R.id.rl_account_exit, R.id.reset_password, R.id.cancell_rl})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_account_edit:
                PhoneEditActivity.start(this, mUser);
                break;
            case R.id.reset_password:
                // Uses the same non-empty test as the phone row. Without a number, a toast is
                // shown instead of opening password reset.
                if (phone != null && !phone.equals("")) {
                    PasswordResetActivity.startIntent(this,phone,1);
                }else {
                    ToastUtil.getInstance().showToast("请先设置手机号");
                }
                break;
            case R.id.rl_account_exit:
                exitAlert();
                break;
            case R.id.cancell_rl://注销账号
                // Visitor accounts stop here with a toast, and the cancellation screen is not
                // opened.
                if (ApplicationUtil.getInstance().isVisitor) {
                    Toast.makeText(AccountSafeActivity.this,"游客账号，暂不支持此功能",Toast.LENGTH_SHORT).show();
                    return;
                }
                CancellationActivity.startActivity(this);

                break;
        }
    }

    private void exitAlert(){
        // Declared final so both button listeners can dismiss this same dialog.
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_exit_app, null, false);
        view.findViewById(R.id.tv_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
                // The dismiss runs after exit has already started login and the app exit.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Logs out: turns off auto-login (as UserInfoActivity.exit), starts login, stops push, clears
     * the push alias, then exits the app. The alias callback may run after the exit.
     */
    public void exit() {
        // Also clears the stored login type to an empty string before auto-login is turned off.
        SPUtil.put(this, ConstUtil.LOGIN_TYPE, "");
        SPUtil.put(this, ConstUtil.SP_AUTO_LOGIN, false);
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        JPushInterface.stopPush(this);
        JPushInterface.setAlias(this, "", new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                Log.d("tag", "jpush 取消了别名");
            }
        });
        Utils.exitApp(this);
    }

    /**
     * Masks the characters at indexes 3 to 6 when the number is longer than 7; for example,
     * "12345678901" becomes "123****8901". A number of 7 characters or fewer is returned
     * unchanged.
     */
    private String conventPhoneNumber(String phone) {
        if(phone.length() > 7){
            StringBuilder sb = new StringBuilder(phone);
            sb.replace(3, 7, "****");
            return sb.toString();
        }else {
            return phone;
        }
    }
}
