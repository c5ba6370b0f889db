/*
 * Opens CustomSectionCompActivity with no server, from an intent carrying a Group parsed from JSON
 * and today's date as an OpenDateEntity. The first section, which has one bbs step, is deleted
 * through its swipe menu and the confirmation dialog. The second section, which has no steps, must
 * then fill row 1 without inheriting the deleted section's step views.
 */
package cn.edu.pellazo.lcell.reading.activity.group;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.back.Group;
import cn.edu.pellazo.lcell.reading.entity.group.OpenDateEntity;
import cn.edu.pellazo.lcell.reading.util.DateUtils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The custom plan's section list: a section deleted, the next one takes its row. */
@RunWith(RobolectricTestRunner.class)
public class CustomSectionCompActivityTest {
    @Test
    public void rowOfDeletedSectionShowsNoneOfItsSteps() { // 第二周 has no steps yet
        // Only the first section has a step, so a row reused from it would show a leftover step
        // under 第二周.
        Group group = new Gson().fromJson("{\"sections\":[{\"name\":\"第一周\",\"time\":259200000,\"steps\":[{\"type\":\"bbs\",\"name\":\"读后感\"}]},"
                + "{\"name\":\"第二周\",\"time\":259200000}]}", Group.class);
        long now = System.currentTimeMillis();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomSectionCompActivity.class)
                .putExtra(CustomSectionCompActivity.EXTRA_GROUP, group)
                .putExtra(CustomSectionCompActivity.EXTRA_DATE, new OpenDateEntity("自定义", DateUtils.getYear(now), DateUtils.getMonth(now), DateUtils.getDays(now)));
        CustomSectionCompActivity a = Robolectric.buildActivity(CustomSectionCompActivity.class, intent).setup().get();
        ListView list = a.findViewById(R.id.lv_custom_section_comp);
        // Child 0 is the refresh header; in the section row, child 1 is the swipe menu and its
        // child 0 is the delete action.
        ViewGroup row = (ViewGroup) list.getChildAt(1); // after the refresh header: the first section, its swipe menu beside it
        ((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick(); // the delete the swipe shows
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the list rebuild its rows after the confirmed delete before
        // row 1 is read again.
        shadowOf(Looper.getMainLooper()).idle();
        row = (ViewGroup) list.getChildAt(1);
        assertEquals("第二周", ((TextView) row.findViewById(R.id.tv_item_step_title)).getText().toString());
        // An empty step container shows the first section's step view was not carried over into
        // the reused row.
        assertEquals(0, ((ViewGroup) row.findViewById(R.id.ll_custom_section_com_container)).getChildCount());
    }
}
