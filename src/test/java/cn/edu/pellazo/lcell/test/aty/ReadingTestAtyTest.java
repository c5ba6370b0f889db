/*
 * Starts ReadingTestAty with a "token" extra and reads each tile's label, taken as the first child
 * of the tile's ViewGroup. It then clicks three of the tiles. After each click, Robolectric's
 * activity shadow shows which activity would start next. For the word test and the rhetoric test,
 * the test also checks that the same token string is handed on unchanged.
 */
package cn.edu.pellazo.lcell.test.aty;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.edu.pellazo.lcell.test.R;
import cn.edu.pellazo.lcell.test.aty.rhetoric.RhetoricTestAty;
import cn.edu.pellazo.lcell.test.aty.words.WordTestMainAty;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The home tile's 阅读测评 opens the test hub, whose tiles lead to the three tests. */
@RunWith(RobolectricTestRunner.class)
public class ReadingTestAtyTest {

    /**
     * An access-token JSON in the form the app stores; the test only compares it as a string, so
     * its contents do not matter here.
     */
    private static final String TOKEN = "{\"access_token\":\"t1\",\"token_type\":\"bearer\"}";

    @Test
    public void hubShowsItsEntriesAndPassesTheTokenOn() {
        // started as MainPageFragment starts it: the stored access-token JSON as "token"
        Intent start = new Intent().putExtra("token", TOKEN);
        ReadingTestAty aty = Robolectric.buildActivity(ReadingTestAty.class, start).setup().get();

        assertEquals("识字量测评", label(aty, R.id.aty_reading_test_linear_test));
        assertEquals("修辞练兵场", label(aty, R.id.aty_reading_test_linear_rhetoric));
        assertEquals("古诗闯关", label(aty, R.id.aty_reading_test_linear_poem));
        assertEquals("更多", label(aty, R.id.aty_reading_test_linear_more));

        aty.findViewById(R.id.aty_reading_test_linear_test).performClick();
        Intent next = shadowOf(aty).getNextStartedActivity();
        assertEquals(WordTestMainAty.class.getName(), next.getComponent().getClassName());
        assertEquals(TOKEN, next.getStringExtra("token"));

        aty.findViewById(R.id.aty_reading_test_linear_rhetoric).performClick();
        next = shadowOf(aty).getNextStartedActivity();
        assertEquals(RhetoricTestAty.class.getName(), next.getComponent().getClassName());
        assertEquals(TOKEN, next.getStringExtra("token"));

        aty.findViewById(R.id.aty_reading_test_linear_poem).performClick();
        next = shadowOf(aty).getNextStartedActivity();
        // For the poem tile only the target class name, given as a string, is checked; no extras
        // are asserted.
        assertEquals("cn.edu.pellazo.lcell.reading.activity.function.PoetryTestLevelActivity",
                next.getComponent().getClassName());
    }

    /**
     * Expects each tile to be a ViewGroup whose first child is a TextView. Any other tile layout
     * ends in a ClassCastException rather than a failed assertion.
     */
    private static String label(ReadingTestAty aty, int tileId) {
        return ((TextView) ((ViewGroup) aty.findViewById(tileId)).getChildAt(0)).getText().toString();
    }
}
