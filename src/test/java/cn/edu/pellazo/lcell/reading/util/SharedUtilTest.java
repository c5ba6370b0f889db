/*
 * Checks helpers the screens depend on. The user and access token are written to preferences the
 * way the login writes them, then read back through ApplicationUtil, SPUtil.isCreator and
 * JsonUtil. The date and read-time formatting in DateUtils and TimeUtil are compared against fixed
 * expected strings. JsonUtil must return null instead of throwing for empty or malformed input.
 */
package cn.edu.pellazo.lcell.reading.util;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import cn.edu.pellazo.lcell.reading.entity.AccessTokenEntity;
import cn.edu.pellazo.lcell.reading.entity.back.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Rules the screens rest on: the signed-in user and the token survive in the preferences as the
 * login writes them, dates read as the screens show them, and JsonUtil's round trip.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedUtilTest {

    @Test
    public void storedUserAndTokenRoundTrip() {
        Context context = RuntimeEnvironment.getApplication();
        User user = new User();
        user.setId("u1");
        user.setUsername("li");
        SPUtil.put(context, ConstUtil.SP_USER, JsonUtil.toString(user));
        // as the oauth/token reply is stored by the login
        SPUtil.put(context, ConstUtil.SP_ACCESS_TOKEN, "{\"access_token\":\"t-1\",\"token_type\":\"bearer\"}");
        SPUtil.put(context, ConstUtil.SP_AUTO_LOGIN, true);

        // The user comes back from the preferences through ApplicationUtil, so it must match the
        // JSON stored above.
        assertEquals("li", ApplicationUtil.getInstance().getUser_2().getUsername());
        // isCreator is true only for the stored user's id; the same call is false once that user
        // is removed.
        assertTrue(SPUtil.isCreator(context, "u1"));
        assertFalse(SPUtil.isCreator(context, "u2"));
        AccessTokenEntity token = JsonUtil.toObject((String) SPUtil.get(context, ConstUtil.SP_ACCESS_TOKEN, ""), AccessTokenEntity.class);
        // The token type and access token are rebuilt into "bearer t-1" from the stored JSON.
        assertEquals("bearer t-1", token.getTokenType() + " " + token.getAccessToken());
        assertTrue((Boolean) SPUtil.get(context, ConstUtil.SP_AUTO_LOGIN, false));

        SPUtil.remove(context, ConstUtil.SP_USER);
        assertFalse(SPUtil.contains(context, ConstUtil.SP_USER));
        assertFalse(SPUtil.isCreator(context, "u1"));
    }

    @Test
    public void datesAsTheScreensShowThem() {
        Calendar c = Calendar.getInstance();
        // clear zeroes every field, so the time below carries no seconds or milliseconds from the
        // current clock.
        c.clear();
        c.set(2026, Calendar.MARCH, 5, 9, 7, 0);
        long t = c.getTimeInMillis();
        assertEquals("2026.03.05", DateUtils.getDateStrDot(t));
        assertEquals("2026-03-05", DateUtils.getDateStrYN(t));
        // The second argument adds days: day 5 plus 2 gives day 7 in the same month.
        assertEquals("2026-03-07", DateUtils.getDateStrLine(t, 2));
        assertEquals("2026-03-05 09:07", DateUtils.getDateStr(t));
        // The dotted string without zero padding must parse to the same value getTodaysMillis
        // gives for t.
        assertEquals(DateUtils.getTodaysMillis(t), DateUtils.getTimes("2026.3.5"));
        // Three days plus one second still reads as 3, so ms2days rounds down.
        assertEquals(3, DateUtils.ms2days(DateUtils.day2ms(3) + 1000));
        assertEquals("2026-03-05", TimeUtil.getDate(t));
        assertEquals("2026.03.05", TimeUtil.getDate2(t));
        // 5,400,000 ms is 90 minutes and reads as "1小时", so whole hours are kept and the extra
        // minutes dropped.
        assertEquals("1小时", TimeUtil.obtainReadTime(5_400_000L));
        // 3,599,000 ms is 59 minutes 59 seconds, and the leftover seconds are dropped.
        assertEquals("59分钟", TimeUtil.obtainReadTime(3_599_000L));
    }

    @Test
    public void jsonRoundTrip() {
        User user = new User();
        user.setNickname("小李");
        assertEquals("小李", JsonUtil.toObject(JsonUtil.toString(user), User.class).getNickname());
        // Empty input and malformed JSON both yield null rather than an exception.
        assertNull(JsonUtil.toObject("", User.class));
        assertNull(JsonUtil.toObject("{not json", User.class));
    }
}
