package cn.edu.pellazo.lcell.reading;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import cn.edu.pellazo.lcell.reading.activity.group.GroupParentDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static cn.edu.pellazo.lcell.reading.GroupJobSteps.*;
import static org.robolectric.Shadows.shadowOf;

/** The owner manages a group (members, rename) and posts an announcement. */
@RunWith(RobolectricTestRunner.class)
public class GroupManageJobsTest extends StandInServerTest {
    @Test
    public void ownerManagesGroup() {
        Activity parent = groupParent("teacher1", "101");
        // The click only starts the member screen; next reads that start from parent and open
        // brings it up, so its list can be counted.
        parent.findViewById(R.id.line_group_pipe).performClick();
        Activity members = open(next(parent));
        RecyclerView list = members.findViewById(R.id.rv_members_manager);
        assertEquals(4, list.getAdapter().getItemCount()); // 王老师, 小明, 小红, 小刚
        parent.findViewById(R.id.iv_manager).performClick();
        Activity name = open(next(parent));
        ((EditText) name.findViewById(R.id.et_group_name)).setText("四年级一班书友会");
        name.findViewById(R.id.tv_conform).performClick();
        // idle lets the save's server reply arrive before the toast is read; without it the toast
        // would still be unset.
        idle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void memberStaysWhenExitIsRefused() { // the server answers the exit with an error
        Activity parent = groupParent("student1", "101");
        // The base address is kept so the finally block can restore it even when a click throws.
        String server = System.getProperty("lcell.server");
        System.setProperty("lcell.server", server + "gone/"); // every call of the app answers 404
        try {
            parent.findViewById(R.id.bt_group_parent_quit).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_pos).performClick(); // 退出
            idle();
        } finally {
            System.setProperty("lcell.server", server);
        }
        assertEquals("退出失败", ShadowToast.getTextOfLatestToast());
        // A refused exit must leave the group screen open rather than finish it.
        assertFalse(parent.isFinishing());
    }

    @Test
    public void rowsWaitWhileGroupFailsToLoad() { // the group's own answer is an error
        // Signing in without opening a group sets up the account only, so the group screen's very
        // first load meets the failing address.
        signIn("student1");
        String server = System.getProperty("lcell.server");
        System.setProperty("lcell.server", server + "gone/");
        try {
            Activity app = Robolectric.setupActivity(Activity.class);
            GroupParentDetailActivity.start(app, "101", "1");
            Activity parent = open(next(app));
            shadowOf(parent).clearNextStartedActivities(); // the sign-in's MainActivity
            parent.findViewById(R.id.line_group_member).performClick();
            parent.findViewById(R.id.bt_group_parent_quit).performClick();
            // With the group unloaded, neither the member row nor the quit button may start a
            // screen; null means nothing was started after the clear.
            assertNull(shadowOf(parent).getNextStartedActivity());
        } finally {
            System.setProperty("lcell.server", server);
        }
    }

    @Test
    public void ownerRenamesAgainAfterFailedSave() { // the network is down for the first try
        Activity parent = groupParent("teacher1", "102");
        parent.findViewById(R.id.iv_manager).performClick();
        Activity name = open(next(parent));
        ((EditText) name.findViewById(R.id.et_group_name)).setText("童话读书会");
        String server = System.getProperty("lcell.server");
        // Port 1 on the loopback address stands for a network that is down, unlike the 404 path
        // used in the exit test.
        System.setProperty("lcell.server", "http://127.0.0.1:1/");
        try {
            name.findViewById(R.id.tv_conform).performClick();
            idle();
        } finally {
            System.setProperty("lcell.server", server);
        }
        // The failure text comes from a string resource, so it is read through the screen rather
        // than written out.
        assertEquals(name.getString(R.string.toast_save_failure), ShadowToast.getTextOfLatestToast());
        // The same name screen, with its text still set, retries after the address is restored;
        // the save must now succeed, so one failure does not block the button.
        name.findViewById(R.id.tv_conform).performClick();
        idle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ownerPostsAnnouncement() {
        Activity parent = groupParent("teacher1", "101");
        parent.findViewById(R.id.rl_group_parent_notice).performClick();
        Activity notices = open(next(parent));
        ListView list = notices.findViewById(R.id.lv_ann);
        int before = list.getAdapter().getCount();
        notices.findViewById(R.id.ll_add_ann).performClick();
        // The edit intent is kept so its result can be delivered against the same request.
        Intent editIntent = next(notices);
        Activity edit = open(editIntent);
        ((EditText) edit.findViewById(R.id.et_edit_announcement)).setText("下周一交读书笔记，每人至少写三条批注。");
        edit.findViewById(R.id.tv_edit_announce_publish).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The edit screen's result is handed to notices by hand, with the intent it was started
        // with, as the system would on finishing.
        shadowOf(notices).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        idle();
        assertEquals(before + 1, list.getAdapter().getCount());
    }

    @Test
    public void ownerDeletesSecondNoticeBeforeFirstReplyShows() throws InterruptedException {
        Activity parent = groupParent("teacher1", "101");
        parent.findViewById(R.id.rl_group_parent_notice).performClick();
        Activity notices = open(next(parent));
        notices.findViewById(R.id.tv_save_man).performClick();
        idle();
        ListView list = notices.findViewById(R.id.lv_ann);
        int before = list.getAdapter().getCount();
        // The second row's delete view is held before the first delete, so the later click lands
        // on that row even after the list changes.
        View second = list.getChildAt(1).findViewById(R.id.tv_del);
        list.getChildAt(0).findViewById(R.id.tv_del).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the first delete is sent; its reply waits in the queue
        // This polls for up to 15 seconds until the main looper has a queued task, the first
        // delete's reply, so the second delete is clicked before that reply runs.
        for (long end = System.currentTimeMillis() + 15000; shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        second.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Both deletes must take effect, each removing one notice: with 3 before, 1 remains.
        assertEquals(before - 2, list.getAdapter().getCount());
    }
}
