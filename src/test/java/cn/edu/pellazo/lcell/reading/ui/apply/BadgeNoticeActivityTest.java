/*
 * Signs a student in, opens BadgeNoticeActivity and checks that the list shows two badges in the
 * asserted order. Clicking the first row's 查看 button must start BadgeActivity. The list is
 * measured and laid out by hand so that its rows exist before they are read.
 */
package cn.edu.pellazo.lcell.reading.ui.apply;

import cn.edu.pellazo.lcell.reading.StandInServerTest;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.edu.pellazo.lcell.reading.BadgeActivity;
import cn.edu.pellazo.lcell.reading.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static cn.edu.pellazo.lcell.reading.GroupJobSteps.idle;
import static cn.edu.pellazo.lcell.reading.GroupJobSteps.signIn;

/** The badge notices list a student's badges, newest first; 查看 opens the badge wall. */
@RunWith(RobolectricTestRunner.class)
public class BadgeNoticeActivityTest extends StandInServerTest {
    @Test
    public void badgesAreListedAndOpenTheBadgeWall() {
        signIn("student1");

        BadgeNoticeActivity notice = Robolectric.setupActivity(BadgeNoticeActivity.class);
        idle();
        RecyclerView list = notice.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // The adapter count checks the data, while the getChildAt reads below check the rows
        // actually bound after layout.
        assertEquals(2, list.getAdapter().getItemCount());
        // The first row holds the newest badge, so 批注达人 here and 阅读之星 at index 1 fix the
        // newest-first order.
        assertEquals("批注达人", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("阅读之星", ((TextView) list.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());

        list.getChildAt(0).findViewById(R.id.tv_view).performClick();
        Intent next = shadowOf(notice).getNextStartedActivity();
        assertEquals(BadgeActivity.class.getName(), next.getComponent().getClassName());
    }
}
