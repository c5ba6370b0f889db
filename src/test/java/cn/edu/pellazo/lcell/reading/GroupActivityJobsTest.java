package cn.edu.pellazo.lcell.reading;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import cn.edu.pellazo.lcell.reading.activity.group.GroupInfo2Activity;
import cn.edu.pellazo.lcell.reading.activity.group.GroupParentDetailActivity;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** J19, J23, J24, J31: a group's reading schedule, posting and answering an activity, the wall of works. */
@RunWith(RobolectricTestRunner.class)
public class GroupActivityJobsTest {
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
    public void groupBookOpensReader() { // J19
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        Activity info = groupBook("teacher1", "101", "小王子");
        click(info, "开始阅读");
        assertEquals("com.gallelio.activity.FolioActivity", next(info).getComponent().getClassName());
    }

    @Test
    public void teacherPostsDiscussion() { // J23
        Activity info = groupBook("teacher1", "101", "小王子");
        clickId(info, R.id.iv_item_read_activity_add_icon, 1); // week 2 (week 1 has ended)
        click(info, "讨论区");
        Activity list = open(next(info));
        android.widget.ListView titles = list.findViewById(R.id.lv_question_title);
        int before = titles.getAdapter().getCount();
        click(list, "发布");
        click(list, "自定义");
        ((EditText) top(list).findViewById(R.id.et_title)).setText("小王子和狐狸是怎样成为朋友的？");
        top(list).findViewById(R.id.btn_submit).performClick();
        idle();
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, titles.getAdapter().getCount());
    }

    @Test
    public void studentAnswersDiscussion() { // J24
        Activity info = groupBook("student1", "102", "格林童话");
        click(info, "《青蛙王子》告诉我们什么？");
        Activity detail = open(next(info));
        detail.findViewById(R.id.tv_start_check).performClick();
        Activity topic = open(next(detail));
        assertEquals(TopicDiscussActivity.class, topic.getClass());
        ((EditText) topic.findViewById(R.id.et_edit)).setText("青蛙王子告诉我们要信守诺言。");
        topic.findViewById(R.id.btn_submit).performClick();
        idle();
        // a created reply asks whether to recommend it to the wall
        assertNotNull(find(top(topic), "推荐这份作品上墙？"));
    }

    @Test
    public void wallOfWorksLikeAndComment() { // J31
        Activity main = open(next(signIn("student1")));
        click(main, "作品墙");
        Activity wall = open(next(main));
        click(wall, "讨论区"); // the type tab
        click(wall, "#讨论区# 你怎么理解“驯养”？");
        Activity work = open(next(wall));
        TextView thumbs = work.findViewById(R.id.item_wall_of_work_thumbs_text);
        assertEquals("(2)", thumbs.getText().toString());
        work.findViewById(R.id.item_wall_of_work_thumbs_rl).performClick(); // student1 liked it: unlike
        idle();
        assertEquals("(1)", thumbs.getText().toString());
        work.findViewById(R.id.item_wall_of_work_thumbs_rl).performClick();
        idle();
        assertEquals("(2)", thumbs.getText().toString());
        ((EditText) work.findViewById(R.id.work_details_comment_et)).setText("写得真好！");
        work.findViewById(R.id.work_details_comment_push).performClick();
        idle();
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
    }

    /** Signs in, opens the group parent and taps the book's row: the group page (GroupInfo2Activity). */
    private Activity groupBook(String user, String groupParentId, String book) {
        signIn(user);
        Activity app = Robolectric.setupActivity(Activity.class);
        GroupParentDetailActivity.start(app, groupParentId, "1");
        Activity parent = open(next(app));
        dismissDialog();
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
