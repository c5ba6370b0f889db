package cn.edu.pellazo.lcell.reading.ui.apply;

import cn.edu.pellazo.lcell.reading.StandInServerTest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.edu.pellazo.lcell.reading.ApplyInfoTotalActivity;
import cn.edu.pellazo.lcell.reading.LoginActivity;
import cn.edu.pellazo.lcell.reading.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static cn.edu.pellazo.lcell.reading.GroupJobSteps.idle;
import static cn.edu.pellazo.lcell.reading.GroupJobSteps.signIn;

/** A student's 通知 tab lists the group notice and the badge award; 查看 on the badge opens the badge notices. */
@RunWith(RobolectricTestRunner.class)
public class ApplyMessageFragmentTest extends StandInServerTest {
    @Test
    public void badgeNoticeOpensTheBadgeNotices() {
        LoginActivity login = signIn("student1");
        // Takes the start queued by sign-in; its target is not checked here.
        shadowOf(login).getNextStartedActivity();

        ApplyInfoTotalActivity messages = Robolectric.setupActivity(ApplyInfoTotalActivity.class);
        idle();
        RecyclerView list = noticeList(messages);
        // A RecyclerView creates its rows only once it is measured and laid out, and the 1000x4000
        // box leaves room for the rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        View badge = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_group_name);
            // contentEquals compares against the CharSequence directly, so the TextView text needs
            // no toString; if several rows match, the last one wins.
            if ("恭喜您获得了新的徽章".contentEquals(text.getText())) badge = list.getChildAt(i);
        }
        assertNotNull(badge);
        badge.findViewById(R.id.tv_agree).performClick();
        Intent next = shadowOf(messages).getNextStartedActivity();
        assertEquals(BadgeNoticeActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The list of the 通知 page (the student's first tab). */
    private static RecyclerView noticeList(ApplyInfoTotalActivity messages) {
        for (Fragment page : messages.getSupportFragmentManager().getFragments()) {
            // getArguments is read without a null check, so an ApplyMessageFragment with no
            // arguments would throw here instead of being skipped.
            if (page instanceof ApplyMessageFragment && "notice".equals(page.getArguments().getString("apply_type"))) {
                return page.getView().findViewById(R.id.recycler_view);
            }
        }
        throw new AssertionError("no 通知 page");
    }
}
