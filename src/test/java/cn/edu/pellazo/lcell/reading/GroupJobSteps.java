package cn.edu.pellazo.lcell.reading;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import cn.edu.pellazo.lcell.reading.activity.group.GroupInfo2Activity;
import cn.edu.pellazo.lcell.reading.activity.group.GroupParentDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
/** The user's steps the group job tests share: sign in, open a group page, tap what the user taps, wait. */
public final class GroupJobSteps {
    private GroupJobSteps() {
    }

    /** Signs in and opens the group parent's page (GroupParentDetailActivity). */
    static Activity groupParent(String user, String groupParentId) {
        signIn(user);
        Activity app = Robolectric.setupActivity(Activity.class);
        GroupParentDetailActivity.start(app, groupParentId, "1");
        Activity parent = open(next(app));
        dismissDialog();
        return parent;
    }

    /** Signs in, opens the group parent and taps the book's row: the group page (GroupInfo2Activity). */
    static Activity groupBook(String user, String groupParentId, String book) {
        Activity parent = groupParent(user, groupParentId);
        click(parent, book);
        Intent intent = next(parent);
        assertEquals(GroupInfo2Activity.class.getName(), intent.getComponent().getClassName());
        ActivityController<GroupInfo2Activity> c = Robolectric.buildActivity(GroupInfo2Activity.class, intent).setup();
        idle();
        // The group reaches the tabs' fragments by EventBus once they exist; here the answer can come before
        // the first layout made them, so the user leaves and comes back (onRestart loads it again).
        c.pause().stop().restart().start().resume();
        idle();
        dismissDialog();
        return c.get();
    }

    public static LoginActivity signIn(String user) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_login_username)).setText(user);
        ((EditText) login.findViewById(R.id.et_login_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        idle();
        return login;
    }

    static Intent next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing started by " + a.getClass().getSimpleName(), i);
        return i;
    }

    static Activity open(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity a = Robolectric.buildActivity(c, intent).setup().get();
            idle();
            return a;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static void dismissDialog() {
        if (ShadowDialog.getLatestDialog() != null) ShadowDialog.getLatestDialog().dismiss();
        idle();
    }

    /** The latest popup window shown, or else the screen. */
    static View top(Activity a) {
        List<View> all = ReflectionHelpers.getField(android.view.WindowManagerGlobal.getInstance(), "mViews");
        for (int i = all.size() - 1; i >= 0; i--) {
            View v = all.get(i);
            if (v.getClass().getName().contains("PopupDecorView") && v.isAttachedToWindow()) return v;
        }
        return a.getWindow().getDecorView();
    }

    /** Taps the visible text (in a popup or the screen), as the user does: its nearest clickable holder gets it. */
    public static void click(Activity a, String text) {
        View v = find(top(a), text);
        if (v == null) v = find(a.getWindow().getDecorView(), text);
        assertNotNull("no '" + text + "'", v);
        while (!v.isClickable() && !(v.getParent() instanceof AdapterView) && v.getParent() instanceof View) v = (View) v.getParent();
        if (v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int pos = list.getPositionForView(v);
            list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
        } else {
            v.performClick();
        }
        idle();
    }

    static void clickId(Activity a, int id, int index) {
        List<View> found = new java.util.ArrayList<>();
        collect(a.getWindow().getDecorView(), id, found);
        found.get(index).performClick();
        idle();
    }

    static void collect(View v, int id, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
    }

    static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = find(((ViewGroup) v).getChildAt(i), text);
                if (r != null) return r;
            }
        }
        return null;
    }

    /** Runs the main looper until it, the OkHttp calls (threads named "OkHttp http…" while a call runs) and Glide's image loads are idle. */
    public static void idle() {
        long end = System.currentTimeMillis() + 15000;
        for (int quiet = 0; quiet < 5 && System.currentTimeMillis() < end; ) {
            // a callback that came in since the last round counts too: a quick call can start and end between two looks
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle() || Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().startsWith("OkHttp http")
                    || (t.getName().equals("OkHttp Dispatcher") || t.getName().startsWith("fifo-pool-thread"))
                    && t.getState() == Thread.State.RUNNABLE);
            shadowOf(Looper.getMainLooper()).idle();
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
