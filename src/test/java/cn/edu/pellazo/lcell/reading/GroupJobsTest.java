/*
 * Robolectric tests of group work outside a group's activity list: joining by a 口令, opening and
 * creating co-reading groups and their plans, importing and deleting micro-lessons and uploading
 * files on the recommended-reading screen, and an admin previewing and publishing a book. They
 * reuse GroupJobSteps to sign in, open screens and tap, and add local helpers that read a text
 * view, run a frame of layout, count a book's uploaded files and tick a micro-lesson. One test
 * reads back what a screen saved by calling GroupApi directly through ServiceGenerator. Work on
 * other threads is awaited with bounded loops of idle() and frame() before the checks.
 */
package cn.edu.pellazo.lcell.reading;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Calendar;

import com.gallelio.activity.FolioActivity;
import com.gallelio.api.ServiceGenerator;

import cn.edu.pellazo.lcell.reading.activity.group.GroupInfo2Activity;
import cn.edu.pellazo.lcell.reading.activity.group.JoinGroupActivity;
import cn.edu.pellazo.lcell.reading.activity.group.NewGroupReadActivity;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.entity.back.Book;
import cn.edu.pellazo.lcell.reading.util.DateUtils;
import cn.edu.pellazo.lcell.reading.ui.library.LibraryActivity;

