package cn.edu.pellazo.lcell.reading;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.edu.pellazo.lcell.reading.util.ConstUtil;
import cn.edu.pellazo.lcell.reading.util.SPUtil;
import cn.edu.pellazo.lcell.test.aty.ReadingTestAty;
import cn.edu.pellazo.lcell.test.aty.words.FinishTestAty;
import server.StubServer;

import static cn.edu.pellazo.lcell.reading.GroupJobSteps.click;
import static cn.edu.pellazo.lcell.reading.GroupJobSteps.idle;
import static cn.edu.pellazo.lcell.reading.GroupJobSteps.next;
import static cn.edu.pellazo.lcell.reading.GroupJobSteps.open;
import static cn.edu.pellazo.lcell.reading.GroupJobSteps.signIn;
import static org.junit.Assert.assertEquals;

/** J34–J39: reading tests and learning (literacy, rhetoric, poetry, characters, vocabulary, sentences). */
@RunWith(RobolectricTestRunner.class)
public class LearningJobsTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start(0);
        System.setProperty("lcell.server", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("lcell.server");
    }

    /** Signs in and opens 阅读测评 as the home tile does (extra token = the stored access token). */
    private static Activity readingTests(String user) {
        Activity login = signIn(user);
        Activity app = Robolectric.setupActivity(Activity.class);
        return open(new Intent(app, ReadingTestAty.class)
                .putExtra("token", (String) SPUtil.get(login, ConstUtil.SP_ACCESS_TOKEN, "")));
    }

    private static void tap(Activity a, int id, int times) {
        for (int i = 0; i < times; i++) {
            a.findViewById(id).performClick();
        }
        idle();
    }

    @Test
    public void studentTakesLiteracyTest() { // J34
        Activity hub = readingTests("student1");
        click(hub, "识字量测评");
        Activity main = open(next(hub));
        click(main, "开始测评");
        Activity testing = open(next(main));
        tap(testing, R.id.tv_know, 9);    // ranks 1–1000 all known: the next band
        tap(testing, R.id.tv_un_know, 9); // ranks 1001–2500 unknown: the test ends
        Activity finish = open(next(testing));
        assertEquals(FinishTestAty.class, finish.getClass());
        assertEquals("一年级", ((TextView) finish.findViewById(R.id.aty_finish_test_tv_level)).getText().toString());
        assertEquals("1000", ((TextView) finish.findViewById(R.id.aty_finish_test_tv_number)).getText().toString());
    }
}
