package cn.edu.pellazo.lcell.reading;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.edu.pellazo.lcell.reading.activity.me.ChoiceRoleAty;
import cn.edu.pellazo.lcell.reading.util.ApplicationUtil;
import server.StubServer;

import static cn.edu.pellazo.lcell.reading.GroupJobSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J02, J03, J42: sign-in ways and the account screens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start(0);
        System.setProperty("lcell.server", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("lcell.server");
    }

    @Test
    public void heEduSingleSignOn() { // J02 和教育: the client's token signs the 和教育 user in
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("token", "he-sso-2001")).setup().get();
        for (int i = 0; i < 5 && org.robolectric.Shadows.shadowOf(login).peekNextStartedActivity() == null; i++) idle(); // five calls in a row
        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
        assertEquals("he2001", ApplicationUtil.getInstance().getUser_2().getUserSocialInfo().getSourceId());
    }

    @Test
    public void rememberedAccountsAllShow() { // J02: both accounts that signed in are in the list
        signIn("teacher1");
        signIn("student1");
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.iv_login_users).performClick();
        idle();
        ListView list = login.findViewById(R.id.lv_login_users);
        assertEquals(2, list.getChildCount());
    }

    @Test
    public void visitorGetsSignInIconAndBindsPhone() { // J03, J42: the tourist sees 登录 in 我的; 手机号 opens bind mode
        Activity role = Robolectric.setupActivity(ChoiceRoleAty.class);
        role.findViewById(R.id.aty_choice_role_tv_student).performClick();
        idle();
        Activity main = open(next(role));
        click(main, "我的");
        assertTrue(main.findViewById(R.id.fgt_my_tv_login).isShown());
        main.findViewById(R.id.iv_avatar).performClick();
        Activity info = open(next(main));
        click(info, "账号与安全");
        Activity safe = open(next(info));
        click(safe, "手机号");
        Activity phone = open(next(safe));
        assertEquals("绑定手机号", ((TextView) phone.findViewById(R.id.title)).getText().toString());
    }
}
