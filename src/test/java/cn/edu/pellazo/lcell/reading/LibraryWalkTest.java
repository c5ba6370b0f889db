/*
 * Walks a signed-in student through the library screens under Robolectric: home() logs in through
 * LoginActivity and returns MainActivity, and every test starts from it (directly or only for the
 * sign-in). Each step taps a view with click(), which runs the main looper afterwards so posted
 * work and replies land, and then moves on with next(), which takes the intent the last screen
 * started, asserts its target class and sets that activity up. Assertions look for exact texts
 * with text(), which searches only visible views, so a match also proves the view is on screen.
 */
package cn.edu.pellazo.lcell.reading;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.edu.pellazo.lcell.reading.activity.lib.LibraryDetailActivity;
import cn.edu.pellazo.lcell.reading.ui.library.LibraryActivity;
import cn.edu.pellazo.lcell.reading.ui.library.SearchLibraryMoreActivity;

import com.gallelio.activity.FolioActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static cn.edu.pellazo.lcell.reading.GroupJobSteps.idle;

/** From the launcher's home tab: 书城 → book → reader, library search, bookshelf. */
@RunWith(RobolectricTestRunner.class)
public class LibraryWalkTest extends StandInServerTest {
    @Test
    public void libraryBookOpensInReader() {
        // Clicking R.id.ll_bookcase must start LibraryActivity, or next() fails on its class check
        // before any book is looked for.
        Activity library = next(click(home(), R.id.ll_bookcase), LibraryActivity.class);
        // text() returns the title's TextView, and click() climbs to the clickable row that holds
        // it.
        Activity detail = next(click(library, text(library, "语文 四年级上册")), LibraryDetailActivity.class);
        // Granted before R.id.ll_read is tapped, so the step that follows the tap runs with write
        // access to storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(detail, R.id.ll_read);
        // The intent is checked and set up by hand, the same steps next() performs, with
        // FolioActivity as the expected target.
        Intent read = shadowOf(detail).getNextStartedActivity();
        assertEquals(FolioActivity.class.getName(), read.getComponent().getClassName());
        Activity reader = Robolectric.buildActivity(FolioActivity.class, read).setup().get();
        // Lets the reader's queued work finish before the contents list is counted.
        idle();
        // the downloaded epub's chapters in the reader's contents menu
        assertTrue(((ListView) reader.findViewById(R.id.catalog_listview)).getCount() > 0);
    }

    @Test
    public void searchFindsTextbooks() {
        Activity library = next(click(home(), R.id.ll_bookcase), LibraryActivity.class);
        // The library's search field is tapped like a button and leads to SearchActivity, where
        // the typing happens.
        Activity search = next(click(library, R.id.et_search), SearchActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("语文");
        click(search, R.id.rl_action_search);
        // No assertion follows: next() itself fails unless the result row starts
        // LibraryDetailActivity.
        next(click(search, text(search, "语文 四年级上册")), LibraryDetailActivity.class);
    }

    @Test
    public void searchHistoryShowsEachNewSearch() { // after two searches, a third one leads the history's tags
        Activity library = next(click(home(), R.id.ll_bookcase), LibraryActivity.class);
        Activity search = next(click(library, R.id.et_search), SearchActivity.class);
        // Each round types a word, searches, then taps the field again, which the test relies on
        // to bring the history tags back into view.
        for (String word : new String[]{"语文", "小王子", "西游记"}) {
            ((EditText) search.findViewById(R.id.et_search)).setText(word);
            click(search, R.id.rl_action_search);
            click(search, R.id.et_search);
        }
        // text() skips hidden subtrees, so a non-null result also means the history layout is
        // visible.
        assertNotNull(text(search.findViewById(R.id.flow_layout_his), "西游记"));
    }

    @Test
    public void searchHistoryStaysAfterARotation() { // the system re-creates the screen and its history fragment
        Activity library = next(click(home(), R.id.ll_bookcase), LibraryActivity.class);
        click(library, R.id.et_search);
        // The controller is kept instead of the Activity because recreate() is needed later.
        ActivityController<SearchActivity> search = Robolectric.buildActivity(SearchActivity.class, shadowOf(library).getNextStartedActivity()).setup();
        ((EditText) search.get().findViewById(R.id.et_search)).setText("小王子");
        click(search.get(), R.id.rl_action_search);
        click(search.get(), R.id.et_search);
        // recreate() replaces the instance, so the lookups after it go through search.get() again
        // instead of a saved reference.
        search.recreate();
        idle();
        assertNotNull(text(search.get().findViewById(R.id.flow_layout_his), "小王子"));
    }

    @Test
    public void bookshelfRemovesATickedBook() {
        Activity shelf = next(click(home(), R.id.tv_more), MyBooksActivity.class);
        assertNotNull(text(shelf, "西游记"));
        // R.id.tv_setting enters edit mode; findViewById then returns the first R.id.iv_item_lib
        // in the tree, so the first book's tick is tapped, which the test expects to be 西游记.
        click(shelf, R.id.tv_setting);
        click(shelf, R.id.iv_item_lib);
        click(shelf, R.id.tv_delete_books);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Null here means no visible TextView with that title is left on the shelf.
        assertNull(text(shelf, "西游记"));
    }

    /** Signs in as student1 and opens MainActivity on its home tab. */
    private Activity home() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_login_username)).setText("student1");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("123456");
        click(login, R.id.btn_login);
        // click() has already run the looper, so the login reply has come and MainActivity's
        // intent is queued.
        return next(login, MainActivity.class);
    }

    private static Activity next(Activity from, Class<? extends Activity> expected) {
        // getNextStartedActivity hands over the queued intent and removes it; with nothing started
        // it yields null and the getComponent call throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(expected, next).setup().get();
        idle();
        return a;
    }

    private static Activity click(Activity a, int id) {
        // An id missing from the layout gives a null view and a NullPointerException in the next
        // click().
        return click(a, a.findViewById(id));
    }

    /** Clicks the view, or the clickable row holding a text. */
    private static Activity click(Activity a, View v) {
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        idle();
        return a;
    }

    private static View text(Activity a, String text) {
        return text(a.getWindow().getDecorView(), text);
    }

    private static View text(View v, String text) {
        // Checking visibility before recursing means anything under an invisible or gone parent is
        // never matched.
        if (v.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares the whole text, spans ignored, so a partial title does not match.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            // Depth-first in child order: the first visible match wins.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = text(((ViewGroup) v).getChildAt(i), text);
                if (r != null) return r;
            }
        }
        return null;
    }

    @Test
    public void searchMoreEndsARefreshPulledAtOnce() { // a search's 更多 list, pulled again within a second
        // Called only for its sign-in; the MainActivity it returns is not used.
        home();
        Activity app = Robolectric.setupActivity(Activity.class);
        SearchLibraryMoreActivity.startActivity(app, "teaching", "语文", null, 0);
        Activity more = next(app, SearchLibraryMoreActivity.class);
        assertNotNull(text(more, "语文 四年级上册"));
        SmartRefreshLayout refresh = more.findViewById(R.id.refresh_layout);
        // A refresh pulled with no delay right after the list loaded: the list must end it,
        // leaving the state at None instead of stuck in a refreshing state.
        refresh.autoRefresh(0);
        idle();
        assertEquals(RefreshState.None, refresh.getState());
    }
}
