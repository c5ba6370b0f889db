/*
 * Exercises MainActivity's 我的 tab and the 消息 screen as signed-in users against the StubServer. The
 * tests cover the profile and log-out, the daily target and badge wall, the essays list,
 * approving, refusing and clearing join applications, and push messages that light the bell and
 * are listed in MsgActivity. meTab signs in, builds MainActivity from the intent LoginActivity
 * started and switches to 我的. open clicks a view, checks the class of the started activity and
 * builds it. laidOut measures the decor view at 1080 by 1920 so lists create rows, and find and
 * count search visible TextViews by exact text. Each click that reaches the server is followed by
 * idle().
 */
package cn.edu.pellazo.lcell.reading.fragment;

import cn.edu.pellazo.lcell.reading.StandInServerTest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.edu.pellazo.lcell.reading.ApplyInfoTotalActivity;
import cn.edu.pellazo.lcell.reading.BadgeActivity;
import cn.edu.pellazo.lcell.reading.LittleWriterMeActivity;
import cn.edu.pellazo.lcell.reading.LoginActivity;
import cn.edu.pellazo.lcell.reading.MainActivity;
import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.activity.me.MsgActivity;
import cn.edu.pellazo.lcell.reading.activity.me.UserInfoActivity;
import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static cn.edu.pellazo.lcell.reading.GroupJobSteps.idle;
import static cn.edu.pellazo.lcell.reading.GroupJobSteps.signIn;

