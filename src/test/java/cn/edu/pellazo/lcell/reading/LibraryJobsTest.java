package cn.edu.pellazo.lcell.reading;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.edu.pellazo.lcell.reading.fragment.LibDetailTeachingFragment;
import cn.edu.pellazo.lcell.reading.activity.lib.ReadingReportActivity;
import cn.edu.pellazo.lcell.reading.fragment.ReadingReportFragment;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import java.io.File;

import static cn.edu.pellazo.lcell.reading.GroupJobSteps.click;
import static cn.edu.pellazo.lcell.reading.GroupJobSteps.find;
import static cn.edu.pellazo.lcell.reading.GroupJobSteps.groupBook;
import static cn.edu.pellazo.lcell.reading.GroupJobSteps.idle;
import static cn.edu.pellazo.lcell.reading.GroupJobSteps.next;
import static cn.edu.pellazo.lcell.reading.GroupJobSteps.open;
import static cn.edu.pellazo.lcell.reading.GroupJobSteps.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The library's jobs through the app's screens against the stand-in: J08 导读导学, J11 self-directed reading, J13 资料城. */
@RunWith(RobolectricTestRunner.class)
public class LibraryJobsTest extends StandInServerTest {
    /** J08: a textbook's 导读导学 tab lists the reader's groups on the book with their 发起人. */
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

    /** J11: a stored plan's report draws its five ratings; the book report shows its ranks as 第N and a percentage. */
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

    /** J13: from the reader, 资料城 lists its tags; a picture picked for 多媒体文件 goes up (OSS) and is listed under 图片. */
    @Test
    public void dataCityListsAndUploads() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        Activity group = groupBook("teacher1", "101", "小王子");
        group.findViewById(R.id.btn_group_info_start_read_txt).performClick();
        idle();
        Activity reader = open(next(group));
        reader.findViewById(R.id.rl_2).performClick();
        Activity city = open(next(reader));
        assertNotNull(find(city.getWindow().getDecorView(), "拓展阅读 (1)"));
        city.findViewById(R.id.btn_upload).performClick();
        idle();
        click(city, "多媒体文件");
        File image = new File("src/main/res/drawable/banner_01.png");
        shadowOf(city).receiveResult(next(city), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        for (int i = 0; i < 50 && !"上传成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
            idle(); // compression, the OSS upload and the app's POST run one after the other
        }
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((ListView) city.findViewById(R.id.lv_media_image)).getAdapter().getCount());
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
