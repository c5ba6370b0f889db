/*
 * Runs one student's unit-writing flow through the real screens. The flow goes from the group's
 * task list to the task detail and the 写作 page, including the empty-submit toast, a submit with
 * the wall recommendation confirmed, and then 我的单元写作. After submitting, the test reads the stored
 * work back through GroupApi to check its content and wall status. next follows each screen
 * change: it takes the intent the current activity started, builds that class with the intent and
 * runs its setup. A second test recreates UnitWorkDetailActivity and counts the UnitWorkFragment
 * instances left afterwards.
 */
package cn.edu.pellazo.lcell.reading.ui.write;

import cn.edu.pellazo.lcell.reading.StandInServerTest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.entity.back.ReplyActivity;
import com.gallelio.api.ServiceGenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static cn.edu.pellazo.lcell.reading.GroupJobSteps.idle;
import static cn.edu.pellazo.lcell.reading.GroupJobSteps.signIn;

/**
 * A student opens a unit-writing task of the group, writes the essay, submits and recommends it to the wall,
 * then finds it in 我的单元写作 and opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class UnitWriteStudentTest extends StandInServerTest {
    @Test
    public void submittedEssayIsTheStudentsWork() throws Exception {
        signIn("student1");

        // group 101 -> 单元写作 -> the task -> 开始写作
        Intent intent = new Intent(RuntimeEnvironment.application, UnitWriteActivity.class)
                .putExtra("is_creator", false).putExtra("group_parent_id", "101").putExtra("isVisitor", false);
        // The extras open the list as a non-creator, non-visitor member of group 101, so the rows
        // lead to the student's task detail.
        Activity list = Robolectric.buildActivity(UnitWriteActivity.class, intent).setup().get();
        idle();
        RecyclerView tasks = list.findViewById(R.id.rv_write);
        layout(tasks);
        View row = null;
        for (int i = 0; i < tasks.getChildCount(); i++) {
            TextView title = tasks.getChildAt(i).findViewById(R.id.tv_title);
            if ("第二单元习作：我的心儿怦怦跳".contentEquals(title.getText())) row = tasks.getChildAt(i);
        }
        // row stays null if no task has that title, and the click would then throw a
        // NullPointerException.
        row.performClick();
        Activity detail = next(list);
        assertEquals("开始写作", ((TextView) detail.findViewById(R.id.tv_start_write)).getText().toString());
        detail.findViewById(R.id.tv_start_write).performClick();
        Activity write = next(detail);

        // the 写作 page: 提交 needs text; title, text, 提交, then 推荐这份作品上墙？ 确定
        ((ViewPager) write.findViewById(R.id.vp_wrong_statistics)).setCurrentItem(1);
        idle();
        // Submitting with the fields still empty must give the 请填写内容 toast and start nothing.
        write.findViewById(R.id.tv_post).performClick();
        idle();
        assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());
        ((EditText) write.findViewById(R.id.edit_title)).setText("那一次，我的心儿怦怦跳");
        ((EditText) write.findViewById(R.id.edit_content)).setText("第一次上台演讲，我的心儿怦怦直跳。");
        write.findViewById(R.id.tv_post).performClick();
        idle();
        // The recommendation prompt is a PopupWindow, so it is reached through the application
        // shadow's latest popup, not the activity's views.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_sure).performClick();
        idle();
        assertEquals("推荐上墙成功", ShadowToast.getTextOfLatestToast());
        // A successful submit finishes the writing page.
        assertTrue(write.isFinishing());

        // The ids passed here name the work just submitted, so the content and status assertions
        // check what the server stored.
        ReplyActivity work = ServiceGenerator.createService(GroupApi.class, RuntimeEnvironment.application)
                .getMemberWorks("4202", "2").execute().body();
        assertEquals("第一次上台演讲，我的心儿怦怦直跳。", work.getContent());
        assertEquals(1, work.getStatus()); // applied to the wall

        // Me -> 单元写作: the work is listed under its task and opens
        UnitMyWriteActivity.startActivity(list, "", false);
        // next reads the start queued on list, because startActivity was called with list as its
        // context.
        Activity mine = next(list);
        RecyclerView works = mine.findViewById(R.id.rv_write);
        layout(works);
        View work4202 = null;
        for (int i = 0; i < works.getChildCount(); i++) {
            TextView title = works.getChildAt(i).findViewById(R.id.tv_title);
            if ("第二单元习作：我的心儿怦怦跳".contentEquals(title.getText())) work4202 = works.getChildAt(i);
        }
        work4202.performClick();
        // The row leads to UnitMyDetailActivity, which next has already built and set up.
        assertEquals(UnitMyDetailActivity.class, next(mine).getClass());
    }

    @Test
    public void workDetailKeepsOneWorkAfterRotation() throws Exception { // a unit work opened from messages
        signIn("student1");
        Intent intent = new Intent(RuntimeEnvironment.application, UnitWorkDetailActivity.class)
                .putExtra("unit_write_act_id", "4201").putExtra("unit_write_member_id", "2");
        ActivityController<UnitWorkDetailActivity> c = Robolectric.buildActivity(UnitWorkDetailActivity.class, intent).setup();
        idle();
        // recreate runs a configuration change on the same controller, so the fragment manager
        // restores its fragments.
        c.recreate();
        idle();
        int works = 0;
        for (Fragment f : c.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof UnitWorkFragment) works++;
        }
        // Exactly one UnitWorkFragment must remain, so the restored fragment is not joined by a
        // second copy.
        assertEquals(1, works);
    }

    private static Activity next(Activity from) {
        Intent started = shadowOf(from).getNextStartedActivity();
        // loadClass turns the intent's component name into a class, so next can follow a start to
        // any activity.
        Activity to = Robolectric.buildActivity(loadClass(started), started).setup().get();
        idle();
        return to;
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> loadClass(Intent intent) {
        try {
            // The unchecked cast is safe here only while every intent followed names an Activity
            // subclass.
            return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // Turns a missing class into a test failure, so callers need no checked exception.
            throw new AssertionError(e);
        }
    }

    private static void layout(View view) {
        view.measure(0, 0);
        // The 1000x2000 box decides how many rows are created, so the title scans only see rows
        // that fit.
        view.layout(0, 0, 1000, 2000);
    }
}
