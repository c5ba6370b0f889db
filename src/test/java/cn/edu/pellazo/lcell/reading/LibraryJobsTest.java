package cn.edu.pellazo.lcell.reading;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Switch;
import android.widget.EditText;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import com.github.mikephil.charting.charts.RadarChart;
import org.robolectric.shadows.ShadowDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.edu.pellazo.lcell.reading.adapter.MediaMaterialAdapter;
import cn.edu.pellazo.lcell.reading.fragment.LibDetailTeachingFragment;
import cn.edu.pellazo.lcell.reading.activity.lib.ReadingReportActivity;
import cn.edu.pellazo.lcell.reading.fragment.ReadingReportFragment;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import com.gallelio.api.ServiceGenerator;
import com.gallelio.api.service.BookFoApi;

import static cn.edu.pellazo.lcell.reading.GroupJobSteps.click;
import static cn.edu.pellazo.lcell.reading.GroupJobSteps.find;
import static cn.edu.pellazo.lcell.reading.GroupJobSteps.groupBook;
import static cn.edu.pellazo.lcell.reading.GroupJobSteps.idle;
import static cn.edu.pellazo.lcell.reading.GroupJobSteps.next;
import static cn.edu.pellazo.lcell.reading.GroupJobSteps.open;
import static cn.edu.pellazo.lcell.reading.GroupJobSteps.signIn;
import static cn.edu.pellazo.lcell.reading.GroupJobSteps.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The library's jobs through the app's screens against the stand-in: 导读导学, self-directed reading, 资料城. */
@RunWith(RobolectricTestRunner.class)
public class LibraryJobsTest extends StandInServerTest {
    /** A textbook's 导读导学 tab lists the reader's groups on the book with their 发起人. */
    @Test
    public void teachingTabListsTheBooksGroups() {
        Activity detail = book("student1", "语文 四年级上册");
        click(detail, "导读导学");
        View tab = null;
        for (Fragment f : ((FragmentActivity) detail).getSupportFragmentManager().getFragments()) {
            for (Fragment page : f.getChildFragmentManager().getFragments()) {
                if (page instanceof LibDetailTeachingFragment) tab = page.getView();
            }
        }
        View name = find(tab, "语文四年级上册");
        assertNotNull(name);
        assertNotNull(find((View) name.getParent(), "发起人: 王老师"));
    }

    /** A stored plan's report draws its five ratings; the book report shows its ranks as 第N and a percentage. */
    @Test
    public void planAndBookReports() {
        signIn("student1");
        Activity app = Robolectric.setupActivity(Activity.class);
        ReadingReportActivity.actionStart(app, "405", "1651", ReadingReportFragment.MODE_LIST);
        Activity plan = open(next(app));
        assertEquals(View.VISIBLE, plan.findViewById(R.id.chart_report).getVisibility());
        ReadingReportActivity.actionStart(app, "405", null, ReadingReportFragment.MODE_BOOK);
        Activity book = open(next(app));
        assertNotNull(find(book.getWindow().getDecorView(), "阅读速度排行：第1，0%"));
    }

    /** The plan report left before its reply comes: the late reply finds the screen gone and leaves it. */
    @Test
    public void leavingThePlanReportBeforeItsReply() {
        signIn("student1");
        Activity app = Robolectric.setupActivity(Activity.class);
        ReadingReportActivity.actionStart(app, "405", "1651", ReadingReportFragment.MODE_LIST);
        Robolectric.buildActivity(ReadingReportActivity.class, next(app)).create().start().resume().pause().stop().destroy();
        idle();
    }

    /** A plan rated on its first three items only draws its report, the two unrated axes at 0. */
    @Test
    public void planReportOfThreeRatings() throws Exception {
        signIn("student1");
        List<Map<Integer, Integer>> ratings = new ArrayList<>();
        for (int item = 1; item <= 3; item++) ratings.add(Collections.singletonMap(item, 4));
        ServiceGenerator.createService(BookFoApi.class, RuntimeEnvironment.getApplication()).postReadReportEvaluate("1651", ratings).execute();
        Activity app = Robolectric.setupActivity(Activity.class);
        ReadingReportActivity.actionStart(app, "405", "1651", ReadingReportFragment.MODE_LIST);
        RadarChart chart = open(next(app)).findViewById(R.id.chart_report);
        assertEquals(0f, chart.getData().getDataSetByIndex(0).getEntryForIndex(4).getY(), 0f);
    }

