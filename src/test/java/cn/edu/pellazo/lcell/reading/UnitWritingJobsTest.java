/*
 * Follows a teacher through a unit-writing task, starting from the group page that
 * GroupJobSteps.groupParent gives for teacher1 and group 101 and moving screen to screen with
 * click, next and open. The task list leads to the task detail, where the task is ended. Its
 * review screen leads to the one submitted member, who is scored on three dimensions of two points
 * each and given a remark. The test then checks the review tabs and lists, and reads the stored
 * scores and remark back through GroupApi. A second test checks that a pull-to-refresh on the task
 * detail ends. The layout helper forces a fixed measure and layout so that lists create their
 * rows.
 */
package cn.edu.pellazo.lcell.reading;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.ui.write.UnitDimensionFragment;
import cn.edu.pellazo.lcell.reading.ui.write.UnitMemberWriteActivity;
import cn.edu.pellazo.lcell.reading.ui.write.UnitReviewActivity;
import com.gallelio.api.ServiceGenerator;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import static cn.edu.pellazo.lcell.reading.GroupJobSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The teacher ends a unit-writing task, then scores a submitted work on the seeded points with a remark. */
@RunWith(RobolectricTestRunner.class)
public class UnitWritingJobsTest extends StandInServerTest {
    @Test
    public void teacherEndsTaskAndScoresWork() throws Exception {
        Activity parent = groupParent("teacher1", "101");
        click(parent, "单元写作");
        Activity list = open(next(parent));
        // RecyclerView creates no row views until it is measured and laid out, so the list is laid
        // out before its text is searched.
        layout(list.findViewById(R.id.rv_write));
        // The seeded task starts with one of three members submitted; the same count shows again
        // on the detail screen.
        assertNotNull(find(list.getWindow().getDecorView(), "已提交：1人 | 未提交：2人"));
        click(list, "第一单元习作：推荐一个好地方");
        Activity detail = open(next(list));
        assertEquals("已提交：1人", text(detail, R.id.tv_finish_count));

        click(detail, "结束");
        // Once the task is ended, the same finish view reads 去批阅 and leads to the review screen.
        assertEquals("去批阅", text(detail, R.id.tv_finish));
        click(detail, "去批阅");
        Activity review = open(next(detail));
        assertEquals(UnitReviewActivity.class, review.getClass());
        assertEquals("待批阅：1人", tab(review, 0));
        assertEquals("已批阅：0人", tab(review, 1));
        // The pager is laid out so the pending page's row for 小明 exists before it is clicked.
        layout(review.findViewById(R.id.view_pager));
        click(review, "小明");
        Activity member = open(next(review));
        assertEquals(UnitMemberWriteActivity.class, member.getClass());

        // 批阅: three dimensions of seeded points, a score on each, then the remark
        ((ViewPager) member.findViewById(R.id.view_pager)).setCurrentItem(1);
        idle();
        // scoring ends as the view of the last UnitDimensionFragment in the manager's list; it
        // stays null if there is none, and the first findViewById then fails.
        View scoring = null;
        for (Fragment f : ((FragmentActivity) member).getSupportFragmentManager().getFragments()) {
            if (f instanceof UnitDimensionFragment) scoring = f.getView();
        }
        // The RecyclerView is looked up again inside the same fragment view on each of the three
        // passes, so each pass scores whatever points tv_next has put there.
        for (int dimension = 0; dimension < 3; dimension++) {
            RecyclerView points = scoring.findViewById(R.id.recycler_view);
            layout(points);
            assertEquals(2, points.getChildCount());
            for (int i = 0; i < points.getChildCount(); i++) {
                // Each dimension gets 80 from the slider on point 0 and 80 + 10 * 1 = 90 typed on
                // point 1; the 85.0 expected below for 任务情境 is the mean of the two.
                if (i == 0) { // the first point's score set with the slider, the second typed
                    ReviewWorksJobsTest.slide(points.getChildAt(i).findViewById(R.id.seek_bar), 80);
                    continue;
                }
                EditText score = points.getChildAt(i).findViewById(R.id.et_score);
                score.setText(String.valueOf(80 + 10 * i));
                // IME_ACTION_DONE sends the typed value through the field's editor-action
                // handling, as a keyboard's done key would.
                score.onEditorAction(EditorInfo.IME_ACTION_DONE);
            }
            // After the third dimension the same button is labelled 提交, and the next click with a
            // remark submits the whole review.
            member.findViewById(R.id.tv_next).performClick();
            idle();
        }
        assertEquals("提交", text(member, R.id.tv_next));
        ((EditText) member.findViewById(R.id.et_comment)).setText("推荐理由写得清楚。");
        member.findViewById(R.id.tv_next).performClick();
        idle();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(member.isFinishing());
        // The review screen's tab labels update without being reopened: the work moves from
        // pending to reviewed.
        assertEquals("待批阅：0人", tab(review, 0));
        assertEquals("已批阅：1人", tab(review, 1));
        ViewPager pages = review.findViewById(R.id.view_pager);
        layout(pages);
        // After re-layout the pending page's list is empty and the reviewed page's list holds the
        // one work.
        assertEquals(0, ((RecyclerView) pages.getChildAt(0).findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) pages.getChildAt(1).findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        // The scores are read straight from the server with the app's own API, so the check covers
        // what was stored, not just what the screen shows.
        Map<String, Double> scores = ServiceGenerator.createService(GroupApi.class, RuntimeEnvironment.application)
                .getMemberMap("4201", "2").execute().body();
        assertEquals(85.0, scores.get("任务情境"), 0.01);
        // Three entries, one per dimension scored.
        assertEquals(3, scores.size());
        assertEquals("推荐理由写得清楚。", ServiceGenerator.createService(GroupApi.class, RuntimeEnvironment.application)
                .getRemarkComment("4201", "2").execute().body().getRemark());
    }

    @Test
    public void pullToRefreshOnTaskDetailStops() throws Exception { // the first page of replies ends the refresh
        Activity parent = groupParent("teacher1", "101");
        click(parent, "单元写作");
        Activity list = open(next(parent));
        layout(list.findViewById(R.id.rv_write));
        click(list, "第一单元习作：推荐一个好地方");
        Activity detail = open(next(list));
        SmartRefreshLayout refresh = detail.findViewById(R.id.refresh_layout);
        refresh.autoRefresh(0);
        idle();
        assertEquals(RefreshState.None, refresh.getState());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String tab(Activity a, int index) {
        return ((TabLayout) a.findViewById(R.id.tab_layout)).getTabAt(index).getText().toString();
    }

    /**
     * Exact specs of 1000 by 2000 give the view a fixed size regardless of its layout params,
     * which is enough for the lists here to bind their rows.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 2000);
    }
}
