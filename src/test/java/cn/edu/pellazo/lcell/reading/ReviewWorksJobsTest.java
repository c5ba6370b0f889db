/*
 * Takes a teacher through reviewing and marking the works of a group's activities, and a student
 * through the wall of works, under Robolectric. Screens are reached with the GroupJobSteps helpers
 * (signIn, groupBook, click, open, next, find, idle), and replies and toasts are checked after
 * idle() has run the main looper. Two local helpers fake touch input: slide() drags an
 * IndicatorSeekBar one pixel at a time until it shows a target value, and fingers() builds a
 * multi-pointer MotionEvent for pinches. Some tests push lifecycle edges, destroying a screen
 * before its reply comes or covering it with a second instance, and check what the late callbacks
 * leave behind.
 */
package cn.edu.pellazo.lcell.reading;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import cn.edu.pellazo.lcell.reading.activity.active.CheckWriterDetailActivity;
import cn.edu.pellazo.lcell.reading.activity.group.GroupInfo2Activity;
import cn.edu.pellazo.lcell.reading.activity.group.GroupParentDetailActivity;
import cn.edu.pellazo.lcell.reading.entity.back.ReplyActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static cn.edu.pellazo.lcell.reading.GroupJobSteps.*;
import static org.robolectric.Shadows.shadowOf;

/** The teacher reviews the submitted works of an activity and marks writing; the wall of works. */
@RunWith(RobolectricTestRunner.class)
public class ReviewWorksJobsTest extends StandInServerTest {
    @Test
    public void teacherSeesSubmittedWorks() {
        Activity info = groupBook("teacher1", "101", "小王子");
        click(info, "你怎么理解“驯养”？");
        Activity detail = open(next(info));
        // The question tapped decides the detail screen; this one must open
        // CheckWorkDetailActivity.
        assertEquals(CheckWorkDetailActivity.class, detail.getClass());
        android.widget.ListView works = detail.findViewById(R.id.lv_question_answer);
        // The data for this question holds two submitted works.
        assertEquals(2, works.getAdapter().getCount());
        // rows are laid out only when the list has height; the comment box waits for a work to be chosen
        assertNotNull(find(works, "小明"));
        // isShown() is false if the button or any ancestor is hidden, so this holds until a work
        // is chosen.
        assertFalse(detail.findViewById(R.id.btn_send).isShown());
        // a work's 评论 opens the work page, where its comments are listed and written (as on the wall of works)
        click(detail, "评论(0)");
        assertEquals(WallOfWorkDetailsActivity.class, open(next(detail)).getClass());
    }

    @Test
    public void studentCommentsOnAWallWork() {
        signIn("student1");
        Activity app = Robolectric.setupActivity(Activity.class);
        // A bare Activity is the launcher here, so next(app) picks up the wall's intent.
        NewWallOfWorkActivity.StartActivity(app, false);
        Activity wall = open(next(app));
        click(wall, "讨论区");
        click(wall, "#讨论区# 你怎么理解“驯养”？");
        Activity work = open(next(wall));
        View screen = work.getWindow().getDecorView();
        assertNotNull("the seeded comment", find(screen, "小明:说得真好！"));
        // Pushing with an empty box is refused with a toast, before any post is sent.
        work.findViewById(R.id.work_details_comment_push).performClick();
        idle();
        assertEquals("请填写评论内容", ShadowToast.getTextOfLatestToast());
        ((EditText) work.findViewById(R.id.work_details_comment_et)).setText("写得真好！");
        work.findViewById(R.id.work_details_comment_push).performClick();
        idle();
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // The new comment is listed with the same name prefix as the comment already on the work.
        assertNotNull("the new comment", find(screen, "小明:写得真好！"));
    }