import static cn.edu.pellazo.lcell.reading.GroupJobSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Join by 口令, a co-reading group with a plan, a book group, recommended reading, publishing. */
@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest extends StandInServerTest {
    /**
     * Reads a view's text by id; it throws if the view is missing or is not a TextView, which
     * fails the test at that point.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void studentJoinsByCommand() {
        signIn("student1");
        Activity join = Robolectric.setupActivity(JoinGroupActivity.class);
        ((EditText) join.findViewById(R.id.et_input)).setText("112233");
        // The search answer fills in the group's name, creator and member count, which are checked
        // before joining.
        join.findViewById(R.id.tv_search).performClick();
        idle();
        assertEquals("科普阅读小组", text(join, R.id.tv_name));
        assertEquals("发起人: 陈老师", text(join, R.id.tv_creator));
        assertEquals("已参与：2人", text(join, R.id.tv_join_num));
        join.findViewById(R.id.btn_join).performClick();
        idle();
        assertEquals("加入群组成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchWithNoMatchHidesEarlierGroup() { // a 口令 no group has, after one that matched
        signIn("student1");
        Activity join = Robolectric.setupActivity(JoinGroupActivity.class);
        ((EditText) join.findViewById(R.id.et_input)).setText("112233");
        join.findViewById(R.id.tv_search).performClick();
        idle();
        // The first search must show the group, or the later GONE check would prove nothing about
        // the second search.
        assertEquals(View.VISIBLE, join.findViewById(R.id.rl_group).getVisibility());
        ((EditText) join.findViewById(R.id.et_input)).setText("998877");
        join.findViewById(R.id.tv_search).performClick();
        idle();
        // the join button would send the new 口令 for the earlier group
        assertEquals(View.GONE, join.findViewById(R.id.rl_group).getVisibility());
    }

    @Test
    public void groupOpensWithoutItsGroupParent() { // the start that passes no GroupParent (the join screen's 进入群组), then 开始阅读
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        signIn("teacher1");
        Activity app = Robolectric.setupActivity(Activity.class);
        // Started by group id alone, with no group parent passed, as the join screen does.
        GroupInfo2Activity.start(app, "201", false, 2);
        Activity group = open(next(app));
        // The name shows that the group page loads its data without a group parent.
        assertEquals("小王子", text(group, R.id.tv_group_info_name));
        group.findViewById(R.id.btn_group_info_start_read_txt).performClick();
        idle();
        assertEquals(FolioActivity.class.getName(), next(group).getComponent().getClassName());
    }

    @Test
    public void chosenRecruitStartIsTheGroupsStart() throws Exception { // 经典共读, default plan, 招募 from five days on
        signIn("teacher1");
        Book book = new Book();
        book.setId("410");
        // The book extra carries only its id, which is later used to find the saved group.
        Activity create = Robolectric.buildActivity(NewGroupReadActivity.class, new Intent().putExtra("book", book)).setup().get();
        ((EditText) create.findViewById(R.id.et_new_group_read_group_name)).setText("草房子共读");
        ((EditText) create.findViewById(R.id.et_mode)).setText("师生共读");
        create.findViewById(R.id.btn_new_group_read_generate_pwd).performClick();
        // The time view opens a date picker, taken below as the latest dialog.
        create.findViewById(R.id.tv_new_group_read_times).performClick();
        Calendar day = Calendar.getInstance();
        // Five days ahead of today: if today is the 10th, the picker is set to the 15th of the
        // same month.
        day.add(Calendar.DAY_OF_MONTH, 5);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // The positive button sets the recruit start; idle() lets its handler finish before
        // saving.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        create.findViewById(R.id.tv_new_group_read_save).performClick();
        idle();
        // After saving, the group is read back from the server rather than from the screen.
        GroupApi api = ServiceGenerator.createService(GroupApi.class, create);
        // The first group listed for book 410 is taken as the one just saved.
        String id = api.getGroup("410", 10, null, 1, null).execute().body().getContent().get(0).getId();
        // The expected value is what getTodaysMillis gives for the picked day, so the check proves
        // the saved start is the chosen recruit day and not the day of creation.
        assertEquals(DateUtils.getTodaysMillis(day.getTimeInMillis()), (long) api.getGroupInfo(id, true).execute().body().getStartTime());
    }

    @Test
    public void teacherAddsBookWithPlan() {
        Activity parent = groupParent("teacher1", "101");
        parent.findViewById(R.id.btn_group_parent_add).performClick();
        // The add button opens the library, whose book row starts the creation screen.
        Activity library = open(next(parent));
        click(library, "十万个为什么");
        Activity create = open(next(library));
        // the book has no plan of its own: the default four sections
        assertEquals(4, ((RecyclerView) create.findViewById(R.id.rv_plan)).getAdapter().getItemCount());
        // Index 0 is the first visible add button; the success toast shows the group was saved
        // with the default plan.
        clickId(create, R.id.tv_new_group_add, 0);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bookGroupRowsAndActivitiesOnFirstOpen() {
        Activity parent = groupParent("teacher1", "101");
        // Both rows must show on the parent page on its first open, with no reload.
        assertNotNull(find(parent.getWindow().getDecorView(), "【讨论区】读完全书，你最喜欢哪个角色？"));
        assertNotNull(find(parent.getWindow().getDecorView(), "已结束 | 共32天 | 已参与4人"));
        click(parent, "小王子");
        // the group's answer comes before the first layout has made the activities tab
        ActivityController<GroupInfo2Activity> c = Robolectric.buildActivity(GroupInfo2Activity.class, next(parent)).create();
        idle();
        Activity group = c.start().resume().visible().get();
        // A frame lets the list lay out its rows before they are counted.
        frame();
        assertEquals(3, ((ListView) group.findViewById(R.id.lv_read_activity_classic)).getAdapter().getCount());
    }

    @Test
    public void teacherImportsAndDeletesMicroLessons() {
        Activity parent = groupParent("teacher1", "101");
        parent.findViewById(R.id.line_group_reading).performClick();
        Intent recommend = next(parent);
        // The recommend intent is kept so the screen can be opened again at the end.
        Activity rec = open(recommend);
        // Index 0 is the first visible micro-course button, under the first recommended book.
        clickId(rec, R.id.bt_commend_micro_course, 0); // 小王子
        Intent pick = next(rec);
        Activity micro = open(pick);
        checkVideo(micro, "《小王子》导读微课");
        // The first lesson was already imported, so ticking it is refused.
        assertEquals("该微课已引入，不能重复引入", ShadowToast.getTextOfLatestToast());
        checkVideo(micro, "古诗朗读技巧");
        micro.findViewById(R.id.tv_confirm).performClick();
        // Robolectric does not hand one activity's result to another, so the picker's result
        // intent is passed to the recommend screen by hand.
        shadowOf(rec).receiveResult(pick, Activity.RESULT_OK, shadowOf(micro).getResultIntent());
        idle();
        assertEquals("引入成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(find(rec.getWindow().getDecorView(), "古诗朗读技巧"));
        // Manage mode makes a tap on a lesson select it for deletion; the frame lets the list
        // redraw in that mode.
        rec.findViewById(R.id.tv_manage).performClick();
        frame();
        click(rec, "古诗朗读技巧");
        rec.findViewById(R.id.tv_delete).performClick();
        idle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // A fresh screen from the kept intent loads the list again, proving the lesson is gone on
        // the server too.
        assertNull(find(open(recommend).getWindow().getDecorView(), "古诗朗读技巧"));
    }

    @Test
    public void teacherUploadsToRecommendedBook() { // 多媒体文件 takes an image, the upload is listed
        Activity rec = multimediaUpload();
        // The chooser multimediaUpload left started is answered here with a picture from the
        // project, found by relative path.
        Intent chooser = next(rec);
        File image = new File("src/main/res/mipmap/ic_level_five_2.png");
        shadowOf(rec).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        RecyclerView books = rec.findViewById(R.id.rcv_Recommend_reading);
        // Up to 300 rounds of idle() and a frame, stopping once the first book lists three files.
        for (int i = 0; i < 300 && commended(books) < 3; i++) {
            idle(); // compression, the OSS upload, the app's POST and the list's reload run one after the other
            frame();
        }
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertEquals(3, commended(books));
    }

    /** 推荐阅读 of group 101, 上传 on 小王子's 第一周：认识小王子, 多媒体文件: the file chooser is asked. */
    private static Activity multimediaUpload() {
        // Leaves the file chooser started but unanswered; each caller takes it with next(rec) and
        // replies itself.
        Activity parent = groupParent("teacher1", "101");
        parent.findViewById(R.id.line_group_reading).performClick();
        Activity rec = open(next(parent));
        clickId(rec, R.id.bt_commend_upload, 0); // 小王子
        click(rec, "第一周：认识小王子");
        click(rec, "多媒体文件");
        return rec;
    }

    @Test
    public void uploadOfLongNameWithoutExtension() { // a picked file named with 36+ characters and no dot is refused
        Activity rec = multimediaUpload();
        // The last path segment has 44 characters and no dot; the test creates no such file.
        String path = "/sdcard/download/reading_notes_for_the_little_prince_week_one";
        shadowOf(rec).receiveResult(next(rec), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(path))));
        // The refusal names the whole path, not just the file name.
        assertEquals("不支持" + path + "格式的文件", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uploadPickedFromDownloads() { // Android 10+ names a download "msf:<id>": no path, a toast, no crash
        Activity rec = multimediaUpload();
        ComponentName downloads = new ComponentName("com.android.providers.downloads", "DownloadStorageProvider");
        // Registering a provider for the downloads authority, with the documents interface filter,
        // makes the URI below count as a document URI of that provider.
        shadowOf(rec.getPackageManager()).addProviderIfNotPresent(downloads).authority = "com.android.providers.downloads.documents";
        shadowOf(rec.getPackageManager()).addIntentFilterForProvider(downloads, new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
        // The document id "msf:123" gives no file path, so the screen must answer with the toast.
        Uri picked = DocumentsContract.buildDocumentUri("com.android.providers.downloads.documents", "msf:123");
        shadowOf(rec).receiveResult(next(rec), Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals("无法获取资源路径，请重试！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adminPreviewsAndPublishesBook() {
        signIn("admin1");
        Activity app = Robolectric.setupActivity(Activity.class);
        LibraryActivity.start(app, LibraryActivity.VIEW_TYPE_ALL, 1, null, false); // 书城
        Activity library = open(next(app));
        clickId(library, R.id.iv_resource, 0); // 资源管理: admins only
        Activity admin = open(next(library));
        // A frame lays out the admin list before its first preview button is searched for.
        frame();
        clickId(admin, R.id.rl_yulan, 0); // 城南旧事, the newest
        Activity preview = open(next(admin));
        // The preview shows the book's three activities before publishing.
        assertEquals(3, ((ListView) preview.findViewById(R.id.lv_read_activity_classic)).getAdapter().getCount());
        preview.findViewById(R.id.tv_preview_group_publish).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // 确认
        idle();
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // After publishing, the preview screen closes itself.
        assertTrue(preview.isFinishing());
    }

    /** The files listed under the first recommended book. */
    private static int commended(RecyclerView books) {
        // Looks inside the first laid-out row only; its nested list's adapter count is the number
        // of files under that book.
        return ((RecyclerView) books.getChildAt(0).findViewById(R.id.rcv_commend)).getAdapter().getItemCount();
    }

    /** Runs a frame: lists lay out their new rows. */
    private static void frame() {
        // Advances the main looper's clock by 100 ms, running layout and any posts due in that
        // time, which idle() alone does not move on to.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Ticks the micro-lesson's check mark, scrolling the grid to it as the user does. */
    private static void checkVideo(Activity micro, String title) {
        RecyclerView grid = micro.findViewById(R.id.rcv_micro_video);
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            // Scrolling and a frame bring the row into layout, since findViewByPosition gives null
            // for a position with no laid-out view.
            grid.scrollToPosition(i);
            frame();
            View row = grid.getLayoutManager().findViewByPosition(i);
            if (title.equals(((TextView) row.findViewById(R.id.tv_micro_title)).getText().toString())) {
                row.findViewById(R.id.iv_checkbox_wk).performClick();
                idle();
                return;
            }
        }
        // Reached only when no row's title matches.
        throw new AssertionError("no micro-lesson " + title);
    }

    @Test
    public void joinedGroupOfABookTakesNoSecondApplication() { // a textbook's 全部群组, 已加入 tapped on one the student is in
        // Sign-in starts the home screen, which is opened here.
        Activity home = open(next(signIn("student1")));
        home.findViewById(R.id.ll_bookcase).performClick();
        Activity library = open(next(home));
        click(library, "语文 四年级上册");
        Activity detail = open(next(library));
        // Toasts are cleared so that a null latest toast means the tap showed none.
        ShadowToast.reset();
        click(detail, "已加入");
        // A tap on 已加入 for a group already joined must send no application, so no toast appears.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void readDataShowsFinishedReaderAtFullProgress() { // 阅读数据, 王老师 has read all of 小王子
        Activity parent = groupParent("teacher1", "101");
        // 即时反馈 is switched on before the book is opened.
        parent.findViewById(R.id.sp_activity).performClick(); // 即时反馈 on
        idle();
        click(parent, "小王子");
        // setup() with no restart, unlike groupBook: only the 阅读数据 tab is checked here.
        ActivityController<GroupInfo2Activity> c = Robolectric.buildActivity(GroupInfo2Activity.class, next(parent)).setup();
        idle();
        click(c.get(), "阅读数据");
        frame();
        View name = find(c.get().getWindow().getDecorView(), "王老师");
        assertNotNull(name);
        // The progress view sits in the name's parent row and shows two decimals: all pages read
        // gives 100.00%.
        assertEquals("100.00%", ((TextView) ((View) name.getParent()).findViewById(R.id.item_schedule)).getText().toString());
    }

    @Test
    public void defaultPlanEndsOnItsTwelfthDay() { // four sections of 3 days, today counted as the first
        Activity parent = groupParent("teacher1", "101");
        parent.findViewById(R.id.btn_group_parent_add).performClick();
        Activity library = open(next(parent));
        click(library, "十万个为什么");
        Activity create = open(next(library));
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd");
        // Today's date is the plan's first day.
        long now = System.currentTimeMillis();
        // Four sections of 3 days make 12 days; with today as day 1, the last is today plus 11
        // days, so a plan starting on the 1st ends on the 12th.
        assertEquals(day.format(new java.util.Date(now)) + " 至 " + day.format(new java.util.Date(now + 11 * 86400000L)),
                text(create, R.id.tv_time));
    }
}
