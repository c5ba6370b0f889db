/*
 * Robolectric tests that open a group's tasks and answer them. They check validation toasts, the
 * 推荐这份作品上墙？ prompt that follows a successful submit, and where answers show up afterwards. The
 * answer helpers go from group 101's 小王子 page through the task detail to the answering screen.
 * Other tests start screens from a direct intent or from the reader's read-aloud menu. Web-page
 * callbacks and the JavaScript interface are invoked by hand through Robolectric's shadows.
 */
package cn.edu.pellazo.lcell.reading;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static cn.edu.pellazo.lcell.reading.GroupJobSteps.*;
import static org.robolectric.Shadows.shadowOf;

/** Answering a group's structure diagram, concept map, evidence chain, essay and read-aloud tasks, and the task lists. */
@RunWith(RobolectricTestRunner.class)
public class ActivityAnswerJobsTest extends StandInServerTest {
    /** Opens a task of the group page (四年级(1)班读书会, 小王子) and taps 去作答 (or, for an essay, 发表随笔). */
    private static Activity answer(String user, String task, int button) {
        // The task is found on the book page by its visible title.
        Activity info = groupBook(user, "101", "小王子");
        click(info, task);
        Activity detail = open(next(info));
        // The button id differs by task kind: tv_start_check for most tasks, tv_start_check_add
        // for the essay.
        detail.findViewById(button).performClick();
        return open(next(detail));
    }

    private static Activity answer(String task) {
        return answer("student1", task, R.id.tv_start_check);
    }

    @Test
    public void studentAnswersStructureDiagram() {
        Activity struct = answer("第三章的结构图");
        assertEquals(StructureDiagramActivity.class, struct.getClass());
        click(struct, "总述-分述-总结");
        struct.findViewById(R.id.rl_menu).performClick();
        struct.findViewById(R.id.rl_menu).performClick();
        idle();
        click(struct, "提交");
        // Submitting with every box empty is refused with a toast.
        assertEquals("无法提交，您还没有填写内容～", ShadowToast.getTextOfLatestToast());
        ((EditText) struct.findViewById(R.id.et_top_total)).setText("小王子遇到了狐狸");
        struct.findViewById(R.id.rl_menu).performClick();
        idle();
        click(struct, "提交");
        // The prompt is looked for in the topmost window rather than in the activity's own view
        // tree.
        assertNotNull(find(top(struct), "推荐这份作品上墙？"));
        struct.findViewById(R.id.rl_book).performClick(); // the task's works
        Activity works = open(next(struct));
        assertNotNull(find(works.getWindow().getDecorView(), "小王子遇到了狐狸"));
    }

    @Test
    public void studentAnswersConceptMap() throws Exception {
        Activity concept = answer("狐狸和小王子的关系图");
        WebView web = concept.findViewById(R.id.wv_webview);
        ShadowWebView page = shadowOf(web);
        assertEquals("file:///android_asset/mindmap.html", page.getLastLoadedUrl());
        // Robolectric runs no JavaScript. The asset is only opened and closed to prove it exists,
        // and onPageFinished is called by hand to report the page as loaded.
        concept.getAssets().open("mindmap.html").close();
        page.getWebViewClient().onPageFinished(web, page.getLastLoadedUrl()); // the page is ready: no answer yet
        idle();
        concept.findViewById(R.id.rl_menu).performClick();
        concept.findViewById(R.id.rl_menu).performClick();
        idle();
        click(concept, "提交");
        // Submitting asks the page for its map by loading a javascript: URL. The reply is then
        // delivered by calling handleMindmapString on the App interface with a one-node map.
        assertEquals("javascript:getMindmapString()", page.getLastLoadedUrl());
        // the page answers with its map
        ReflectionHelpers.callInstanceMethod(page.getJavascriptInterface("App"), "handleMindmapString",
                ReflectionHelpers.ClassParameter.from(String.class, "{\"class\":\"go.TreeModel\",\"nodeDataArray\":[{\"key\":0,\"text\":\"狐狸\"}]}"));
        idle();
        assertNotNull(find(top(concept), "推荐这份作品上墙？"));
    }

    @Test
    public void studentWritesEssay() {
        Activity write = answer("student3", "写给玫瑰的一封信", R.id.tv_start_check_add);
        assertEquals(WriteToReadActivity.class, write.getClass());
        click(write, "提交");
        // Submitting before anything is filled in gives 请选择文件.
        assertEquals("请选择文件", ShadowToast.getTextOfLatestToast());
        ((EditText) write.findViewById(R.id.et_title)).setText("给玫瑰的信");
        EditText body = write.findViewById(R.id.et_edit);
        body.setText("我以经明白了你对我有多重要。");
        click(write, "智能批改");
        android.text.Spanned marked = body.getText();
        android.text.style.BackgroundColorSpan[] spans = marked.getSpans(0, marked.length(), android.text.style.BackgroundColorSpan.class);
        // Exactly one background span, and its bounds must cover only 以经.
        assertEquals(1, spans.length);
        assertEquals("以经", marked.subSequence(marked.getSpanStart(spans[0]), marked.getSpanEnd(spans[0])).toString());
        click(write, "提交");
        assertNotNull(find(top(write), "推荐这份作品上墙？"));
    }

