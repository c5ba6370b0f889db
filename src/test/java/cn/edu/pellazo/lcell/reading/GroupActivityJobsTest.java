/*
 * Robolectric tests that walk a group's reading activities as a user does: each test reaches its
 * first screen through GroupJobSteps or by building an activity directly, then taps visible text
 * or views by id, waits with idle(), and checks the activity started next, the latest toast, a
 * dialog or a list's row count. Every screen after the first is reached by taking the intent its
 * predecessor started with next() and building it with open(), so the calls follow the user's path
 * in order. The expected titles, counts and messages come from the data the server holds for
 * teacher1, student1 and groups 101 and 102.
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

import cn.edu.pellazo.lcell.reading.activity.group.GroupInfo2Activity;
import cn.edu.pellazo.lcell.reading.activity.group.GroupParentDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static cn.edu.pellazo.lcell.reading.GroupJobSteps.*;
import static org.robolectric.Shadows.shadowOf;

/** A group's reading schedule, posting and answering an activity, the wall of works. */
@RunWith(RobolectricTestRunner.class)
public class GroupActivityJobsTest extends StandInServerTest {
    @Test
    public void groupBookOpensReader() {
        // The storage permission is granted first so the tap on 开始阅读 is not held up by a
        // permission request before the reader starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        Activity info = groupBook("teacher1", "101", "小王子");
        click(info, "开始阅读");
        // Only the started component's class name is checked; the intent's extras are not.
        assertEquals("com.gallelio.activity.FolioActivity", next(info).getComponent().getClassName());
    }

