/*
 * Tests CreateGroupActivity against the StubServer after signing in through GroupJobSteps.signIn,
 * which stores the session the screen's calls use. One test saves a named group with a generated
 * command, then checks that the group's detail page opens and that MainActivity's 我的群组 list shows
 * the group. Another makes the save fail twice, first against a server that is gone and then with
 * an ended token, and expects a toast and no spinner both times. The area tests pick 北京市 › 北京市 ›
 * 海淀区 through chooseHaidian, reopen the county and city rows, and check that a new city clears the
 * chosen school. myGroups digs the 我的群组 list out of MainActivity's nested fragments.
 */
package cn.edu.pellazo.lcell.reading.activity.group;

import cn.edu.pellazo.lcell.reading.StandInServerTest;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.edu.pellazo.lcell.reading.LoginActivity;
import cn.edu.pellazo.lcell.reading.MainActivity;
import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.fragment.GroupReadFragment;
import cn.edu.pellazo.lcell.reading.ui.group.GroupReadItemFragment;
import cn.edu.pellazo.lcell.reading.util.ConstUtil;
import cn.edu.pellazo.lcell.reading.util.SPUtil;
import com.gallelio.api.ServiceGenerator;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static cn.edu.pellazo.lcell.reading.GroupJobSteps.click;
import static cn.edu.pellazo.lcell.reading.GroupJobSteps.idle;
import static cn.edu.pellazo.lcell.reading.GroupJobSteps.signIn;

