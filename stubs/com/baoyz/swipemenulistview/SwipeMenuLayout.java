// Stand-in for SwipeMenuListView (baoyz, com.baoyz.swipemenulistview:library:1.3.0), written from the app's calls:
// one row: the adapter's view, with the row's menu buttons laid out just right of it; swiping left moves both,
// uncovering the buttons.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SwipeMenuLayout extends FrameLayout {

    private View mContentView;
    private final LinearLayout mMenuView;
    private final SwipeMenu mMenu;
    private int mPosition;
    private float mOffset;

    public SwipeMenuLayout(View contentView, SwipeMenu menu, final SwipeMenuListView listView) {
        super(contentView.getContext());
        mMenu = menu;
        setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mContentView = contentView;
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, contentLayoutHeight(contentView)));

        mMenuView = new LinearLayout(getContext());
        mMenuView.setOrientation(LinearLayout.HORIZONTAL);
        Context context = getContext();
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            SwipeMenuItem item = menu.getMenuItem(i);
            TextView button = new TextView(context);
            button.setGravity(Gravity.CENTER);
            button.setBackground(item.getBackground());
            if (item.getTitle() != null) {
                button.setText(item.getTitle());
            }
            if (item.getTitleSize() > 0) {
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            }
            button.setTextColor(item.getTitleColor());
            final int index = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listView.onMenuItemClick(SwipeMenuLayout.this, mMenu, index);
                }
            });
            // Each button is a bare TextView showing only the title, whereas the library builds
            // each menu item as a vertical layout that can hold an icon above the title.
            mMenuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
        }
        addView(mMenuView);
    }

    private static int contentLayoutHeight(View contentView) {
        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        return lp != null && lp.height > 0 ? lp.height : LayoutParams.WRAP_CONTENT;
    }

    public View getContentView() {
        return mContentView;
    }

    /** Puts a new content view in place of the old one (a row view the adapter did not reuse). */
    public void setContentView(View contentView) {
        if (contentView == mContentView) {
            return;
        }
        removeView(mContentView);
        mContentView = contentView;
        addView(contentView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, contentLayoutHeight(contentView)));
        setOffset(mOffset);
    }

    public SwipeMenu getMenu() {
        return mMenu;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public int getMenuWidth() {
        return mMenuView.getMeasuredWidth();
    }

    public boolean hasMenu() {
        return !mMenu.getMenuItems().isEmpty();
    }

    public boolean isOpen() {
        return mOffset < 0;
    }

    /** Moves the row left by -offset px (0 = closed, -menu width = open). */
    public void setOffset(float offset) {
        mOffset = Math.max(-getMenuWidth(), Math.min(0f, offset));
        mContentView.setTranslationX(mOffset);
        mMenuView.setTranslationX(mOffset);
    }

    public float getOffset() {
        return mOffset;
    }

    public void smoothOpenMenu() {
        animateTo(-getMenuWidth());
    }

    public void smoothCloseMenu() {
        animateTo(0f);
    }

    public void closeMenu() {
        mContentView.animate().cancel();
        mMenuView.animate().cancel();
        setOffset(0f);
    }

    private void animateTo(float offset) {
        mOffset = offset;
        mContentView.animate().translationX(offset).setDuration(200).start();
        mMenuView.animate().translationX(offset).setDuration(200).start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(mContentView, widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? mContentView.getMeasuredWidth() : MeasureSpec.getSize(widthMeasureSpec);
        int height = mContentView.getMeasuredHeight();
        mMenuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        mContentView.layout(0, 0, width, mContentView.getMeasuredHeight());
        mMenuView.layout(width, 0, width + mMenuView.getMeasuredWidth(), mContentView.getMeasuredHeight());
    }
}
