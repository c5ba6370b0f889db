/*
 * Robolectric tests of challenge quizzes. They cover a student answering all four question kinds,
 * a paper loaded while the server is unreachable, an overlong score when creating a quiz, a
 * teacher publishing from the bank, and loading a second page after a refresh. Screens are started
 * through their static starters with a plain Activity as context, then followed with the local
 * next and open helpers. find walks the visible view tree for a TextView with exactly the given
 * text. holder forces a layout so a RecyclerView row exists before its views are clicked.
 */
package cn.edu.pellazo.lcell.reading;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import cn.edu.pellazo.lcell.reading.api.RetrofitHelper;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.entity.Exercise;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;
import static cn.edu.pellazo.lcell.reading.GroupJobSteps.idle;
import static cn.edu.pellazo.lcell.reading.GroupJobSteps.signIn;

/** A student takes a challenge quiz. */
@RunWith(RobolectricTestRunner.class)
public class ChallengeJobsTest extends StandInServerTest {
    @Test
    public void studentTakesQuiz() {
        signIn("student1");
        Activity app = Robolectric.setupActivity(Activity.class);
        ChallengeListActivity.startActivity(app, "401", "201", "第三章 狐狸", "602", true);
        Activity list = open(next(app));
        View start = find(list.getWindow().getDecorView(), "开始");
        assertNotNull("no quiz to start", start);
        start.performClick();
        Activity paper = open(next(list));
        assertEquals(ChallengePaperActivity.class, paper.getClass());
        RecyclerView questions = paper.findViewById(R.id.question_recycler);
        // Each answer call scrolls to the question and lays it out first, since a row that is off
        // screen has no holder to click.
        answer(questions, 0, R.id.answer_a_sl);            // [单选] 驯养它
        answer(questions, 1, R.id.answer_a_sl, R.id.answer_b_sl); // [多选] 玫瑰, 火山
        answer(questions, 2, R.id.answer_right_tv);         // [判断] 对
        // [排序]: the user drags the first row onto the second
        RecyclerView order = holder(questions, 3).itemView.findViewById(R.id.order_recycler);
        BaseItemDraggableAdapter<?, ?> rows = (BaseItemDraggableAdapter<?, ?>) order.getAdapter();
        RecyclerView.ViewHolder first = order.findViewHolderForAdapterPosition(0);
        // No touch gesture is simulated. The adapter's drag callbacks are called in the order a
        // real drag produces them: start, a move over the second row, then end.
        rows.onItemDragStart(first);
        rows.onItemDragMoving(first, order.findViewHolderForAdapterPosition(1));
        rows.onItemDragEnd(first);
        find(paper.getWindow().getDecorView(), "提交").performClick();
        idle();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        Activity info = open(next(paper));
        assertEquals(ExerciseInfoActivity.class, info.getClass());
        assertEquals("得分: 100.0", ((TextView) info.findViewById(R.id.tv_score)).getText().toString());
    }

