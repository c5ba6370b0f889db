/*
 * Robolectric tests drive the reading-learning screens end to end: each signs in, opens a screen
 * by intent, moves on by taking the intent that screen started and opening it, and then asserts on
 * view texts, dialogs, toasts and fields read by reflection. The helpers here wrap common
 * gestures: tapping list rows by their text, repeated clicks, collecting the texts of every view
 * with one id, and answering a poetry checkpoint from its loaded answer key. After a gesture, the
 * main looper is idled or advanced so that posted and delayed work runs before the assertions.
 */
package cn.edu.pellazo.lcell.reading;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.edu.pellazo.lcell.reading.activity.function.PoetryTestLevelActivity;
import cn.edu.pellazo.lcell.reading.activity.function.PoetryWrongDetailActivity;
import cn.edu.pellazo.lcell.reading.activity.group.SentenceMasterActivity;
import cn.edu.pellazo.lcell.reading.activity.group.SentencePersonalActivity;
import cn.edu.pellazo.lcell.reading.adapter.WrongDetailAdapter;
import cn.edu.pellazo.lcell.reading.entity.back.ExerciseQuestion;
import cn.edu.pellazo.lcell.reading.entity.back.PoemsMap;
import cn.edu.pellazo.lcell.reading.entity.back.PoemsMapList;
import cn.edu.pellazo.lcell.reading.entity.back.PoemsWrongQuestions;
import cn.edu.pellazo.lcell.reading.entity.back.SentenceItem;
import cn.edu.pellazo.lcell.reading.ui.character.CharacterWallActivity;
import cn.edu.pellazo.lcell.reading.ui.character.WordPracticeTwoAty;
import cn.edu.pellazo.lcell.reading.ui.vocabulary.VocabularyListActivity;
import cn.edu.pellazo.lcell.reading.util.ConstUtil;
import cn.edu.pellazo.lcell.reading.util.SPUtil;
import cn.edu.pellazo.lcell.test.aty.ReadingTestAty;
import cn.edu.pellazo.lcell.test.aty.rhetoric.ErrorDetailAty;
import cn.edu.pellazo.lcell.test.aty.rhetoric.RhetoricDetailAty;
import cn.edu.pellazo.lcell.test.aty.words.FinishTestAty;
import cn.edu.pellazo.lcell.test.aty.words.TestingAty;

import static cn.edu.pellazo.lcell.reading.GroupJobSteps.click;
import static cn.edu.pellazo.lcell.reading.GroupJobSteps.idle;
import static cn.edu.pellazo.lcell.reading.GroupJobSteps.next;
import static cn.edu.pellazo.lcell.reading.GroupJobSteps.open;
import static cn.edu.pellazo.lcell.reading.GroupJobSteps.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Reading tests and learning (literacy, rhetoric, poetry, characters, vocabulary, sentences). */
@RunWith(RobolectricTestRunner.class)
public class LearningJobsTest extends StandInServerTest {
    /** Signs in and opens 阅读测评 as the home tile does (extra token = the stored access token). */
    private static Activity readingTests(String user) {
        // The login activity is kept only as a Context for SPUtil; the stored access token is read
        // with an empty-string default, so a missing token becomes an empty extra rather than
        // null.
        Activity login = signIn(user);
        // A bare activity serves only as the Context that builds the intent; nothing is shown from
        // it.
        Activity app = Robolectric.setupActivity(Activity.class);
        return open(new Intent(app, ReadingTestAty.class)
                .putExtra("token", (String) SPUtil.get(login, ConstUtil.SP_ACCESS_TOKEN, "")));
    }

