/*
 * Signs in as a teacher and opens UnitWriteTaskActivity for group 101. The test steps through the
 * reference-resource BottomDialog from the book page to the catalog page, then fills in the title
 * and requirement and publishes. Publishing must finish the activity, and the group's task list
 * fetched through GroupApi must then contain the new title. page returns the list of one dialog
 * page laid out, after checking that the pager is showing that page.
 */
package cn.edu.pellazo.lcell.reading.ui.write;

import cn.edu.pellazo.lcell.reading.StandInServerTest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.entity.UnitWriteEntity;
import cn.edu.pellazo.lcell.reading.view.BottomDialog;
import com.gallelio.api.ServiceGenerator;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static cn.edu.pellazo.lcell.reading.GroupJobSteps.idle;
import static cn.edu.pellazo.lcell.reading.GroupJobSteps.signIn;

/** A teacher picks a textbook in the reference-resource dialog, then publishes a unit-writing task. */
@RunWith(RobolectricTestRunner.class)
public class UnitWriteTaskActivityTest extends StandInServerTest {
    @Test
    public void publishedTaskIsListedForTheGroup() throws Exception {
        signIn("teacher1");

        Intent intent = new Intent(RuntimeEnvironment.application, UnitWriteTaskActivity.class)
                .putExtra("group_parent_id", "101");
        UnitWriteTaskActivity task = Robolectric.buildActivity(UnitWriteTaskActivity.class, intent).setup().get();
        idle();

        // 正文参考资源: book level, then the chosen book's catalogs
        task.findViewById(R.id.tv_reference_resources).performClick();
        idle();
        // The dialog is found by its fragment tag, so a change to the tag used when showing it
        // breaks this lookup.
        BottomDialog dialog = (BottomDialog) task.getSupportFragmentManager().findFragmentByTag("reference");
        RecyclerView books = page(dialog, 0);
        assertEquals("语文 四年级上册", ((TextView) books.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // Choosing a book moves the dialog to its catalog page; page(dialog, 1) below asserts that
        // move through the pager's current item.
        books.getChildAt(0).performClick();
        idle();
        RecyclerView catalogs = page(dialog, 1);
        assertEquals("第一单元 观潮", ((TextView) catalogs.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // The dialog is dismissed before the form is filled, so the title and requirement fields
        // are reached with the dialog gone.
        dialog.dismiss();
        idle();

        ((EditText) task.findViewById(R.id.et_title)).setText("第二单元习作：小小动物园");
        ((EditText) task.findViewById(R.id.et_request)).setText("把家人比作动物，写出特点。");
        task.findViewById(R.id.tv_publish).performClick();
        idle();
        assertTrue(task.isFinishing());

        // Only the first page of ten tasks is read, so the new task must appear among them.
        List<UnitWriteEntity> tasks = ServiceGenerator.createService(GroupApi.class, RuntimeEnvironment.application)
                .getUnitList("101", 1, 10).execute().body().getContent();
        boolean listed = false;
        for (UnitWriteEntity t : tasks) {
            // The |= keeps listed true once any task matches, so later tasks cannot reset it.
            listed |= "第二单元习作：小小动物园".equals(t.getTitle());
        }
        assertTrue(listed);
    }

    /** The list of the dialog's page {@code index} (a ReferenceResourceFragment), laid out. */
    private static RecyclerView page(BottomDialog dialog, int index) {
        ViewPager pager = dialog.getView().findViewById(R.id.view_pager);
        // The child fragment at index is taken as the dialog's page at that index, which relies on
        // the child fragments being listed in pager order.
        Fragment fragment = dialog.getChildFragmentManager().getFragments().get(index);
        // Fails if the pager is not showing the requested page, for example if a click did not
        // advance it.
        assertEquals(index, pager.getCurrentItem());
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }
}
