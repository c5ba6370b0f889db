/*
 * Extends ListView so that a leftward fling over a row opens a popup of buttons over that row. A
 * GestureDetector sees each touch first; on a passing fling, showMenu has the creator fill a fresh
 * SwipeMenu, turns each item into a TextView and shows them in a PopupWindow, with closeMenu
 * keeping at most one open.
 */
package com.alviren.srlibrary.slistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alviren.srlibrary.SwipeMenu;
import com.alviren.srlibrary.SwipeMenuItem;
import com.alviren.srlibrary.interfaceutil.SwipeMenuCreatorInterfaceUtil;

/**
 * A ListView whose rows uncover a menu (built by the menu creator) on a swipe to the left, while
 * swiping is enabled. The menu shows at the row's right end; a button click reports (position,
 * menu, index) to the OnMenuItemClickListener and closes the menu.
 */
public class SMListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreatorInterfaceUtil mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private boolean mSwipeEnable = true;
    private PopupWindow mMenuWindow;
    private final GestureDetector mDetector;

    public SMListView(Context context) {
        this(context, null);
    }

    public SMListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Without a starting event or a creator there is nothing to act on, so the touch
                // is left to the list.
                if (e1 == null || !mSwipeEnable || mMenuCreator == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                // Leftward only, and the horizontal distance must exceed twice the vertical: dx
                // -120 with dy 40 opens (120 > 80), dx -60 with dy 40 does not (60 > 80 fails).
                if (dx < 0 && Math.abs(dx) > Math.abs(e2.getY() - e1.getY()) * 2) {
                    // The row is taken from where the fling began, not where it ended.
                    int position = pointToPosition((int) e1.getX(), (int) e1.getY());
                    if (position != INVALID_POSITION) {
                        showMenu(position);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public void setMenuCreator(SwipeMenuCreatorInterfaceUtil menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    public void setSwipeEnable(boolean swipeEnable) {
        mSwipeEnable = swipeEnable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A handled fling consumes the event so the list doesn't also scroll or click on it.
        if (mDetector.onTouchEvent(ev)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private void showMenu(final int position) {
        // Children are indexed from the first visible row, so a row scrolled off screen gives null
        // and no menu.
        View row = getChildAt(position - getFirstVisiblePosition());
        if (row == null) {
            return;
        }
        final SwipeMenu menu = new SwipeMenu(getContext());
        mMenuCreator.create(menu);
        LinearLayout bar = new LinearLayout(getContext());
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            SwipeMenuItem item = menu.getMenuItems().get(i);
            TextView button = new TextView(getContext());
            button.setText(item.getTitle());
            button.setTextColor(item.getTitleColor());
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            button.setGravity(Gravity.CENTER);
            if (item.getBackground() != null) {
                button.setBackground(item.getBackground());
            }
            final int index = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The window closes before the listener runs, and the listener's boolean
                    // return is ignored.
                    closeMenu();
                    if (mOnMenuItemClickListener != null) {
                        mOnMenuItemClickListener.onMenuItemClick(position, menu, index);
                    }
                }
            });
            bar.addView(button, new LinearLayout.LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Dismisses any earlier window so only one menu is open at a time.
        closeMenu();
        // UNSPECIFIED lets the bar take the sum of its buttons' widths.
        bar.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        mMenuWindow = new PopupWindow(bar, bar.getMeasuredWidth(), row.getHeight(), true);
        mMenuWindow.setOutsideTouchable(true);
        // showAsDropDown puts the window below its anchor, so a y offset of minus the row height
        // lifts it onto the row and the x offset aligns right edges: a 1080 px row with two 180 px
        // buttons gives x = 1080 - 360 = 720.
        mMenuWindow.showAsDropDown(row, row.getWidth() - bar.getMeasuredWidth(), -row.getHeight());
    }

    @Override
    protected void onDetachedFromWindow() {
        closeMenu();
        super.onDetachedFromWindow();
    }

    private void closeMenu() {
        if (mMenuWindow != null && mMenuWindow.isShowing()) {
            mMenuWindow.dismiss();
        }
        // Cleared even when not showing, so a later call always starts with no window.
        mMenuWindow = null;
    }
}