    @Test
    public void studentAnswersNewTaskAfterAnsweredOne() { // the new task gets its own reply, the letter keeps its own
        Activity info = groupBook("teacher1", "101", "小王子");
        clickId(info, R.id.iv_item_read_activity_add_icon, 1); // week 2, beside 写给玫瑰的一封信
        click(info, "小作家");
        Activity list = open(next(info));
        click(list, "发布");
        click(list, "自定义");
        Activity name = open(next(list));
        ((EditText) name.findViewById(R.id.edit_name)).setText("我和狐狸的约定");
        // Each of the four score fields gets 25, which adds up to 100.
        for (int id : new int[]{R.id.edit_zhongxin, R.id.edit_neirong, R.id.edit_yuyan, R.id.edit_jiegou}) ((EditText) name.findViewById(id)).setText("25");
        click(name, "提交");
        signIn("student2");
        // Opened directly with the group type, group id and section extras instead of through the
        // group page.
        Activity write = open(new android.content.Intent(RuntimeEnvironment.getApplication(), WriteToReadActivity.class)
                .putExtra("groupType", 1).putExtra("groupId", "201").putExtra("sectionId", "602")); // the week's essay list
        pick(write, "写给玫瑰的一封信"); // student2 has written it
        // student2's letter text is saved here. After the new task is submitted, the letter must
        // show the same text, so one task's reply did not overwrite the other.
        String letter = ((EditText) write.findViewById(R.id.et_edit)).getText().toString();
        write.onBackPressed();
        pick(write, "我和狐狸的约定");
        ((EditText) write.findViewById(R.id.et_title)).setText("约定");
        ((EditText) write.findViewById(R.id.et_edit)).setText("我和狐狸约好每天四点见面。");
        click(write, "提交");
        pick(write, "写给玫瑰的一封信");
        assertEquals(letter, ((EditText) write.findViewById(R.id.et_edit)).getText().toString());
    }

    /** Taps the row of the essay list with that task (the rows below the tall editor are off screen here). */
    private static void pick(Activity write, String task) {
        // Goes through the adapter rather than the visible rows, so rows that are off screen can
        // still be clicked. performItemClick gets a null view and the index as both position and
        // id. Every row with a matching title is clicked, and idle runs once after the loop.
        android.widget.ListView tasks = write.findViewById(R.id.lv_question_title);
        for (int i = 0; i < tasks.getAdapter().getCount(); i++) {
            if (task.equals(((cn.edu.pellazo.lcell.reading.entity.back.Activity) tasks.getAdapter().getItem(i)).getTitle())) tasks.performItemClick(null, i, i);
        }
        idle();
    }

    @Test
    public void studentReadsAloud() {
        // Both permissions are granted up front, so recording and saving run without a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.RECORD_AUDIO");
        Activity info = groupBook("student1", "101", "小王子");
        click(info, "开始阅读");
        Activity reader = open(next(info));
        reader.findViewById(R.id.rl_6).performClick(); // 朗读
        Activity tasks = open(next(reader));
        click(tasks, "朗读");
        reader.findViewById(R.id.tv_begin).performClick();
        // The same tv_begin button starts and then stops the recording; the toast tells which
        // happened.
        assertEquals("开始录音", ShadowToast.getTextOfLatestToast());
        reader.findViewById(R.id.tv_begin).performClick();
        assertEquals("录音结束", ShadowToast.getTextOfLatestToast());
        reader.findViewById(R.id.tv_upload).performClick();
        idle();
        assertNotNull(find(top(reader), "推荐这份作品上墙？"));
        reader.findViewById(R.id.rl_6).performClick(); // the task now counts the recording
        // 1人 is the count shown for the task after one recording.
        assertNotNull(find(open(next(reader)).getWindow().getDecorView(), "1人"));
    }

    @Test
    public void teacherSeesTaskTitles() { // the list of a week's structure tasks (not a discussion)
        Activity info = groupBook("teacher1", "101", "小王子");
        clickId(info, R.id.iv_item_read_activity_add_icon, 1); // week 2
        click(info, "结构图");
        Activity list = open(next(info));
        assertEquals(CheckAllWorksActivity.class, list.getClass());
        assertNotNull(find(list.getWindow().getDecorView(), "第三章的结构图"));
    }
}
