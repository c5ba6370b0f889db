/*
 * Drives PullToRefreshSwipeMenuListView with synthetic touch streams inside a Robolectric
 * activity. The first test swipes a data row left to open its single 200 px menu item and taps
 * that item. It checks that the click listener gets the data position, then pulls down from the
 * top and checks for one refresh. The second test checks that the list's wrapping adapter shows
 * whatever view the inner adapter returns, even when a recycled row is passed in. The layout
 * helper gives the list a fixed 1000×1500 frame. The drag helper turns a gesture into a down
 * event, twenty evenly spaced moves and an up event.
 */
package cn.edu.pellazo.lcell.reading.view.pullrefresh;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.view.pullrefresh.swipemenu.bean.SwipeMenu;
import cn.edu.pellazo.lcell.reading.view.pullrefresh.swipemenu.bean.SwipeMenuItem;
import cn.edu.pellazo.lcell.reading.view.pullrefresh.swipemenu.interfaces.OnMenuItemClickListener;
import cn.edu.pellazo.lcell.reading.view.pullrefresh.swipemenu.interfaces.SwipeMenuCreator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/**
 * The section editor deletes the row whose swipe-menu item was tapped: the listener must get the
 * data position (not counting the refresh header). A pull past the header refreshes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PullToRefreshSwipeMenuListViewTest {
    /**
     * Holds the position and the menu index from the click listener; both stay -1 until the
     * listener fires, so a missed click fails the assertions.
     */
    private final int[] menuClick = {-1, -1};
    private int refreshes;

    @Test
    public void swipeMenuReportsDataPositionAndPullRefreshes() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshSwipeMenuListView listView = new PullToRefreshSwipeMenuListView(activity, null);
        listView.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem item = new SwipeMenuItem(activity);
                item.setBackground(new ColorDrawable(0xFFF93F25));
                item.setWidth(200);
                menu.addMenuItem(item);
            }
        });
        listView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                menuClick[0] = position;
                menuClick[1] = index;
            }
        });
        listView.setOnRefreshListener(new PullToRefreshSwipeMenuListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }

            @Override
            public void onLoadMore() {
            }
        });
        // Holds three data rows, "a", "b" and "c"; the list puts its refresh header in front of
        // them, so list positions are one higher than data positions.
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")));
        layout(listView);

        // Child 0 is the refresh header, so child 2 shows data row 1.
        ViewGroup row = (ViewGroup) listView.getChildAt(2);
        float y = row.getTop() + row.getHeight() / 2f;
        // A 400 px leftward drag, from x=900 to x=500, along the row's vertical middle. It is
        // twice the 200 px width of the menu item.
        drag(listView, 900, y, 500, y);
        // The row opens its menu through scrolling. Each pass waits 10 ms of real time, then calls
        // computeScroll on the row by hand and lays the list out again, so the scroll step is
        // applied. At most 50 passes run, about half a second.
        for (int i = 0; i < 50; i++) {
            SystemClock.sleep(10);
            row.computeScroll();
            layout(listView);
        }
        // Fully open: child 0 of the row has moved left by exactly the 200 px width given to the
        // menu item in the creator.
        assertEquals(-200, row.getChildAt(0).getLeft());
        ((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
        // Data row 1 ("b"), although the row is list child 2, so the listener's position must
        // leave out the header; index 0 is the only item the creator added.
        assertEquals(1, menuClick[0]);
        assertEquals(0, menuClick[1]);

        // A 600 px straight pull down from y=100 must give exactly one onRefresh call; onLoadMore
        // is left empty and is not counted.
        drag(listView, 500, 100, 500, 700);
        assertEquals(1, refreshes);
    }

    @Test
    public void recycledRowShowsViewTheAdapterReturns() { // an adapter that inflates a new row each time
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshSwipeMenuListView listView = new PullToRefreshSwipeMenuListView(activity, null);
        listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b")) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Ignores convertView and inflates a fresh row each time, so the wrapping adapter
                // cannot rely on getting its own recycled view back.
                return super.getView(position, null, parent);
            }
        });
        ListAdapter adapter = listView.getAdapter(); // position 0 is the refresh header
        // Gets the view for position 1 (data "a") and passes it back as convertView for position 2
        // (data "b"). The wrapped row must show the view returned for "b", not the recycled "a".
        ViewGroup row = (ViewGroup) adapter.getView(2, adapter.getView(1, null, listView), listView);
        assertEquals("b", ((TextView) row.getChildAt(0)).getText().toString());
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 1500);
    }

    /**
     * Every event keeps the same down time. Move i sits at i/20 of the path, so move 20 lands on
     * the end point before the up event is sent there.
     */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= 20; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 20, fromY + (toY - fromY) * i / 20, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, toX, toY, 0));
    }
}
