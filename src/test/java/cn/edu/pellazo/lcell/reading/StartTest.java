/*
 * Drives the app's start-up screens under Robolectric against the StubServer that the base class
 * starts. The splash must hand over to LoginActivity, and backing out of the splash must cancel
 * that hand-over. A correct sign-in starts MainActivity; a wrong password keeps the user on the
 * sign-in screen with an error toast. Each step that triggers server work is followed by idle(),
 * so replies and their callbacks have run before assertions read the screen.
 */
package cn.edu.pellazo.lcell.reading;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static cn.edu.pellazo.lcell.reading.GroupJobSteps.idle;

/** The start: launcher -> sign-in screen -> sign in against the stand-in server -> home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends StandInServerTest {
    @Test
    public void launcherReachesSignIn() {
        WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        idle();
        // The main looper holds delayed work until its clock is moved; the test relies on five
        // seconds covering the splash's scheduled start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Building LoginActivity from the captured intent checks that the target screen really
        // inflates with its sign-in button, not only that it was named.
        assertNotNull(Robolectric.buildActivity(LoginActivity.class, next).setup().get().findViewById(R.id.btn_login));
    }

    /** Back on the splash while its countdown runs: the sign-in screen does not open later. */
    @Test
    public void backOnSplashOpensNothing() {
        ActivityController<WelcomeActivity> splash = Robolectric.buildActivity(WelcomeActivity.class).setup();
        idle();
        splash.get().onBackPressed();
        // The splash is destroyed before the clock moves, so the idleFor below would fire any
        // countdown that outlived it; a null next intent shows none did.
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void signInReachesHome() {
        LoginActivity login = signIn("teacher1", "123456");
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        // the home tab
        assertTrue(((RadioButton) main.findViewById(R.id.rb_main_home)).isChecked());
        // Utils.exitApp (log out, delete account) closes it
        main.sendBroadcast(new Intent("exit.action"));
        // The broadcast is handled on the main looper, so idle() must run before isFinishing() can
        // reflect it.
        idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void wrongPasswordStays() {
        LoginActivity login = signIn("teacher1", "wrong-password");
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        // The toast text is compared exactly, so any change to the error wording fails this test.
        assertEquals("用户名或密码错误！", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds a fresh LoginActivity, fills both fields, clicks and idles, so the returned activity
     * has already started its next screen or shown its error.
     */
    private LoginActivity signIn(String user, String password) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_login_username)).setText(user);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        idle();
        return login;
    }
}