    @Test
    public void teacherPostsDiscussion() {
        Activity info = groupBook("teacher1", "101", "小王子");
        // clickId counts only visible views in tree order, so index 1 is the second visible add
        // icon; hiding or adding a week row above it shifts which week is picked.
        clickId(info, R.id.iv_item_read_activity_add_icon, 1); // week 2 (week 1 has ended)
        click(info, "讨论区");
        Activity list = open(next(info));
        android.widget.ListView titles = list.findViewById(R.id.lv_question_title);
        // The count is read before posting so the later check proves the list got exactly one more
        // row after the submit and its reload.
        int before = titles.getAdapter().getCount();
        click(list, "发布");
        // 自定义 opens the title form in a popup window, so its fields are reached through top(list),
        // the latest attached popup, not through the activity's own views.
        click(list, "自定义");
        ((EditText) top(list).findViewById(R.id.et_title)).setText("小王子和狐狸是怎样成为朋友的？");
        top(list).findViewById(R.id.btn_submit).performClick();
        // Waits for the upload request and the list's reload, which both checks below need.
        idle();
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, titles.getAdapter().getCount());
    }

    @Test
    public void teacherTypesAtTheStartOfALongTitle() { // 编辑题目 on a title of more than 100 characters
        // A bare Activity is enough to host the popup: no sign-in or server call is involved.
        Activity list = Robolectric.setupActivity(Activity.class);
        cn.edu.pellazo.lcell.reading.entity.back.Activity question = new cn.edu.pellazo.lcell.reading.entity.back.Activity();
        // Replacing each of 101 NUL characters gives a title of 101 copies of 问, one more than the
        // 100 the field keeps.
        question.setTitle(new String(new char[101]).replace('\0', '问'));
        // as a discussion list (TopicDiscussActivity.onEditTitleClick) opens it for a question's 编辑题目
        new cn.edu.pellazo.lcell.reading.util.PopuWindowUtil(list).showTitlePopupWindow(list, list.getWindow().getDecorView(), R.layout.popwindow_question, question);
        idle();
        EditText title = top(list).findViewById(R.id.et_title);
        title.setSelection(0);
        title.getText().insert(0, "新");
        // The expected length is 100, not 102: the field holds at most 100 characters, whether the
        // long title or the typed character is what gets cut.
        assertEquals(100, title.getText().length());
    }

    @Test
    public void teacherPostsWriterTask() { // a 小作家 task with its scoring weights
        Activity info = groupBook("teacher1", "101", "小王子");
        clickId(info, R.id.iv_item_read_activity_add_icon, 1);
        click(info, "小作家");
        Activity list = open(next(info));
        android.widget.ListView titles = list.findViewById(R.id.lv_question_title);
        int before = titles.getAdapter().getCount();
        click(list, "发布");
        click(list, "自定义");
        // Unlike the discussion task, 自定义 here starts a new activity, the form with the task's
        // name and four weights.
        Activity name = open(next(list));
        ((EditText) name.findViewById(R.id.edit_name)).setText("我和狐狸的约定");
        int[] weights = {R.id.edit_zhongxin, R.id.edit_neirong, R.id.edit_yuyan, R.id.edit_jiegou};
        // Four weights of 30 sum to 120, which the form must refuse before any upload.
        for (int id : weights) ((EditText) name.findViewById(id)).setText("30");
        click(name, "提交");
        assertEquals("比例总和不等于100%,请重新设置", ShadowToast.getTextOfLatestToast());
        // Four weights of 25 sum to exactly 100, so the same submit now goes through.
        for (int id : weights) ((EditText) name.findViewById(id)).setText("25");
        click(name, "提交");
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, titles.getAdapter().getCount());
    }

    @Test
    public void activityLibraryOnErrorStatus() { // 活动库 without a session: the stand-in answers 401, no body
        Activity app = Robolectric.setupActivity(Activity.class);
        ActivityLibraryActivity.startIntent(app, "602", null, "bbs", "讨论区");
        Activity library = open(next(app));
        // With a failed answer and no body, the screen shows its empty-list view; the test also
        // passes only if nothing throws on the way.
        assertEquals(View.VISIBLE, library.findViewById(R.id.tv_member_empty).getVisibility());
    }

    @Test
    public void studentAnswersDiscussion() {
        Activity info = groupBook("student1", "102", "格林童话");
        click(info, "《青蛙王子》告诉我们什么？");
        Activity detail = open(next(info));
        detail.findViewById(R.id.tv_start_check).performClick();
        Activity topic = open(next(detail));
        // The ids below are looked up on this screen, so its class is checked first.
        assertEquals(TopicDiscussActivity.class, topic.getClass());
        ((EditText) topic.findViewById(R.id.et_edit)).setText("青蛙王子告诉我们要信守诺言。");
        topic.findViewById(R.id.rl_photo).performClick();
        idle();
        click(topic, "从相册选择"); // the gallery answers with a picture of the machine
        org.robolectric.shadows.ShadowActivity.IntentForResult gallery = shadowOf(topic).getNextStartedActivityForResult();
        // The picture's path is relative, so it resolves against the working directory and the
        // test must run from the module's root.
        shadowOf(topic).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(new java.io.File("src/main/res/drawable/banner_01.png").getAbsoluteFile())));
        idle();
        topic.findViewById(R.id.btn_submit).performClick();
        // idle() does not watch the threads the upload runs on, so the test repeats it, for at
        // most 300 rounds, until the 推荐这份作品上墙？ question appears.
        for (int i = 0; i < 300 && find(top(topic), "推荐这份作品上墙？") == null; i++) idle(); // the OSS client's own threads
        // the photo went up (OSS stand-in) with the reply, which asks whether to recommend it to the wall
        assertNotNull(find(top(topic), "推荐这份作品上墙？"));
    }

    @Test
    public void recordingWithNoCamera() { // the video answer on a device with no camera
        // The recorder is built straight from an intent, with no sign-in, since only the camera
        // check is under test.
        Activity record = open(new Intent(RuntimeEnvironment.getApplication(), cn.edu.pellazo.lcell.reading.activity.camera.RecordVideoAty.class));
        record.findViewById(R.id.aty_record_video_imgv_control).performClick();
        idle();
        assertEquals("未能获取到相机！", ShadowToast.getTextOfLatestToast());
        // With no camera nothing was recorded, so the confirm control stays hidden.
        assertEquals(View.GONE, record.findViewById(R.id.aty_record_video_imgv_sure).getVisibility());
    }

    @Test
    public void wallOfWorksLikeAndComment() {
        // signIn returns the login screen; the home screen is the activity it started.
        Activity main = open(next(signIn("student1")));
        click(main, "作品墙");
        Activity wall = open(next(main));
        click(wall, "讨论区"); // the type tab
        click(wall, "#讨论区# 你怎么理解“驯养”？");
        Activity work = open(next(wall));
        TextView thumbs = work.findViewById(R.id.item_wall_of_work_thumbs_text);
        // Each tap on the thumbs toggles student1's like: the count goes from 2 to 1, then back to
        // 2, rewritten after each answer.
        assertEquals("(2)", thumbs.getText().toString());
        work.findViewById(R.id.item_wall_of_work_thumbs_rl).performClick(); // student1 liked it: unlike
        idle();
        assertEquals("(1)", thumbs.getText().toString());
        work.findViewById(R.id.item_wall_of_work_thumbs_rl).performClick();
        idle();
        assertEquals("(2)", thumbs.getText().toString());
        ((EditText) work.findViewById(R.id.work_details_comment_et)).setText("写得真好！");
        work.findViewById(R.id.work_details_comment_push).performClick();
        idle();
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void answeredActivityIsNotDeleted() { // a step students have answered stays on the server
        Activity info = groupBook("teacher1", "101", "小王子");
        clickId(info, R.id.iv_item_read_activity_del_icon, 1); // week 2: delete mode
        // The step is found by its title, and its delete icon is looked up on the title's direct
        // parent, the step's row.
        View step = (View) find(info.getWindow().getDecorView(), "你怎么理解“驯养”？").getParent();
        step.findViewById(R.id.iv_read_activity_del).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick(); // 删除
        // idle() runs the button's handler and anything it posts before the latest toast is read.
        idle();
        // no delete request: its 删除成功 would come after
        assertEquals("已有学生作答，不能删除！", ShadowToast.getTextOfLatestToast());
    }
}