    @Test
    public void teacherMarksAnEssay() {
        Activity info = groupBook("teacher1", "101", "小王子");
        click(info, "写给玫瑰的一封信");
        Activity detail = open(next(info));
        click(detail, "开始核实");
        Activity marking = open(next(detail));
        // Posting before every slider has a value is refused.
        marking.findViewById(R.id.tv_post).performClick();
        idle();
        assertEquals("作品未批阅完，不能提交", ShadowToast.getTextOfLatestToast());
        int[] bars = {R.id.rl_seekbar_1, R.id.rl_seekbar_2, R.id.rl_seekbar_3, R.id.rl_seekbar_4};
        int[] scores = {80, 90, 70, 60};
        for (int i = 0; i < 4; i++) slide(marking.findViewById(bars[i]), scores[i]);
        // weighted by the activity's items 30/30/20/20 %
        assertEquals("77", ((TextView) marking.findViewById(R.id.tv_score)).getText().toString());
        marking.findViewById(R.id.tv_post).performClick();
        idle();
        // This toast follows the post of the last work in the list.
        assertEquals("您已批阅完全部作品", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingTheMarkingBeforeARefusedPost() { // the teacher leaves before the server refuses the marks (the work is gone): its message still shows
        signIn("teacher1");
        // Four identical questions, one per slider, each with children scored 25, 50, 75 and 100.
        String item = "{\"title\":\"内容\",\"theScore\":25,\"children\":[{\"score\":25},{\"score\":50},{\"score\":75},{\"score\":100}]}";
        // The work's id "gone" gives the server a work to refuse the marks for.
        ReplyActivity gone = new com.google.gson.Gson().fromJson("{\"id\":\"gone\",\"questions\":[" + item + "," + item + "," + item + "," + item + "]}", ReplyActivity.class);
        Activity app = Robolectric.setupActivity(Activity.class);
        MarkingActivity.startIntent(app, new java.util.ArrayList<>(java.util.Collections.singletonList(gone)));
        ActivityController<MarkingActivity> marking = Robolectric.buildActivity(MarkingActivity.class, next(app)).setup();
        idle();
        for (int bar : new int[]{R.id.rl_seekbar_1, R.id.rl_seekbar_2, R.id.rl_seekbar_3, R.id.rl_seekbar_4}) slide(marking.get().findViewById(bar), 80);
        marking.get().findViewById(R.id.tv_post).performClick();
        // The screen is destroyed between the click and idle(), so the refusal arrives after it is
        // gone; the test only passes if that late reply still shows its toast instead of failing.
        marking.pause().stop().destroy();
        idle();
        assertEquals("获取信息失败，服务器异常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void markingAWorkWithoutCriteriaCloses() { // a work sent with no marking criteria: 服务器好像有问题.. and the screen closes
        Activity app = Robolectric.setupActivity(Activity.class);
        // A bare ReplyActivity carries no questions, which the screen must answer with a toast and
        // finish().
        MarkingActivity.startIntent(app, new java.util.ArrayList<>(java.util.Collections.singletonList(new ReplyActivity())));
        Activity marking = open(next(app));
        assertEquals("服务器好像有问题..", ShadowToast.getTextOfLatestToast());
        assertTrue(marking.isFinishing());
    }

    @Test
    public void oneTapLeavesTheFullScreenEvidenceOpen() { // a work's chain full screen closes on a double tap
        Activity app = Robolectric.setupActivity(Activity.class);
        // Here page is a number; the test below sends it as a string, and both forms must be
        // shown.
        FullScreenEvidenceActivity.start(app, "{\"list\": [{\"evidence\": \"如果你驯养了我，我们就互相不可缺少了。\", \"page\": 3, \"time\": 1765843260000}]}");
        Activity chain = open(next(app));
        View view = ((ViewGroup) chain.findViewById(R.id.rl_full_screen)).getChildAt(0);
        // Each tap is a DOWN and UP at the same point and time; only the second of the two
        // back-to-back taps may finish the screen.
        for (int tap = 1; tap <= 2; tap++) {
            long t = android.os.SystemClock.uptimeMillis();
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
            idle();
            assertEquals("after tap " + tap, tap == 2, chain.isFinishing());
        }
    }

    @Test
    public void fullScreenEvidenceOfChapterTwelveOpens() { // a chain quoting "第12章" shows its evidence
        Activity app = Robolectric.setupActivity(Activity.class);
        FullScreenEvidenceActivity.start(app, "{\"list\":[{\"evidence\":\"狐狸说：再见。\",\"page\":\"第12章\",\"time\":1765843260000}]}");
        Activity chain = open(next(app));
        assertNotNull(find(chain.getWindow().getDecorView(), "狐狸说：再见。"));
    }

    @Test
    public void strongPinchLeavesTheFullScreenStructureVisible() { // pinching in shrinks a work's structure diagram
        Activity app = Robolectric.setupActivity(Activity.class);
        FullScreenStructActivity.start(app, "{\"type\": 1, \"headList\": [{\"position\": 0, \"content\": \"小王子遇到了狐狸\"}],"
                + " \"branchList\": [{\"position\": 0, \"content\": \"驯养\"}, {\"position\": 1, \"content\": \"告别\"}]}");
        Activity struct = open(next(app));
        // The diagram is the first child of the content view; open() has laid it out, so its size
        // is known.
        View diagram = ((ViewGroup) struct.findViewById(android.R.id.content)).getChildAt(0);
        float w = diagram.getWidth(), h = diagram.getHeight();
        // two fingers from opposite corners pinch together to the middle: the span shrinks by more than the width
        float[][] from = {{0, 0}, {w, h}}, to = {{w / 2 - 1, h / 2 - 1}, {w / 2 + 1, h / 2 + 1}};
        // Events go to the Activity's onTouchEvent, not the diagram; the first finger goes down
        // alone.
        struct.onTouchEvent(fingers(android.view.MotionEvent.ACTION_DOWN, from[0]));
        // The pointer index 1, shifted into the action, marks the second pointer as the one going
        // down.
        struct.onTouchEvent(fingers(android.view.MotionEvent.ACTION_POINTER_DOWN | (1 << android.view.MotionEvent.ACTION_POINTER_INDEX_SHIFT), from));
        struct.onTouchEvent(fingers(android.view.MotionEvent.ACTION_MOVE, to));
        // However strong the pinch, the scale must stay above zero so the diagram stays visible.
        assertTrue("scale " + diagram.getScaleX(), diagram.getScaleX() > 0);
    }

    /**
     * Builds one event with a pointer for each x/y pair, pointer ids 0, 1, … in order; a single
     * pair gives a one-finger event.
     */
    static android.view.MotionEvent fingers(int action, float[]... at) {
        android.view.MotionEvent.PointerProperties[] props = new android.view.MotionEvent.PointerProperties[at.length];
        android.view.MotionEvent.PointerCoords[] coords = new android.view.MotionEvent.PointerCoords[at.length];
        for (int i = 0; i < at.length; i++) {
            props[i] = new android.view.MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new android.view.MotionEvent.PointerCoords();
            coords[i].x = at[i][0];
            coords[i].y = at[i][1];
        }
        long t = android.os.SystemClock.uptimeMillis();
        // Down and event time are the same instant; precisions are 1 and meta, button, device,
        // edge, source and flag values are 0.
        return android.view.MotionEvent.obtain(t, t, action, at.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void writerScreenKeepsItsActivityAfterAnotherOne() { // a second screen must not take over the first
        Activity info = groupBook("teacher1", "101", "小王子");
        click(info, "写给玫瑰的一封信");
        // Here next() gives the intent, so the same intent can be reused below with a second
        // activity's JSON.
        Intent intent = next(info);
        ActivityController<?> first = Robolectric.buildActivity(CheckWriterDetailActivity.class, intent).setup();
        idle();
        // Paused and stopped first, as when another screen comes over it.
        first.pause().stop();
        Intent other = new Intent(intent).putExtra(CheckWriterDetailActivity.ACTIVITY_JSON, "{\"id\":\"907\",\"title\":\"读完全书，你最喜欢哪个角色？\",\"created\":1600000000000}");
        Robolectric.buildActivity(CheckWriterDetailActivity.class, other).setup().pause().stop().destroy();
        idle();
        // Brought back after the second instance is destroyed; its title must still be the one
        // from its own intent.
        first.restart().start().resume();
        idle();
        assertEquals("写给玫瑰的一封信", ((TextView) first.get().findViewById(R.id.tv_question_title)).getText().toString());
    }

    /** The finger goes down on the slider and drags right until it shows the value. */
    static void slide(View bar, int value) {
        long t = android.os.SystemClock.uptimeMillis();
        // Touches run along the bar's vertical middle so every move stays on it.
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 0, y, 0));
        float x = 0;
        // Progress follows the finger's x; if the value is never reached, the loop ends with the
        // finger at the bar's right edge and whatever progress that gives.
        while (((com.warkiz.widget.IndicatorSeekBar) bar).getProgress() != value && x < bar.getWidth()) {
            bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, ++x, y, 0));
        }
        // The UP at the last x fixes the value, and idle() lets the screen react to it.
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    @Test
    public void commentOnAnEssayIsListedUnderIt() { // a comment written on a work shows below the work
        Activity info = groupBook("teacher1", "101", "小王子");
        click(info, "写给玫瑰的一封信");
        Activity detail = open(next(info));
        View works = detail.findViewById(R.id.vp_writer_detail);
        // The pager gets an exact 1000×2000 size so its pages have height to lay out their rows.
        int width = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), height = View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY);
        works.measure(width, height);
        works.layout(0, 0, 1000, 2000);
        idle();
        click(detail, "评论(0)");
        ((EditText) works.findViewById(R.id.et_content)).setText("写得真好！");
        works.findViewById(R.id.btn_send).performClick();
        idle();
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // Laid out again after the post so the new comment's row exists before find() looks for
        // it.
        works.measure(width, height);
        works.layout(0, 0, 1000, 2000);
        idle();
        // The comment is listed under the teacher's name, with a colon and a space before the
        // text.
        assertNotNull("the new comment", find(works, "王老师: 写得真好！"));
    }
}