    /**
     * A plan made on the plan screen (第一节 to 第三节) opens the reader; 下一章 off the plan's last section brings
     * the rating popup, 确定 posts the five ratings, and 恭喜你完成了本次阅读计划 → 查看 opens the report that draws them.
     */
    @Test
    public void finishingAPlanRatesItAndOpensItsReport() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        Activity detail = book("student1", "稻草人");
        click(detail, "阅读计划");
        Activity plan = open(next(detail));
        Launch.choose(plan.findViewById(R.id.sp_plan_start), 1);
        idle();
        Launch.choose(plan.findViewById(R.id.sp_plan_end), 3);
        idle();
        ((EditText) plan.findViewById(R.id.et_plan_minute)).setText("20");
        ((Switch) plan.findViewById(R.id.sw_plan)).setChecked(true);
        plan.findViewById(R.id.tv_plan_commit).performClick();
        idle();
        Activity reader = open(next(plan));
        reader.findViewById(R.id.btn_slidingmenu1).performClick();
        click(reader, "第三节 天亮");
        reader.findViewById(R.id.catalog_rl_xia).performClick();
        idle();
        View stars = top(reader);
        int[] ratings = {4, 3, 5, 4, 2};
        int[] bars = {R.id.rab_star_zz, R.id.rab_star_lj, R.id.rab_star_sd, R.id.rab_star_xq, R.id.rab_star_wc};
        for (int i = 0; i < 5; i++) ((RatingBar) stars.findViewById(bars[i])).setRating(ratings[i]);
        stars.findViewById(R.id.bt_star_commit).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        RadarChart chart = open(next(reader)).findViewById(R.id.chart_report);
        for (int i = 0; i < 5; i++) assertEquals(ratings[i], chart.getData().getDataSetByIndex(0).getEntryForIndex(i).getY(), 0f);
    }

    /** From the reader, 资料城 lists its tags; a picture picked for 多媒体文件 goes up (OSS) and is listed under 图片, an epub under its tag. */
    @Test
    public void dataCityListsAndUploads() {
        Activity city = dataCity();
        assertNotNull(find(city.getWindow().getDecorView(), "拓展阅读 (2)")); // the chapter's file and the stage's
        ListView images = uploadPicture(city);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, images.getAdapter().getCount());
        assertEquals(0, ((ListView) city.findViewById(R.id.lv_media_data)).getAdapter().getCount()); // a resource's children only, not the pictures
        // 拓展阅读 + an epub: kept under the stage, it is listed under its tag
        city.findViewById(R.id.btn_upload).performClick();
        idle();
        click(city, "拓展阅读");
        File epub = new File("src/test/resources/steps/fox-notes.epub");
        shadowOf(city).receiveResult(next(city), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(epub)));
        for (int i = 0; i < 300 && find(city.getWindow().getDecorView(), "拓展阅读 (3)") == null; i++) idle();
        assertNotNull(find(city.getWindow().getDecorView(), "拓展阅读 (3)"));
        assertEquals(3, ((ListView) city.findViewById(R.id.lv_text_material)).getAdapter().getCount());
    }

    /** 推送 of an unpushed file that the server refuses: 推送失败, and the screen stays in management mode. */
    @Test
    public void dataCityPushRefused() {
        Activity city = dataCity();
        checkAndPush(city, "小王子作者简介.pdf");
        String server = System.getProperty("lcell.server");
        System.setProperty("lcell.server", server + "gone/"); // every call of the app answers 404
        try {
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_apply_tv_sure).performClick(); // 确定
            idle();
        } finally {
            System.setProperty("lcell.server", server);
        }
        assertEquals("推送失败", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, city.findViewById(R.id.aty_data_city_linear_buttons).getVisibility());
    }

    /** 推送 of an unpushed file: 推送成功, and the screen leaves management mode, its tabs free again. */
    @Test
    public void dataCityPushLeavesManagement() {
        Activity city = dataCity();
        checkAndPush(city, "小王子作者简介.pdf");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_apply_tv_sure).performClick(); // 确定
        idle();
        assertEquals("推送成功", ShadowToast.getTextOfLatestToast());
        click(city, "多媒体");
        assertEquals(View.VISIBLE, city.findViewById(R.id.rl_data_city_media).getVisibility());
        assertTrue(city.findViewById(R.id.rb_media_image).isEnabled());
        assertFalse(ReflectionHelpers.<MediaMaterialAdapter>getField(city, "mediaImageAdapter").managerState);
    }

    /** A picture checked under 多媒体 and left so (取消), then 推送 of a file on 资料: the file alone goes, 推送成功. */
    @Test
    public void dataCityPushAfterAMediaCheckLeft() {
        Activity city = dataCity();
        ListView images = uploadPicture(city);
        click(city, "多媒体");
        city.findViewById(R.id.rb_media_image).performClick();
        city.findViewById(R.id.tv_manager).performClick();
        idle();
        images.getChildAt(0).findViewById(R.id.iv_checkbox).performClick();
        idle();
        city.findViewById(R.id.tv_manager).performClick(); // 取消
        idle();
        click(city, "资料");
        checkAndPush(city, "小王子作者简介.pdf");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_apply_tv_sure).performClick(); // 确定
        idle();
        assertEquals("推送成功", ShadowToast.getTextOfLatestToast());
    }

    /** 资料城 by a chapter's name on a book the server doesn't hold (catalogs: 404, no body): the screen shows it empty. */
    @Test
    public void dataCityCatalogsOfAnUnknownBook() {
        signIn("teacher1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DataCityActivity.class)
                .putExtra("bookId", "9999").putExtra(DataCityActivity.CATALOG_NAME, "第一章");
        Activity city = open(intent);
        assertEquals(View.VISIBLE, city.findViewById(R.id.empty).getVisibility());
    }

    /** teacher1 opens 小王子 of 四年级(1)班读书会 in the reader, then its 资料城. */
    private static Activity dataCity() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        Activity group = groupBook("teacher1", "101", "小王子");
        group.findViewById(R.id.btn_group_info_start_read_txt).performClick();
        idle();
        Activity reader = open(next(group));
        reader.findViewById(R.id.rl_2).performClick();
        return open(next(reader));
    }

    /** 上传 → 多媒体文件 with a picture, until the 图片 list shows it: that list. */
    private static ListView uploadPicture(Activity city) {
        city.findViewById(R.id.btn_upload).performClick();
        idle();
        click(city, "多媒体文件");
        File image = new File("src/main/res/drawable/banner_01.png");
        shadowOf(city).receiveResult(next(city), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        ListView images = city.findViewById(R.id.lv_media_image);
        for (int i = 0; i < 300 && images.getAdapter().getCount() == 0; i++) {
            idle(); // compression, the OSS upload, the app's POST and the list's reload run one after the other
        }
        return images;
    }

    /** 管理, checks the file of that name on 资料 and taps 推送: its 确定 dialog shows. */
    private static void checkAndPush(Activity city, String name) {
        city.findViewById(R.id.tv_manager).performClick();
        idle(); // each tap holds the next one off until the main looper runs
        ((View) find(city.getWindow().getDecorView(), name).getParent()).findViewById(R.id.iv_checkbox).performClick();
        idle();
        city.findViewById(R.id.aty_data_city_btn_push).performClick();
    }

    /** Signs in, opens 书城 from the home tab and taps the book: its detail screen. */
    private static Activity book(String user, String title) {
        Activity home = open(next(signIn(user)));
        home.findViewById(R.id.ll_bookcase).performClick();
        Activity library = open(next(home));
        click(library, title);
        return open(next(library));
    }
}
