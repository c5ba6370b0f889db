package cn.edu.pellazo.lcell.reading;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import cn.edu.pellazo.lcell.reading.activity.group.GroupParentDetailActivity;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** J17, J18: the owner manages a group (members, rename) and posts an announcement. */
@RunWith(RobolectricTestRunner.class)
public class GroupManageJobsTest {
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
    public void ownerManagesGroup() { // J17
        Activity parent = groupParent("teacher1", "101");
        parent.findViewById(R.id.line_group_pipe).performClick();
        Activity members = open(next(parent));
        RecyclerView list = members.findViewById(R.id.rv_members_manager);
        assertEquals(4, list.getAdapter().getItemCount()); // 王老师, 小明, 小红, 小刚
        parent.findViewById(R.id.iv_manager).performClick();
        Activity name = open(next(parent));
        ((EditText) name.findViewById(R.id.et_group_name)).setText("四年级一班书友会");
        name.findViewById(R.id.tv_conform).performClick();
        idle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ownerPostsAnnouncement() { // J18
        Activity parent = groupParent("teacher1", "101");
        parent.findViewById(R.id.rl_group_parent_notice).performClick();
        Activity notices = open(next(parent));
        ListView list = notices.findViewById(R.id.lv_ann);
        int before = list.getAdapter().getCount();
        notices.findViewById(R.id.ll_add_ann).performClick();
        Intent editIntent = next(notices);
        Activity edit = open(editIntent);
        ((EditText) edit.findViewById(R.id.et_edit_announcement)).setText("下周一交读书笔记，每人至少写三条批注。");
        edit.findViewById(R.id.tv_edit_announce_publish).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        shadowOf(notices).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        idle();
        assertEquals(before + 1, list.getAdapter().getCount());
    }

    /** Signs in and opens the group parent's page (GroupParentDetailActivity). */
    private Activity groupParent(String user, String groupParentId) {
        signIn(user);
        Activity app = Robolectric.setupActivity(Activity.class);
        GroupParentDetailActivity.start(app, groupParentId, "1");
        Activity parent = open(next(app));
        dismissDialog();
        return parent;
    }

    private LoginActivity signIn(String user) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_login_username)).setText(user);
        ((EditText) login.findViewById(R.id.et_login_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        idle();
        return login;
    }

    private static Intent next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing started by " + a.getClass().getSimpleName(), i);
        return i;
    }

    private static Activity open(Intent intent) {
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

    private static void dismissDialog() {
        if (ShadowDialog.getLatestDialog() != null) ShadowDialog.getLatestDialog().dismiss();
        idle();
    }

    /** The latest popup window shown, or else the screen. */
    private static View top(Activity a) {
        List<View> all = ReflectionHelpers.getField(android.view.WindowManagerGlobal.getInstance(), "mViews");
        for (int i = all.size() - 1; i >= 0; i--) {
            View v = all.get(i);
            if (v.getClass().getName().contains("PopupDecorView") && v.isAttachedToWindow()) return v;
        }
        return a.getWindow().getDecorView();
    }

    /** Taps the visible text (in a popup or the screen), as the user does: its nearest clickable holder gets it. */
    private static void click(Activity a, String text) {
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

    private static void clickId(Activity a, int id, int index) {
        List<View> found = new java.util.ArrayList<>();
        collect(a.getWindow().getDecorView(), id, found);
        found.get(index).performClick();
        idle();
    }

    private static void collect(View v, int id, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
    }

    private static View find(View v, String text) {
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

    /** Runs the main looper until it and the OkHttp calls are idle (as StartTest). */
    private static void idle() {
        long end = System.currentTimeMillis() + 15000;
        for (int quiet = 0; quiet < 5 && System.currentTimeMillis() < end; ) {
            boolean busy = Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().startsWith("OkHttp http")
                    || t.getName().equals("OkHttp Dispatcher") && t.getState() == Thread.State.RUNNABLE);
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
