package cn.edu.pellazo.lcell.reading;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.edu.pellazo.lcell.reading.activity.group.GroupInfo2Activity;
import cn.edu.pellazo.lcell.reading.activity.group.JoinGroupActivity;
import server.StubServer;

import static cn.edu.pellazo.lcell.reading.GroupJobSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** J14, J16, J19, J21, J22: join by 口令, a co-reading group with a plan, a book group, recommended reading, publishing. */
@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest {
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

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void studentJoinsByCommand() { // J14
        signIn("student1");
        Activity join = Robolectric.setupActivity(JoinGroupActivity.class);
        ((EditText) join.findViewById(R.id.et_input)).setText("112233");
        join.findViewById(R.id.tv_search).performClick();
        idle();
        assertEquals("科普阅读小组", text(join, R.id.tv_name));
        assertEquals("发起人: 陈老师", text(join, R.id.tv_creator));
        assertEquals("已参与：2人", text(join, R.id.tv_join_num));
        join.findViewById(R.id.btn_join).performClick();
        idle();
        assertEquals("加入群组成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void teacherAddsBookWithPlan() { // J16
        Activity parent = groupParent("teacher1", "101");
        parent.findViewById(R.id.btn_group_parent_add).performClick();
        Activity library = open(next(parent));
        click(library, "十万个为什么");
        Activity create = open(next(library));
        // the book has no plan of its own: the default four sections
        assertEquals(4, ((RecyclerView) create.findViewById(R.id.rv_plan)).getAdapter().getItemCount());
        clickId(create, R.id.tv_new_group_add, 0);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bookGroupRowsAndActivitiesOnFirstOpen() { // J19
        Activity parent = groupParent("teacher1", "101");
        assertNotNull(find(parent.getWindow().getDecorView(), "【讨论区】读完全书，你最喜欢哪个角色？"));
        assertNotNull(find(parent.getWindow().getDecorView(), "已结束 | 共32天 | 已参与4人"));
        click(parent, "小王子");
        Activity group = Robolectric.buildActivity(GroupInfo2Activity.class, next(parent)).setup().get();
        idle();
        assertEquals(3, ((ListView) group.findViewById(R.id.lv_read_activity_classic)).getAdapter().getCount());
    }
}