/** A teacher creates a group, and the group tab's my-groups list then shows it. */
@RunWith(RobolectricTestRunner.class)
public class CreateGroupActivityTest extends StandInServerTest {
    @Test
    public void createdGroupIsListedInMyGroups() {
        // sign in through the app's own chain (token, user and role stored by LoginActivity)
        signIn("teacher1");

        CreateGroupActivity create = Robolectric.setupActivity(CreateGroupActivity.class);
        ((EditText) create.findViewById(R.id.et_create_group_book_group_name)).setText("三年二班共读群");
        create.findViewById(R.id.btn_create_group_book_generate_pwd).performClick();
        // The generated command is read only after idle, so the non-empty check sees whatever the
        // generate click produced.
        idle();
        String command = ((TextView) create.findViewById(R.id.tv_create_group_book_pwd)).getText().toString();
        assertFalse(command.isEmpty());
        create.findViewById(R.id.tv_create_group_book_save).performClick();
        idle();

        // the new group's page opens
        Intent detail = shadowOf(create).getNextStartedActivity();
        assertEquals(GroupParentDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Saving both opens the new group's page and finishes the create screen.
        assertTrue(create.isFinishing());

        // opening the group list again: home -> 群组 tab -> 我的群组
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Clicking the group tab and idling lets its pages load their lists before myGroups reads
        // them.
        main.findViewById(R.id.rb_main_group).performClick();
        idle();
        RecyclerView list = myGroups(main);
        boolean listed = false;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_group_name);
            // contentEquals compares against the CharSequence directly, so getText needs no
            // toString.
            listed |= "三年二班共读群".contentEquals(name.getText());
        }
        assertTrue(listed);
    }

    @Test
    public void failedCreateSaysSoAndEndsTheSpinner() { // 保存 offline, then with the session ended: 创建群组失败, no spinner left
        signIn("teacher1");
        CreateGroupActivity create = Robolectric.setupActivity(CreateGroupActivity.class);
        ((EditText) create.findViewById(R.id.et_create_group_book_group_name)).setText("三年二班共读群");
        create.findViewById(R.id.btn_create_group_book_generate_pwd).performClick();
        idle();
        // A server started on port 0 gets a free port; stopping it at once leaves a base URL with
        // nothing listening, so the first save fails to connect.
        StubServer dead = StubServer.start(0);
        String live = System.getProperty("lcell.server");
        dead.stop();
        System.setProperty("lcell.server", dead.baseUrl());
        try {
            create.findViewById(R.id.tv_create_group_book_save).performClick();
            idle();
        } finally {
            // The live URL is restored in finally, so the second save, later tests and
            // stopServer's cleanup still point at the running server, even if the click throws.
            System.setProperty("lcell.server", live);
        }
        assertEquals("创建群组失败", ShadowToast.getTextOfLatestToast());
        // The latest dialog is the save's progress spinner; it must be dismissed on failure, not
        // left on screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Resetting the toasts keeps the second assertion from passing on the first failure's
        // toast.
        ShadowToast.reset();
        // An access token the session no longer holds is stored under SP_ACCESS_TOKEN, so the
        // second save reaches the live server with an ended session.
        SPUtil.put(create, ConstUtil.SP_ACCESS_TOKEN, "{\"access_token\":\"ended\",\"token_type\":\"bearer\"}");
        create.findViewById(R.id.tv_create_group_book_save).performClick();
        idle();
        assertEquals("创建群组失败", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void areaRowsOpenTheirListAgain() { // 区, then 市 tapped after an area was chosen: the list opens, the new choice shows
        signIn("teacher1");
        CreateGroupActivity create = Robolectric.setupActivity(CreateGroupActivity.class);
        TextView area = create.findViewById(R.id.tv_create_group_book_province);
        chooseHaidian(create);
        create.findViewById(R.id.rl_create_group_book_county).performClick();
        idle();
        click(create, "朝阳区");
        // The area row shows province, city and county joined by single spaces; reopening the
        // county row replaces only the county.
        assertEquals("北京市 北京市 朝阳区", area.getText().toString());
        create.findViewById(R.id.rl_create_group_book_city).performClick();
        idle();
        // Reopening the city row means both city and county are picked again before the area text
        // changes.
        click(create, "北京市");
        click(create, "海淀区");
        assertEquals("北京市 北京市 海淀区", area.getText().toString());
    }

    @Test
    public void newCityDropsTheOldSchool() throws Exception { // school 海淀实验小学, then 市 again -> 朝阳区, 保存: the group has no school
        signIn("teacher1");
        CreateGroupActivity create = Robolectric.setupActivity(CreateGroupActivity.class);
        ((EditText) create.findViewById(R.id.et_create_group_book_group_name)).setText("三年三班共读群");
        create.findViewById(R.id.btn_create_group_book_generate_pwd).performClick();
        chooseHaidian(create);
        create.findViewById(R.id.rl_create_group_book_school).performClick();
        idle();
        click(create, "海淀实验小学");
        // The city row is reopened after a school was picked; picking a new city and county must
        // clear that school.
        create.findViewById(R.id.rl_create_group_book_city).performClick();
        idle();
        click(create, "北京市");
        click(create, "朝阳区");
        create.findViewById(R.id.tv_create_group_book_save).performClick();
        idle();
        // The new group's id comes from the extra that the save put on the detail intent.
        String id = shadowOf(create).getNextStartedActivity().getStringExtra("groupParentId");
        // The school is read back from the server, so the test checks the saved group, not just
        // the form.
        assertNull(ServiceGenerator.createService(GroupApi.class, create).getGroupParentInfo(id).execute().body().getSchool());
    }

    /** 地区: 北京市 › 北京市 › 海淀区, through the province row's list. */
    private static void chooseHaidian(CreateGroupActivity create) {
        // The province row opens a list that is clicked three times in a row: province, then city,
        // then county.
        create.findViewById(R.id.rl_create_group_book_province).performClick();
        idle();
        click(create, "北京市");
        click(create, "北京市");
        click(create, "海淀区");
    }

    /** The list of the 我的群组 page (GroupReadItemFragment of type 101) inside the group tab. */
    private static RecyclerView myGroups(MainActivity main) {
        // Walks from MainActivity's fragments into GroupReadFragment's child fragments and returns
        // the first GroupReadItemFragment whose group_type argument is 101.
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof GroupReadFragment) {
                for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                    if (page instanceof GroupReadItemFragment && page.getArguments().getInt("group_type") == 101) {
                        return page.getView().findViewById(R.id.rv_read_text);
                    }
                }
            }
        }
        // Failing with an AssertionError names the missing list instead of ending in a
        // NullPointerException later.
        throw new AssertionError("no 我的群组 list in the group tab");
    }
}
