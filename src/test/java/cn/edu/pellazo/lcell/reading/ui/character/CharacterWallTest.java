package cn.edu.pellazo.lcell.reading.ui.character;

import cn.edu.pellazo.lcell.reading.StandInServerTest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.edu.pellazo.lcell.reading.LoginActivity;
import cn.edu.pellazo.lcell.reading.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static cn.edu.pellazo.lcell.reading.GroupJobSteps.idle;
import static cn.edu.pellazo.lcell.reading.GroupJobSteps.signIn;

/** A student's character wall, loaded from the stand-in server; a character opens its details. */
@RunWith(RobolectricTestRunner.class)
public class CharacterWallTest extends StandInServerTest {
    @Test
    public void wallOpensACharacter() {
        LoginActivity login = signIn("student1");
        assertEquals("signed in", "cn.edu.pellazo.lcell.reading.MainActivity", shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        CharacterWallActivity wall = Robolectric.setupActivity(CharacterWallActivity.class);
        idle();
        // the totals come from GET yueyeya/words/user/condition
        assertTrue(((TextView) wall.findViewById(R.id.tv_all_character)).getText().toString().matches("全部汉字\\d+个"));
        assertTrue(((TextView) wall.findViewById(R.id.tv_master_character)).getText().toString().matches("已掌握：\\d+个"));
        View cell = firstCell(wall.findViewById(R.id.rv_character));
        assertNotNull("a character on the wall", cell);
        String character = ((TextView) cell.findViewById(R.id.tv_character)).getText().toString();
        cell.performClick();
        Intent detail = shadowOf(wall).getNextStartedActivity();
        assertEquals(WordDetailAty.class.getName(), detail.getComponent().getClassName());
        assertEquals("CharacterWallActivity", detail.getStringExtra("from"));

        WordDetailAty word = Robolectric.buildActivity(WordDetailAty.class, detail).setup().get();
        idle();
        // GET yueyeya/word/{id}/detail fills in the character and its pinyin
        assertTrue(((TextView) word.findViewById(R.id.aty_word_detail_tv_title)).getText().toString().contains(character));
        assertTrue(((TextView) word.findViewById(R.id.aty_word_detail_tv_spell)).getText().length() > 0);
    }

    @Test
    public void previousPageOnFirstPageStays() {
        signIn("student1");

        CharacterWallActivity wall = Robolectric.setupActivity(CharacterWallActivity.class);
        idle();
        // the wall opens on server page 1: 上一页 asks for no page 0 and says it is the first page
        wall.findViewById(R.id.tv_last_page).performClick();
        idle();
        assertEquals("已经是第一页了", ShadowToast.getTextOfLatestToast());
        assertEquals(1, wall.page);
    }

    /** The first character cell of the wall (page, tower, cell): the item view around a tv_character. */
    private static View firstCell(View v) {
        View text = v.findViewById(R.id.tv_character);
        return text == null ? null : (View) text.getParent();
    }
}