    @Test
    public void paperWithoutQuestionsIsNotSubmitted() { // the network is down while the paper loads
        signIn("student2");
        Activity app = Robolectric.setupActivity(Activity.class);
        String server = System.getProperty("lcell.server");
        // Nothing is expected to listen on loopback port 1, so requests made while the paper loads
        // fail.
        System.setProperty("lcell.server", "http://127.0.0.1:1/");
        Activity paper;
        try {
            ChallengePaperActivity.startActivity(app, "3101", "401");
            paper = open(next(app));
        } finally {
            // The property is restored before 提交, so the server is reachable again. If 提交成功 still
            // does not appear, it is because the paper has no questions.
            System.setProperty("lcell.server", server);
        }
        find(paper.getWindow().getDecorView(), "提交").performClick();
        idle();
        assertNotEquals("an empty answer set was submitted", "提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longScoreIsTakenAsNone() { // a long run of digits in a question's score
        signIn("teacher2");
        Activity app = Robolectric.setupActivity(Activity.class);
        CreateChallengeActivity.startActivity(app, "新测验", "204", "603", null, 0, false, true);
        Activity create = open(next(app));
        // Eleven digits exceed the int maximum of 2147483647. The test expects that score to count
        // as unset.
        RecyclerView questions = create.findViewById(R.id.question_recycler);
        ((EditText) holder(questions, 0).itemView.findViewById(R.id.tv_score)).setText("99999999999");
        // Submitting first asks for confirmation in a framework AlertDialog, and its positive
        // button goes ahead.
        find(create.getWindow().getDecorView(), "提交").performClick();
        idle();
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("请设置分数", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void teacherPublishesQuiz() {
        signIn("teacher2");
        Activity app = Robolectric.setupActivity(Activity.class);
        TeacherChallengeListActivity.startActivity(app, "404", "204", "603", true);
        Activity list = open(next(app));
        list.findViewById(R.id.tv_juanku).performClick();
        Activity bank = open(next(list));
        RecyclerView rows = bank.findViewById(R.id.my_challenge_recycler);
        assertNotNull(find(rows, "蝉的小测"));
        rows.getChildAt(0).findViewById(R.id.iv_menu).performClick();
        idle();
        // The row menu is a PopupWindow, fetched from the application's shadow as the latest one
        // shown.
        View popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.tv3).performClick(); // 发布
        idle();
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        signIn("student3"); // a member of 科普阅读小组 now sees it
        ChallengeListActivity.startActivity(app, "404", "204", "", "603", true);
        Activity students = open(next(app));
        // The date is formatted with yyyy-MM-dd at run time, so the check matches whichever day
        // the test runs.
        assertNotNull(find(students.getWindow().getDecorView(), "蝉的小测"));
        // dated the day it was published
        assertNotNull(find(students.getWindow().getDecorView(), new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())));
    }

    @Test
    public void secondPageFollowsTheFirstAfterARefresh() throws Exception { // 21 quizzes: two pages of 20
        signIn("teacher1");
        // Creates 21 quizzes directly through the API as teacher1. Each is posted to section 699
        // of group 201, then published using the id the post returned.
        GroupApi api = RetrofitHelper.createApi(GroupApi.class, RuntimeEnvironment.getApplication());
        for (int i = 1; i <= 21; i++) {
            Exercise ex = new Exercise();
            ex.setTitle("第" + i + "次小测");
            api.fabuExercise(api.postSectionExercise("201", "699", ex).execute().body().getId()).execute();
        }
        signIn("student1");
        Activity app = Robolectric.setupActivity(Activity.class);
        ChallengeListActivity.startActivity(app, "401", "201", "", "699", true);
        Activity list = open(next(app));
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(list.findViewById(R.id.swipe), "mListener")).onRefresh();
        // The refresh listener is read from the SwipeRefreshLayout's private mListener field and
        // invoked as a pull would. idle lets the first page load.
        idle();
        RecyclerView rows = list.findViewById(R.id.challenge_recycler);
        // Scrolling to the last loaded row asks for the next page. With 21 quizzes, the data then
        // holds 20 + 1 = 21.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1); // the end of the list asks for more
        idle();
        assertEquals(21, ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size());
    }

    private static RecyclerView.ViewHolder holder(RecyclerView questions, int position) {
        questions.scrollToPosition(position);
        idle();
        // The explicit 480×800 measure and layout make the RecyclerView bind a holder at the
        // scrolled position.
        questions.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        questions.layout(0, 0, 480, 800);
        RecyclerView.ViewHolder h = questions.findViewHolderForAdapterPosition(position);
        assertNotNull("question " + position, h);
        return h;
    }

    private static void answer(RecyclerView questions, int position, int... ids) {
        for (int id : ids) {
            // The holder is fetched again for each id, after each idle, instead of being reused
            // across clicks.
            holder(questions, position).itemView.findViewById(id).performClick();
            idle();
        }
    }

    private static Intent next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Takes and removes the next started intent. A null fails the test and names the activity
        // that started nothing.
        assertNotNull("nothing started by " + a.getClass().getSimpleName(), i);
        return i;
    }

    private static Activity open(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // The activity is built with the intent itself so its extras arrive. setup takes it
            // through create, start, resume and visible, and idle lets its first requests finish.
            Activity a = Robolectric.buildActivity(c, intent).setup().get();
            idle();
            return a;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static View find(View v, String text) {
        // Hidden or gone branches are skipped entirely. The first match in depth-first order is
        // returned.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