/** The 我的 tab (and the 消息 tab) of MainActivity, signed in against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest extends StandInServerTest {
    /** Avatar -> profile; 退出登录 -> the sign-in screen. */
    @Test
    public void profileAndLogOut() {
        MainActivity main = meTab("student1");
        UserInfoActivity info = open(main, R.id.iv_avatar, UserInfoActivity.class);
        assertEquals("小明", text(info, R.id.tv_user_info_name));
        // The gender is compared with the app's string resource, so it follows whatever text the
        // resource holds.
        assertEquals(info.getString(R.string.label_male), text(info, R.id.tv_user_info_gender));
        info.findViewById(R.id.rl_account_exit).performClick();
        // The exit row opens a sheet dialog, and its tv_exit confirms the log-out.
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.tv_exit).performClick();
        idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }

    /** 目标 -> 15 分钟 sets the daily target; N枚徽章 -> the badge wall, by category. */
    @Test
    public void targetAndBadgeWall() {
        MainActivity main = meTab("student1");
        assertEquals("20分钟", text(main, R.id.tv_times));
        main.findViewById(R.id.lin_target).performClick();
        // The target picker is a popup window, reached through the application shadow's latest
        // popup rather than the activity's views.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.time15).performClick();
        idle();
        assertEquals("15分钟", text(main, R.id.tv_times));
        assertEquals("2枚徽章", text(main, R.id.tv_badge_txt));
        BadgeActivity badges = open(main, R.id.tv_badge, BadgeActivity.class);
        // The wall's count agrees with the 2枚徽章 shown on the 我的 tab.
        assertEquals("X 2", text(badges, R.id.tv_badge_count));
        assertNotNull(find(laidOut(badges), "阅读之星"));
    }

    /** 小作家 -> my essays, with their time and source. */
    @Test
    public void myEssays() {
        MainActivity main = meTab("student1");
        LittleWriterMeActivity writer = open(main, R.id.ll_writer, LittleWriterMeActivity.class);
        TextView time = writer.findViewById(R.id.tv_item_create_time);
        // The actual text is the failure message; a date in 1970 is what an epoch-zero time
        // formats to, so this catches a creation time that was never filled.
        assertTrue(time.getText().toString(), !time.getText().toString().startsWith("1970"));
        assertNotNull(find(laidOut(writer), "题目：写给玫瑰的一封信"));
    }

    /** 消息 -> a teacher's notices hold the join applications; 同意 -> 已同意, 拒绝 -> 已拒绝; 清空 empties the list for good. */
    @Test
    public void messagesApproveJoin() {
        ApplyInfoTotalActivity messages = notices(meTab("teacher1"));
        View root = laidOut(messages);
        assertNotNull(find(root, "小刚 申请加入童话共读营"));
        // Both pending applications show an 同意 button before anything is done.
        assertEquals(2, count(root, "同意"));
        // find returns the first visible match in depth-first order, so this agrees to the first
        // application listed.
        find(root, "同意").performClick();
        idle();
        // The same decor view is laid out again after each action so rebuilt rows show their new
        // labels to count.
        laidOut(messages);
        assertEquals(1, count(root, "已同意"));
        find(root, "拒绝").performClick();
        idle();
        laidOut(messages);
        assertEquals(1, count(root, "已拒绝"));
        messages.findViewById(R.id.tv_total_agree).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_pos).performClick();
        idle();
        assertNull(find(laidOut(messages), "已同意"));
        // A fresh sign-in and a newly built notices screen show that clearing removed the items on
        // the server, not just from this screen.
        assertNull(find(laidOut(notices(meTab("teacher1"))), "已拒绝"));
    }

    /** A pushed comment message marks 我的's bell; the bell opens MsgActivity, which lists it, and the mark goes. */
    @Test
    public void pushedMessageShows() {
        MainActivity main = meTab("student1");
        TextView mark = main.findViewById(R.id.tv_tip);
        assertEquals(View.GONE, mark.getVisibility());
        // The payload is a JSON string whose created field is the current time in milliseconds,
        // sent as a string.
        JPushInterface.deliverMessage(main, "{\"objectId\":\"901\",\"title\":\"我的读后感\",\"pushType\":\"comment\",\"created\":\""
                + System.currentTimeMillis() + "\"}");
        idle();
        assertEquals(View.VISIBLE, mark.getVisibility());
        MsgActivity msg = open(main, R.id.iv_tip, MsgActivity.class);
        // Opening MsgActivity from the bell hides the mark straight away.
        assertEquals(View.GONE, mark.getVisibility());
        assertNotNull(find(laidOut(msg), "你的作品：我的读后感被评论啦~"));
    }

    private static ApplyInfoTotalActivity notices(MainActivity main) {
        ((RadioButton) main.findViewById(R.id.rb_main_message)).setChecked(true);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ApplyInfoTotalActivity.class.getName(), next.getComponent().getClassName());
        ApplyInfoTotalActivity messages = Robolectric.buildActivity(ApplyInfoTotalActivity.class, next).setup().get();
        idle();
        ((ViewPager) messages.findViewById(R.id.vp_apply_info)).setCurrentItem(1); // 通知
        idle();
        return messages;
    }

    private static MainActivity meTab(String user) {
        LoginActivity login = signIn(user);
        // MainActivity is built from the intent the sign-in started, so it opens with the extras
        // that LoginActivity put there.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        idle();
        main.findViewById(R.id.rb_main_me).performClick();
        idle();
        return main;
    }

    private static <T extends Activity> T open(Activity from, int id, Class<T> cls) {
        from.findViewById(id).performClick();
        // The idle lets any server call behind the click finish before the started intent is read.
        idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        T a = Robolectric.buildActivity(cls, next).setup().get();
        idle();
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Lays the screen out (lists make their rows only when laid out). */
    private static View laidOut(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return root;
    }

    private static int count(View v, String text) {
        // A view counts as 1 only if it is visible and is a TextView with exactly this text;
        // hidden groups are not searched, so nothing under them is counted.
        int n = v.getVisibility() == View.VISIBLE && v instanceof TextView && text.equals(((TextView) v).getText().toString()) ? 1 : 0;
        if (v.getVisibility() == View.VISIBLE && v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                n += count(((ViewGroup) v).getChildAt(i), text);
            }
        }
        return n;
    }

    /**
     * Depth-first search returning the first visible TextView with exactly this text; hidden views
     * and their whole subtree are skipped, and null means no match.
     */
    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = find(((ViewGroup) v).getChildAt(i), text);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /** A pushed message of a type the list has no wording for is listed beside the others; the list still shows. */
    @Test
    public void pushedMessageOfOtherTypeShows() {
        // student2 is signed in, and two messages of different push types are delivered before the
        // list is opened.
        MainActivity main = meTab("student2");
        JPushInterface.deliverMessage(main, "{\"objectId\":\"911\",\"title\":\"童话共读营\",\"pushType\":\"notice\",\"created\":\""
                + System.currentTimeMillis() + "\"}");
        JPushInterface.deliverMessage(main, "{\"objectId\":\"912\",\"title\":\"我的读后感\",\"pushType\":\"thumbup\",\"created\":\""
                + System.currentTimeMillis() + "\"}");
        idle();
        MsgActivity msg = open(main, R.id.iv_tip, MsgActivity.class);
        // Only the thumbup wording is checked; the notice message's presence must not stop the
        // list from showing it.
        assertNotNull(find(laidOut(msg), "你的作品：我的读后感被点赞啦~"));
    }
}
