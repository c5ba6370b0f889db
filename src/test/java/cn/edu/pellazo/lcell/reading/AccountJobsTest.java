/*
 * Robolectric tests of the account flows, run against a local server. They cover single sign-on
 * with a token extra, the remembered-accounts list, a visitor choosing a role, registration,
 * password reset and change, profile completion, failed account deletion and a gender change. Each
 * test drives real activities through clicks and typed text, then checks toasts, started intents
 * and the user held by ApplicationUtil. A BeforeClass hook wraps System.out so that a printed SMS
 * code lands in the shared sms field; tests type that field into the code boxes after pressing
 * send.
 */
package cn.edu.pellazo.lcell.reading;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.PrintStream;
import server.StubServer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.edu.pellazo.lcell.reading.activity.me.CancellationActivity;
import cn.edu.pellazo.lcell.reading.activity.me.ChoiceRoleAty;
import cn.edu.pellazo.lcell.reading.activity.me.UserInfoActivity;
import cn.edu.pellazo.lcell.reading.util.ApplicationUtil;

import static cn.edu.pellazo.lcell.reading.GroupJobSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Sign-in ways and the account screens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends StandInServerTest {
    /**
     * Holds the last SMS code seen on standard output. It is volatile because it is written from
     * whichever thread prints and read on the test thread.
     */
    private static volatile String sms;

    @BeforeClass
    public static void captureSms() {
        // the stand-in prints the SMS codes it sends (as the start example reads them)
        final Pattern code = Pattern.compile("SMS code for \\S+ is (\\d+)");
        // The wrapper still prints everything through the original stream, with autoflush. Only
        // println(String) is overridden, so a code printed some other way is not captured.
        System.setOut(new PrintStream(System.out, true) {
            @Override
            public void println(String x) {
                // A line "SMS code for 13900007777 is 123456" sets sms to "123456". Each match
                // overwrites the last one, so tests read the most recently sent code.
                Matcher m = code.matcher(String.valueOf(x));
                if (m.find()) sms = m.group(1);
                super.println(x);
            }
        });
    }

    @Test
    public void heEduSingleSignOn() { // 和教育: the client's token signs the 和教育 user in
        // Started with a token extra, the way a launching client would pass it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("token", "he-sso-2001")).setup().get();
        // The loop stops as soon as LoginActivity has started something. Otherwise it gives up
        // after five rounds and leaves the assertion below to fail.
        for (int i = 0; i < 5 && org.robolectric.Shadows.shadowOf(login).peekNextStartedActivity() == null; i++) idle(); // five calls in a row
        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
        // The source id checked is read from the signed-in user's social info, not from the token
        // string.
        assertEquals("he2001", ApplicationUtil.getInstance().getUser_2().getUserSocialInfo().getSourceId());
    }

    @Test
    public void rememberedAccountsAllShow() { // both accounts that signed in are in the list
        signIn("teacher1");
        signIn("student1");
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.iv_login_users).performClick();
        idle();
        ListView list = login.findViewById(R.id.lv_login_users);
        // getChildCount counts only rows that are laid out, so 2 also shows that both remembered
        // rows fit and are displayed.
        assertEquals(2, list.getChildCount());
    }

    @Test
    public void visitorGetsSignInIconAndBindsPhone() { // the tourist sees 登录 in 我的; 手机号 opens bind mode
        // Choosing a role without signing in first is how this test reaches the visitor state.
        Activity role = Robolectric.setupActivity(ChoiceRoleAty.class);
        role.findViewById(R.id.aty_choice_role_tv_student).performClick();
        idle();
        Activity main = open(next(role));
        click(main, "我的");
        // isShown requires this view and all its ancestors to be visible, not just the label.
        assertTrue(main.findViewById(R.id.fgt_my_tv_login).isShown());
        main.findViewById(R.id.iv_avatar).performClick();
        Activity info = open(next(main));
        click(info, "账号与安全");
        Activity safe = open(next(info));
        click(safe, "手机号");
        Activity phone = open(next(safe));
        // The screen's title is what tells bind mode apart from changing an existing phone number.
        assertEquals("绑定手机号", ((TextView) phone.findViewById(R.id.title)).getText().toString());
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void registerSignsTheNewAccountIn() { // phone, SMS code, password, 学生 → 注册成功, Home and 完善信息
        Activity login = Robolectric.setupActivity(LoginActivity.class);
        click(login, "注册账号");
        Activity reg = open(next(login));
        type(reg, R.id.et_phone_email, "13900007777");
        // The send request makes the server print its code. idle lets that finish before the sms
        // field is read below.
        reg.findViewById(R.id.btn_send_verify_code).performClick();
        idle();
        type(reg, R.id.et_verify_code, sms);
        type(reg, R.id.et_password, "654321");
        reg.findViewById(R.id.rb_register_student).performClick();
        reg.findViewById(R.id.btn_register).performClick();
        idle();
        assertEquals("注册成功", toast());
        // The new account becomes the signed-in user, with the phone number as its username.
        assertEquals("13900007777", ApplicationUtil.getInstance().getUser_2().getUsername());
    }

    @Test
    public void resetForgottenPassword() { // unknown phone, wrong code, then the new password signs in
        Activity login = Robolectric.setupActivity(LoginActivity.class);
        click(login, "忘记密码");
        Activity find = open(next(login));
        type(find, R.id.et_phone_email, "13911112222");
        // This phone is not registered, so even its own valid code must be refused at next.
        find.findViewById(R.id.btn_send_identify).performClick();
        idle();
        type(find, R.id.et_identify, sms);
        find.findViewById(R.id.btn_next).performClick();
        idle();
        assertEquals("该手机号尚未注册", toast());
        type(find, R.id.et_phone_email, "13800000004");
        find.findViewById(R.id.btn_send_identify).performClick();
        idle();
        // Types a code that is sure to differ from the captured one: "111111" if the real code
        // happens to be "000000", otherwise "000000".
        type(find, R.id.et_identify, "000000".equals(sms) ? "111111" : "000000");
        find.findViewById(R.id.btn_next).performClick();
        idle();
        assertEquals("验证码错误!", toast());
        type(find, R.id.et_identify, sms);
        find.findViewById(R.id.btn_next).performClick();
        idle();
        // The reset screen opens only once the correct code has been accepted.
        Activity reset = open(next(find));
        reset.findViewById(R.id.btn_send_identify).performClick();
        idle();
        type(reset, R.id.et_identify, sms);
        type(reset, R.id.et_password, "654321");
        type(reset, R.id.et_password_again, "654321");
        reset.findViewById(R.id.btn_register).performClick();
        idle();
        assertEquals("修改成功", toast());
        // After saving, the reset screen starts login. The test treats 13800000004 as student3's
        // phone, so student3 must now sign in with the new password.
        LoginActivity again = (LoginActivity) open(next(reset));
        type(again, R.id.et_login_username, "student3");
        type(again, R.id.et_login_password, "654321");
        again.findViewById(R.id.btn_login).performClick();
        idle();
        assertEquals(MainActivity.class.getName(), next(again).getComponent().getClassName());
    }

    @Test
    public void completeProfileIsSavedAndShown() { // 地区 › 学校 › 学段 › 年级 › 保存, then 个人信息 shows it
        signIn("teacher2");
        // A bare Activity serves only as a context for the static starter; next(app) then picks up
        // the intent it started.
        Activity app = Robolectric.setupActivity(Activity.class);
        ImproveInformationActivity.start(app);
        Activity info = open(next(app));
        info.findViewById(R.id.ll_area).performClick();
        idle();
        // 北京市 is tapped twice because the province and city levels share that name, and 朝阳区 is the
        // third level.
        click(info, "北京市");
        click(info, "北京市");
        click(info, "朝阳区");
        info.findViewById(R.id.ll_school).performClick();
        idle();
        click(info, "朝阳师范附小");
        info.findViewById(R.id.ll_period).performClick();
        idle();
        click(info, "小学");
        info.findViewById(R.id.ll_grade).performClick();
        idle();
        click(info, "二年级");
        info.findViewById(R.id.tv_save).performClick();
        idle();
        // Saving finishes the screen. Signing teacher2 in again before opening 个人信息 means the
        // values shown come from a fresh sign-in.
        assertTrue(info.isFinishing());
        signIn("teacher2");
        UserInfoActivity.start(app);
        Activity shown = open(next(app));
        assertEquals("朝阳师范附小", ((TextView) shown.findViewById(R.id.tv_user_info_school)).getText().toString());
        assertEquals("二年级", ((TextView) shown.findViewById(R.id.tv_user_info_grade)).getText().toString());
    }

    @Test
    public void changedPasswordIsRemembered() { // 修改密码: the next start signs in with the new password, no toast
        Activity main = open(next(signIn("student2")));
        click(main, "我的");
        main.findViewById(R.id.iv_avatar).performClick();
        Activity info = open(next(main));
        click(info, "账号与安全");
        Activity safe = open(next(info));
        click(safe, "修改密码");
        Activity reset = open(next(safe));
        reset.findViewById(R.id.btn_send_identify).performClick();
        idle();
        type(reset, R.id.et_identify, sms);
        type(reset, R.id.et_password, "abcdef");
        type(reset, R.id.et_password_again, "abcdef");
        reset.findViewById(R.id.btn_register).performClick();
        idle();
        assertEquals("修改成功", toast());
        // Clears the recorded toasts so the final assertion sees only what the new start produces.
        ShadowToast.reset();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        idle();
        // A fresh LoginActivity with nothing typed reaches MainActivity, so the remembered
        // credentials were updated to the new password.
        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
        assertEquals(null, toast());
    }

    @Test
    public void failedAccountDeletionKeepsTheUserSignedIn() { // 注销账号 with no network: told it failed, not signed out
        signIn("student1");
        Activity app = Robolectric.setupActivity(Activity.class);
        CancellationActivity.startActivity(app);
        Activity cancel = open(next(app));
        while (org.robolectric.Shadows.shadowOf(cancel).getNextStartedActivity() != null) ; // the sign-in's
        // The intents left by signing in have been drained above, so the later assertNull sees
        // only what deletion starts. A server started on port 0 gets a free port; once stopped,
        // its address has nothing listening, so the deletion request fails.
        StubServer dead = StubServer.start(0);
        String url = dead.baseUrl(), live = System.getProperty("lcell.server");
        dead.stop();
        System.setProperty("lcell.server", url);
        try {
            // Tapping 注销 opens a support AlertDialog, and its positive button confirms the
            // deletion.
            cancel.findViewById(R.id.tv_cancell).performClick();
            ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        } finally {
            // Restored in finally, so a failing click does not leave later tests pointed at the
            // dead address.
            System.setProperty("lcell.server", live);
        }
        assertEquals("注销失败", toast());
        // No activity was started after the failure, so the user was not sent out to sign in.
        assertNull(org.robolectric.Shadows.shadowOf(cancel).getNextStartedActivity());
    }

    @Test
    public void genderChangeKeepsTheGrade() { // 性别: the saved profile keeps the grade and its id
        signIn("student1");
        Activity app = Robolectric.setupActivity(Activity.class);
        UserInfoActivity.start(app);
        Activity info = open(next(app));
        info.findViewById(R.id.rl_user_info_gender).performClick();
        idle();
        // The gender pick is read straight back from ApplicationUtil without a save step. The
        // grade and grade id must still be student1's 四年级 and 3204.
        click(info, "女");
        cn.edu.pellazo.lcell.reading.entity.back.User user = ApplicationUtil.getInstance().getUser_2();
        assertEquals("Female", user.getSex());
        assertEquals("四年级", user.getGrade());
        assertEquals("3204", user.getGradeId());
    }
}