    private static String text(Activity a, int id) {
        // A missing id fails with NullPointerException and a view that is not a TextView fails
        // with ClassCastException, so a wrong id makes the test fail loudly rather than compare
        // against an empty string.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the row showing the text in the list and lets the delayed refresh (0.5 s) run. */
    private static void pick(Activity a, int list, String text) {
        ListView rows = a.findViewById(list);
        // Only rows currently laid out as children are searched, so a row scrolled out of view is
        // never found and the call then clicks nothing; every matching row is clicked, not just
        // the first.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (GroupJobSteps.find(rows.getChildAt(i), text) != null) {
                // The position and item id passed along are those of the child index, which match
                // the adapter position only while the list is scrolled to its top.
                rows.performItemClick(rows.getChildAt(i), i, rows.getItemIdAtPosition(i));
            }
        }
        // The first idle runs the click's immediate work, the 600 ms advance passes the 0.5 s
        // delay with a margin, and the last idle runs whatever the delayed task posts.
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        idle();
    }

    private static void tap(Activity a, int id, int times) {
        // All clicks are made back to back and the looper is idled once afterwards, so work posted
        // by each click runs together at the end; a count of zero only idles.
        for (int i = 0; i < times; i++) {
            a.findViewById(id).performClick();
        }
        idle();
    }

    @Test
    public void studentTakesLiteracyTest() {
        Activity hub = readingTests("student1");
        click(hub, "识字量测评");
        // next(hub) is the intent the hub just started; open launches it as a live activity.
        Activity main = open(next(hub));
        click(main, "开始测评");
        Activity testing = open(next(main));
        tap(testing, R.id.tv_know, 9);    // ranks 1–1000 all known: the next band
        tap(testing, R.id.tv_un_know, 9); // ranks 1001–2500 unknown: the test ends
        Activity finish = open(next(testing));
        assertEquals(FinishTestAty.class, finish.getClass());
        // Knowing the whole first band, ranks 1–1000, and then failing the next one yields level
        // 一年级 with a count of 1000, the top rank of the last band fully known.
        assertEquals("一年级", ((TextView) finish.findViewById(R.id.aty_finish_test_tv_level)).getText().toString());
        assertEquals("1000", ((TextView) finish.findViewById(R.id.aty_finish_test_tv_number)).getText().toString());
    }

    @Test
    public void studentPlaysRhetoricLevel() {
        Activity hub = readingTests("student1");
        click(hub, "修辞练兵场");
        Activity map = open(next(hub));
        // Level two stays locked until level one is passed, so this click shows the error dialog
        // instead of starting a screen.
        map.findViewById(R.id.aty_rhetoric_test_imgv_level_two).performClick();
        assertEquals("上一级闯关成功才能解锁继续闯关哦！",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_error_tv_content)).getText().toString());
        // The dialog is dismissed before the map is used again.
        ShadowDialog.getLatestDialog().dismiss();
        map.findViewById(R.id.aty_rhetoric_test_imgv_level_one).performClick();
        Activity level = open(next(map));
        level.findViewById(R.id.aty_rhetoric_next_imgv_one).performClick();
        Activity detail = open(next(level));
        pick(detail, R.id.aty_rhetoric_detail_list_answer, "拟人"); // wrong: the right answer shows
        click(detail, "下一题");
        // The next question appears only after a delay, so the clock is advanced before the next
        // pick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // A right answer on the last question ends the level and starts the result screen; one
        // wrong answer out of two gives the encouraging label.
        pick(detail, R.id.aty_rhetoric_detail_list_answer, "比喻");
        Activity result = open(next(detail));
        assertEquals("不要灰心，加油！", text(result, R.id.aty_rhetoric_test_result_tv_label));
        // 错题本 -> 比喻 -> 第1关: the missed question
        click(map, "错题本");
        Activity book = open(next(map));
        pick(book, R.id.aty_error_record_list, "比喻");
        Activity sub = open(next(book));
        pick(sub, R.id.aty_error_record_sub_list, "第1关");
        Activity missed = open(next(sub));
        assertEquals(ErrorDetailAty.class, missed.getClass());
        // The single wrong 拟人 tap left exactly one record for 比喻, level 1, so the position reads
        // 1/1.
        assertEquals("1/1", text(missed, R.id.aty_error_detail_tv_position));
        assertEquals("下面的句子用了什么修辞手法？\n天空像一块蓝色的宝石。", text(missed, R.id.aty_error_detail_tv_title));
    }

    @Test
    public void rhetoricLastQuestionKeepsOneAnswer() { // a second wrong tap on the last question saves no second record
        Activity login = signIn("student2");
        Activity app = Robolectric.setupActivity(Activity.class);
        String token = (String) SPUtil.get(login, ConstUtil.SP_ACCESS_TOKEN, "");
        // The detail screen is opened directly with a single id in the list, so no map or level
        // screen is needed.
        Activity detail = open(new Intent(app, RhetoricDetailAty.class).putExtra("token", token)
                .putIntegerArrayListExtra("ids", new ArrayList<>(java.util.Arrays.asList(4501))));
        pick(detail, R.id.aty_rhetoric_detail_list_answer, "拟人"); // wrong
        click(detail, "下一题");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        pick(detail, R.id.aty_rhetoric_detail_list_answer, "夸张"); // wrong on the last question: 结束 shows
        pick(detail, R.id.aty_rhetoric_detail_list_answer, "反问");
        click(detail, "结束");
        Activity missed = open(new Intent(app, ErrorDetailAty.class).putExtra("token", token).putExtra("id", 4501));
        // Two records: the first question's 拟人 and the last question's 夸张. The 反问 tap after 结束
        // appeared adds none; if it did, this would read 1/3.
        assertEquals("1/2", text(missed, R.id.aty_error_detail_tv_position));
    }

    @Test
    public void readingTestScreensOnErrorStatus() { // the stand-in answers 404 for an unknown level or test
        Activity login = signIn("student2");
        Activity app = Robolectric.setupActivity(Activity.class);
        String token = (String) SPUtil.get(login, ConstUtil.SP_ACCESS_TOKEN, "");
        // Id 0 names no known level, so the load fails and the screen shows the 加载失败 toast with no
        // question.
        Activity detail = open(new Intent(app, RhetoricDetailAty.class).putExtra("token", token)
                .putIntegerArrayListExtra("ids", new ArrayList<>(java.util.Arrays.asList(0))));
        assertEquals("加载失败", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The back button still finishes the screen when nothing has loaded.
        detail.findViewById(R.id.aty_rhetoric_detail_imgv_back).performClick(); // leaves at once
        assertEquals(true, detail.isFinishing());
        // Word test id 0 loads no words, so the word text stays empty and a tap on the known
        // button neither advances nor throws.
        Activity testing = open(new Intent(app, TestingAty.class).putExtra("token", token).putExtra("id", 0));
        tap(testing, R.id.tv_know, 1); // no words loaded: nothing happens
        assertEquals("", text(testing, R.id.aty_testing_tv_word));
    }

    @Test
    public void studentLearnsCharacter() {
        // Called for the sign-in state it stores; the returned activity is not needed here.
        signIn("student1");
        Activity app = Robolectric.setupActivity(Activity.class);
        Activity wall = open(new Intent(app, CharacterWallActivity.class));
        click(wall, "潮");
        Activity detail = open(next(wall));
        assertEquals("1 海水定时涨落的现象\n2 像潮水那样汹涌起伏的\n3 湿",
                text(detail, R.id.aty_word_detail_tv_word_meaning).trim());
        click(detail, "下一步");
        Activity story = open(next(detail));
        story.findViewById(R.id.aty_word_story_btn_continue).performClick();
        Activity sentences = open(next(story));
        sentences.findViewById(R.id.aty_word_sentence_btn_continue).performClick();
        Activity practice = open(next(sentences));
        practice.findViewById(R.id.aty_word_practice_tv_one).performClick();
        // The input screen's intent is kept so that its result can be handed back to the practice
        // screen below.
        Intent toInput = next(practice);
        Activity input = open(toInput);
        ((EditText) input.findViewById(R.id.aty_word_input_etxt_input)).setText("潮水");
        input.findViewById(R.id.aty_word_input_btn_sure).performClick();
        // Robolectric does not deliver activity results by itself; receiveResult passes the
        // input's result code and intent to practice as onActivityResult would, which fills the
        // first blank with 潮水.
        shadowOf(practice).receiveResult(toInput, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        assertEquals("潮水", text(practice, R.id.aty_word_practice_tv_one));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the user looks before the next tap
        practice.findViewById(R.id.aty_word_practice_btn_continue).performClick(); // checked: right
        idle();
        // Only the class of the started intent is checked; the second practice screen is not
        // opened.
        assertEquals(WordPracticeTwoAty.class.getName(), next(practice).getComponent().getClassName());
        wall.findViewById(R.id.iv_literacy_report).performClick();
        // The literacy report opened from the wall rates 3 known characters as 良好 and builds the
        // text from the grade's targets.
        Activity report = open(next(wall));
        assertEquals("良好", text(report, R.id.tv_level_tag));
        assertEquals("你已经四年级啦，课标要求识字量为2500字，当前你的实际识字量为3字，到三年级末累计认识常用汉字2000个，会写1600个。"
                + "到四年级末累计认识常用汉字2500个，会写2000个。到五年级末累计认识常用汉字3000个，会写2500个。", text(report, R.id.tv_level_content));
    }

    /** The texts of the views with that id, in layout order. */
    private static List<String> texts(Activity a, int id) {
        List<android.view.View> views = new ArrayList<>();
        // collect walks the whole window from the decor view, so views in headers or other
        // containers with the same id are included too.
        GroupJobSteps.collect(a.getWindow().getDecorView(), id, views);
        List<String> out = new ArrayList<>();
        // Every matched view must be a TextView, or the cast throws.
        for (android.view.View v : views) out.add(((TextView) v).getText().toString());
        return out;
    }

    @Test
    public void studentMovesTermToMastered() {
        signIn("student1");
        Activity app = Robolectric.setupActivity(Activity.class);
        // startActivity starts the list through app, and next(app) picks up that intent for the
        // controller below.
        VocabularyListActivity.startActivity(app, 3204); // 四年级
        // Built through a controller rather than opened, so that the test can pause and resume the
        // same instance later.
        ActivityController<VocabularyListActivity> list = Robolectric.buildActivity(VocabularyListActivity.class, next(app)).setup();
        idle();
        assertEquals(java.util.Arrays.asList("重点学词语量：3", "待巩固词语量：1", "已掌握词语量：2"), texts(list.get(), R.id.tv_count));
        click(list.get(), "若隐若现");
        Activity detail = open(next(list.get()));
        assertEquals("形容隐隐约约，看不清楚。", text(detail, R.id.tv_paraphrase));
        click(detail, "移至已掌握");
        // The counts are checked after a pause and resume cycle, which gives the list its chance
        // to reload after the detail screen made the move.
        list.pause().resume();
        idle();
        // Moving one term shifts 重点学 from 3 to 2 and 已掌握 from 2 to 3, while 待巩固 stays at 1; the
        // six terms in total match the six rows below.
        assertEquals(java.util.Arrays.asList("重点学词语量：2", "待巩固词语量：1", "已掌握词语量：3"), texts(list.get(), R.id.tv_count));
        assertEquals(java.util.Arrays.asList("人声鼎沸", "山崩地裂", "沸腾", "观潮", "屹立", "若隐若现"), texts(list.get(), R.id.tv_item_terms));
        click(list.get(), "编辑"); // one tap: edit mode, each row's move buttons
        assertEquals("完成", text(list.get(), R.id.tv_manage));
        // In edit mode each of the six rows shows its own move button, so there are six views with
        // that id.
        assertEquals(6, texts(list.get(), R.id.tv_item_to1).size());
    }

    @Test
    public void termExampleWithoutTheTermIsShown() { // the term detail's example list
        signIn("student1");
        Activity app = Robolectric.setupActivity(Activity.class);
        VocabularyListActivity.startActivity(app, 3204);
        ActivityController<VocabularyListActivity> list = Robolectric.buildActivity(VocabularyListActivity.class, next(app)).setup();
        idle();
        click(list.get(), "若隐若现");
        Activity detail = open(next(list.get()));
        // The second example does not contain 若隐若现, yet it is still listed after the first.
        assertEquals(java.util.Arrays.asList("远处的山峰在雾中若隐若现。", "雾里的远山隐隐约约，看不清楚。"), texts(detail, R.id.tv_example));
    }

    /**
     * Answers the checkpoint's 13 questions as its loaded answers say, the first {@code wrong} of them
     * with another option (then 继续); returns the right answer the first wrong-answer dialog shows.
     */
    private static String answer(Activity exercise, int wrong) {
        int[] options = {R.id.rb1, R.id.rb2, R.id.rb3};
        // The answer key is read from the screen's private poemsMapList by reflection, so the test
        // follows whatever questions were loaded instead of fixing them in code.
        List<ExerciseQuestion> questions = ((PoemsMapList) ReflectionHelpers.getField(exercise, "poemsMapList")).getQuestions();
        // Thirteen questions are required so that the score arithmetic in the test comments (for
        // example 10*5*100/65) holds.
        assertEquals(13, questions.size());
        String shown = null;
        for (int i = 0; i < questions.size(); i++) {
            // Answers are option indices 0 to 2. A wrong pick takes the next option with
            // wrap-around, so with right = 2 it checks rb1 and never the right one.
            int right = Integer.parseInt(questions.get(i).getAnswer());
            ((android.widget.RadioButton) exercise.findViewById(options[i < wrong ? (right + 1) % 3 : right])).setChecked(true);
            idle();
            // Each wrong pick opens a dialog that must be continued; only the first dialog's
            // answer is kept, and the result stays null when wrong is 0.
            if (i < wrong) {
                TextView answer = ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_answer);
                shown = shown == null ? answer.getText().toString() : shown;
                ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_wrong_continue).performClick();
            }
            // Advancing 600 ms lets the screen move on to the next question before the loop checks
            // the next option.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            idle();
        }
        return shown;
    }

    @Test
    public void studentPlaysPoetryCheckpoints() {
        signIn("student1");
        Activity app = Robolectric.setupActivity(Activity.class);
        Activity levels = open(new Intent(app, PoetryTestLevelActivity.class));
        // The fourth level is locked until the previous one is passed, so this shows the tips
        // dialog instead of opening the checkpoints.
        levels.findViewById(R.id.fl_poetry_th).performClick(); // 四年级 is locked
        assertEquals("请先通过上一等级", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_unable_tips)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        click(levels, "秀才级");
        Activity customs = open(next(levels));
        customs.findViewById(R.id.rl_poetry_customs_3).performClick(); // 画, all 13 right: 100
        Activity exercise = open(next(customs));
        answer(exercise, 0);
        Activity finish = open(next(exercise));
        assertEquals("恭喜你，闯关成功", text(finish, R.id.tv_poetry_finish));
        customs.findViewById(R.id.rl_poetry_customs_2).performClick(); // 春晓, 3 wrong: 10*5*100/65 = 76 < 80
        exercise = open(next(customs));
        // With three wrong, the returned text is the right answer shown by the first dialog, the
        // one for the first question.
        assertEquals("B. 处处闻啼鸟", answer(exercise, 3)); // 春眠不觉晓，下一句是？
        finish = open(next(exercise));
        assertEquals("闯关失败，再接再厉", text(finish, R.id.tv_poetry_finish));
        click(finish, "返回"); // 1 star: open, not passed
        customs = open(next(finish));
        assertEquals("闯关中", text(customs, R.id.tv_poetry_custom_2));
        customs.findViewById(R.id.rl_poetry_customs_2).performClick(); // 2 wrong: 11*5*100/65 = 84, 2 stars
        exercise = open(next(customs));
        answer(exercise, 2);
        finish = open(next(exercise));
        assertEquals("恭喜你，闯关成功", text(finish, R.id.tv_poetry_finish));
        click(finish, "返回");
        customs = open(next(finish));
        assertEquals("已通关", text(customs, R.id.tv_poetry_custom_2));
        // Index 1 is the second checkpoint, 春晓; its two stars match the 84 points of the retry.
        // The cast is unchecked.
        assertEquals(2, ((List<PoemsMap.CheckPoint>) ReflectionHelpers.getField(customs, "pointList")).get(1).getStar());
        click(customs, "错题本");
        Activity wrong = open(next(customs));
        assertEquals(java.util.Arrays.asList("静夜思", "春晓", "画"), texts(wrong, R.id.tv_item_wrong_title));
        // 春晓 shows 2 wrong, the count from the latest attempt rather than 3 + 2 from both
        // attempts.
        assertEquals(java.util.Arrays.asList("错题0道", "错题2道", "错题0道"), texts(wrong, R.id.tv_item_wrong_explain));
    }

    @Test
    public void poetryFinishLeftBeforeItsDetailComes() { // back before the reply: 100 points, no popup on the closed screen
        signIn("student1");
        Activity app = Robolectric.setupActivity(Activity.class);
        cn.edu.pellazo.lcell.reading.activity.function.PoetryFinishActivity.actionStartActivity(app, 1, "4007", 100, 3);
        // Only create() runs, so the screen is left by back before it has gone through start and
        // resume.
        Activity finish = Robolectric.buildActivity(cn.edu.pellazo.lcell.reading.activity.function.PoetryFinishActivity.class, next(app)).create().get();
        finish.onBackPressed();
        idle();
        // The topmost window is still the screen's own decor view, so no dialog was put above it
        // after it was closed.
        assertEquals(finish.getWindow().getDecorView(), GroupJobSteps.top(finish));
    }

    @Test
    public void poetryScreensOnErrorStatus() { // the stand-in answers 404 for an unknown checkpoint or group
        signIn("student1");
        Activity app = Robolectric.setupActivity(Activity.class);
        // Checkpoint id "0" is unknown, so the load fails and the exercise has no question.
        Activity exercise = open(new Intent(app, cn.edu.pellazo.lcell.reading.activity.function.PoetryExerciseActivity.class)
                .putExtra("checkPointId", "0").putExtra("typeId", 1).putExtra("checkNumber", 1));
        assertEquals("加载失败", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Tapping the hint with no question loaded opens no dialog.
        exercise.findViewById(R.id.tv_poetry_exercise_prompt).performClick(); // the hint with no question loaded
        assertNull(ShadowDialog.getLatestDialog());
        // Signing in again switches this test to a teacher session for the statistics screen.
        signIn("teacher1");
        Activity statistics = open(new Intent(app, cn.edu.pellazo.lcell.reading.activity.function.PoetryWrongStatisticsActivity.class)
                .putExtra("groupId", "0"));
        // A failed load leaves the pager without an adapter rather than showing empty pages.
        assertNull(((android.support.v4.view.ViewPager) statistics.findViewById(R.id.vp_wrong_statistics)).getAdapter());
    }

    @Test
    public void wrongRowReusedForAnotherQuestion() { // a 错题 row scrolled off marks only the next question's wrong choice
        Activity app = Robolectric.setupActivity(Activity.class);
        // Both wrong questions share these three choices, so the only difference between the two
        // binds is the answer and the response.
        String choices = "[{\"content\":\"A. 处处闻啼鸟\"},{\"content\":\"B. 夜来风雨声\"},{\"content\":\"C. 花落知多少\"}]";
        // respondence is the index chosen: the first question chose C against answer A, and the
        // second chose A against answer C.
        PoemsWrongQuestions wrong = new com.google.gson.Gson().fromJson("{\"poem\":\"春晓\",\"wrongQuestions\":["
                + "{\"type\":\"DanXuan\",\"content\":\"春眠不觉晓，下一句是？\",\"answer\":\"0\",\"respondence\":\"2\",\"choices\":" + choices + "},"
                + "{\"type\":\"DanXuan\",\"content\":\"夜来风雨声，下一句是？\",\"answer\":\"2\",\"respondence\":\"0\",\"choices\":" + choices + "}]}", PoemsWrongQuestions.class);
        Activity detail = open(new Intent(app, PoetryWrongDetailActivity.class).putExtra("wrongQuestions", wrong));
        android.support.v7.widget.RecyclerView list = detail.findViewById(R.id.rcv_poetry_wrong_detail);
        WrongDetailAdapter rows = (WrongDetailAdapter) list.getAdapter();
        // One holder is created and bound twice, as RecyclerView does when it reuses a row
        // scrolled off screen.
        WrongDetailAdapter.ViewHolder row = rows.createViewHolder(list, 0);
        rows.bindViewHolder(row, 0); // C marked wrong
        rows.bindViewHolder(row, 1); // the same row for the next question: A marked wrong, C as B
        android.widget.RadioButton b = row.itemView.findViewById(R.id.rb2);
        android.widget.RadioButton c = row.itemView.findViewById(R.id.rb3);
        // Index 2 of the compound drawables is the right-hand one; null means the wrong mark from
        // the first bind was cleared.
        assertNull(c.getCompoundDrawables()[2]);
        // C's text colour is reset to match B's, so none of the first bind's styling remains on
        // it.
        assertEquals(b.getCurrentTextColor(), c.getCurrentTextColor());
    }

    @Test
    public void sentenceMasteryByStudentAndGroup() {
        signIn("student1");
        Activity app = Robolectric.setupActivity(Activity.class);
        // 句子 (SentenceEvaluateActivity): the 复句 list's row shows a 复句 pattern and opens that same one
        Activity evaluate = open(new Intent(app, cn.edu.pellazo.lcell.reading.activity.function.SentenceEvaluateActivity.class));
        // The first child of the 复句 list, which must already be laid out after open.
        android.view.View complex = ((android.view.ViewGroup) evaluate.findViewById(R.id.recycler_d)).getChildAt(0);
        assertEquals("排比句", ((TextView) complex.findViewById(R.id.tv_evaluate_item_mame)).getText().toString());
        complex.findViewById(R.id.rl_evaluate_item).performClick();
        // The started intent must carry the same pattern name the row displays.
        assertEquals("排比句", next(evaluate).getStringExtra(cn.edu.pellazo.lcell.reading.activity.function.SentenceExplainActivity.PARAM_NAME));
        SentencePersonalActivity.actionStart(app, 2, "");
        Activity mine = open(next(app));
        // 未掌握: 比喻句 (单句, one of its two) and the 排比句 (复句)
        assertEquals(java.util.Arrays.asList("春天来了，花开了，草绿了，鸟儿也唱起了歌。"), texts(mine, R.id.tv_label));
        assertNotNull(GroupJobSteps.find(mine.getWindow().getDecorView(), "比喻句"));
        // Switching tabs replaces the list, so each tab shows only its own patterns: 拟人句 under 待巩固
        // and 比喻句 under 已掌握.
        click(mine, "待巩固");
        assertNotNull(GroupJobSteps.find(mine.getWindow().getDecorView(), "拟人句"));
        assertNull(GroupJobSteps.find(mine.getWindow().getDecorView(), "比喻句"));
        click(mine, "已掌握");
        assertNotNull(GroupJobSteps.find(mine.getWindow().getDecorView(), "比喻句"));
        assertNull(GroupJobSteps.find(mine.getWindow().getDecorView(), "拟人句"));
        // the teacher's group statistics: one bar a 单句 pattern, its share of the group's students
        signIn("teacher1");
        Activity group = open(new Intent(app, SentenceMasterActivity.class).putExtra(SentenceMasterActivity.GROUP_ID, "101"));
        com.github.mikephil.charting.charts.BarChart chart = group.findViewById(R.id.chart_alone);
        // The single-sentence chart has one bar per 单句 pattern, two in all.
        assertEquals(2, chart.getData().getEntryCount()); // 比喻句, 拟人句
        assertEquals(java.util.Arrays.asList("排比句"), texts(group, R.id.tv_item_sentence_title));
        // the group's members searched by name with the keyboard's search key: the server's matches alone
        Activity members = open(new Intent(app, cn.edu.pellazo.lcell.reading.activity.group.SentenceMemberActivity.class).putExtra("group_id", "101"));
        EditText search = members.findViewById(R.id.et_sentence_search);
        search.setText("小红");
        // onEditorAction with the search action fires the search as the keyboard key would; the
        // list then holds only 小红.
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertEquals(java.util.Arrays.asList("小红"), texts(members, R.id.tv_item_sentence_name));
        // one sentence (排比句): the students who have not mastered it
        cn.edu.pellazo.lcell.reading.activity.function.SentenceOneDetailActivity.actionStart(app, "101", "3904", "排比句");
        Activity one = open(next(app));
        assertEquals(java.util.Arrays.asList("小明"), texts(one, R.id.tv_item_sentence_name));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void sentenceRowReusedForTheNextGroup() { // a 复句 row scrolled off comes back showing the group below
        signIn("teacher1");
        Activity app = Robolectric.setupActivity(Activity.class);
        Activity group = open(new Intent(app, SentenceMasterActivity.class).putExtra(SentenceMasterActivity.GROUP_ID, "101"));
        ListView list = group.findViewById(R.id.lv_sentence_master);
        // The list wraps its adapter in a HeaderViewListAdapter because it has a header or footer,
        // so the ArrayAdapter is unwrapped in order to add a row.
        android.widget.ArrayAdapter<SentenceItem> rows = (android.widget.ArrayAdapter<SentenceItem>) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Adds a second group, so that position 1 exists for the reuse below.
        rows.add(new com.google.gson.Gson().fromJson("{\"name\":\"设问句\",\"contents\":[{\"id\":1,\"name\":\"设问句\",\"percent\":\"0.5\"}]}", SentenceItem.class));
        // Row 0's view is passed as the convertView for position 1, as ListView does after a
        // scroll, so the title must be bound again rather than kept.
        android.view.View row = rows.getView(1, rows.getView(0, null, list), list);
        assertEquals("设问句", ((TextView) row.findViewById(R.id.tv_item_sentence_title)).getText().toString());
    }

    @Test
    public void characterSentencesOnErrorStatus() { // the stand-in answers 404 for an unknown word
        signIn("student1");
        Activity app = Robolectric.setupActivity(Activity.class);
        Activity sentences = open(new Intent(app, cn.edu.pellazo.lcell.reading.ui.character.WordSentenceAty.class)
                .putExtra("word", "潮").putExtra("wordId", "0").putExtra("from", "CharacterWallActivity"));
        // A failed load for word id 0 leaves the example list without an adapter.
        assertNull(((cn.edu.pellazo.lcell.reading.widget.LinearListView) sentences.findViewById(R.id.aty_word_sentence_list_example)).getAdapter());
    }

    @Test
    public void teacherPicksAGradeInRhetoric() { // 修辞手法's grade selector opens at the first tap, and again after a pick
        signIn("teacher1");
        Activity app = Robolectric.setupActivity(Activity.class);
        Activity rhetoric = open(new Intent(app, cn.edu.pellazo.lcell.reading.ui.rhetoric.RhetoricActivity.class));
        // The first tap opens the grade selector.
        rhetoric.findViewById(R.id.line_teacher).performClick();
        idle();
        click(rhetoric, "三年级");
        assertEquals("三年级", text(rhetoric, R.id.tv_class_name));
        // A second tap after a pick must open the selector again; its 六年级 option is then on the
        // topmost window.
        rhetoric.findViewById(R.id.line_teacher).performClick();
        idle();
        assertNotNull(GroupJobSteps.find(GroupJobSteps.top(rhetoric), "六年级"));
    }
}
