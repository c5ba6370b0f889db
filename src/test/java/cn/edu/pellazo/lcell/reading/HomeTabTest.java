package cn.edu.pellazo.lcell.reading;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static cn.edu.pellazo.lcell.reading.GroupJobSteps.idle;

/** The home tab after sign-in shows the signed-in user's groups and bookshelf from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest extends StandInServerTest {
    @Test
    public void homeTabShowsMyGroupsAndBooks() {
        MainActivity main = signInAsStudent1();
        RecyclerView home = main.findViewById(R.id.rv_main_page);
        // student1 (data.json) is a member of these two groups
        List<String> texts = texts(main.getWindow().getDecorView());
        // The collected texts serve as the failure message, so a missing group name shows what the
        // screen held.
        assertTrue(texts.toString(), texts.contains("四年级(1)班读书会"));
        assertTrue(texts.toString(), texts.contains("童话共读营"));
        // Exactly two rows, so nothing beyond student1's groups is listed.
        assertEquals(2, home.getAdapter().getItemCount());
        // the bookshelf strip shows student1's books
        RecyclerView books = main.findViewById(R.id.recycler_view_books_content);
        assertTrue(books.getAdapter().getItemCount() > 0);
    }

    private MainActivity signInAsStudent1() {
        // Sign-in starts MainActivity; that intent is taken from it and built visible, so the
        // views lay out before idle lets the server replies fill them.
        Intent next = shadowOf(GroupJobSteps.signIn("student1")).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        idle();
        return main;
    }

    /**
     * Collects texts depth first, a view's own text before its children's; a view that is neither
     * a TextView nor a ViewGroup adds nothing.
     */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /** Pulling the home tab to refresh reloads it without stacking another gap on the bookshelf grid. */
    @Test
    public void refreshKeepsOneBookshelfDecoration() {
        MainActivity main = signInAsStudent1();
        SmartRefreshLayout refresh = main.findViewById(R.id.refreshLayout);
        for (int i = 0; i < 2; i++) {
            // autoRefresh(0) starts a refresh at once and must be accepted each time; idle lets
            // each reload finish before the next starts.
            assertTrue(refresh.autoRefresh(0));
            idle();
        }
        RecyclerView books = main.findViewById(R.id.recycler_view_books_content);
        // Two reloads must still leave exactly one decoration, so the bookshelf gap is added once
        // and not on every refresh.
        assertEquals(1, books.getItemDecorationCount());
        assertTrue(books.getAdapter().getItemCount() > 0);
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.rv_main_page)).getAdapter().getItemCount());
    }
}
