/*
 * Stand-in for the SlidingMenu library's com.jeremyfeinstein.slidingmenu.lib.SlidingMenu, written
 * from the app's calls (FolioActivity: new SlidingMenu(activity), setMode(LEFT),
 * setTouchModeAbove(TOUCHMODE_NONE), setBehindOffset, attachToActivity(activity, SLIDING_CONTENT),
 * setMenu(layout), toggle, findViewById on the menu).
 * A RelativeLayout holding the menu behind the activity's content. attachToActivity moves the
 * content into it; toggle slides the content right to show the menu at the left, leaving the
 * behind offset of the content in view, and back. While the menu shows, a tap on the content in
 * view closes it. Swipes never open it (the app uses TOUCHMODE_NONE only).
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class SlidingMenu extends RelativeLayout {

    /** The menu is at the left of the content. */
    public static final int LEFT = 0;
    /** Touches on the content do not open the menu. */
    public static final int TOUCHMODE_NONE = 2;
    /** attachToActivity wraps the activity's content view (below its action bar). */
    public static final int SLIDING_CONTENT = 1;

    private static final long SLIDE_MILLIS = 250;

    private final FrameLayout menuFrame;
    private final FrameLayout contentFrame;
    private int behindOffset;
    private boolean menuShowing;

    public SlidingMenu(Activity activity) {
        super(activity);
        menuFrame = new FrameLayout(activity);
        menuFrame.setVisibility(INVISIBLE);
        addView(menuFrame, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentFrame = new FrameLayout(activity);
        addView(contentFrame, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMode(int mode) {
        if (mode != LEFT) {
            throw new IllegalArgumentException("Only SlidingMenu.LEFT is supported");
        }
    }

    public void setTouchModeAbove(int touchMode) {
        if (touchMode != TOUCHMODE_NONE) {
            throw new IllegalArgumentException("Only SlidingMenu.TOUCHMODE_NONE is supported");
        }
    }

    /** The width of the content that stays in view while the menu shows. */
    public void setBehindOffset(int offset) {
        behindOffset = offset;
        LayoutParams params = (LayoutParams) menuFrame.getLayoutParams();
        params.rightMargin = offset;
        menuFrame.setLayoutParams(params);
        if (menuShowing) {
            contentFrame.setTranslationX(openTranslation());
        }
    }

    /** Moves the activity's content view into this layout and puts this layout in its place. */
    public void attachToActivity(Activity activity, int slideStyle) {
        if (slideStyle != SLIDING_CONTENT) {
            throw new IllegalArgumentException("Only SlidingMenu.SLIDING_CONTENT is supported");
        }
        if (getParent() != null) {
            throw new IllegalStateException("This SlidingMenu is already attached to an activity");
        }
        ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
        while (contentParent.getChildCount() > 0) {
            View content = contentParent.getChildAt(0);
            ViewGroup.LayoutParams params = content.getLayoutParams();
            contentParent.removeViewAt(0);
            contentFrame.addView(content, new FrameLayout.LayoutParams(params.width, params.height));
        }
        contentParent.addView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int res) {
        menuFrame.removeAllViews();
        LayoutInflater.from(getContext()).inflate(res, menuFrame, true);
    }

    /** Shows the menu when it is hidden, hides it when it shows. */
    public void toggle() {
        menuShowing = !menuShowing;
        if (menuShowing) {
            menuFrame.setVisibility(VISIBLE);
            contentFrame.animate().translationX(openTranslation()).setDuration(SLIDE_MILLIS).start();
        } else {
            contentFrame.animate().translationX(0).setDuration(SLIDE_MILLIS)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            if (!menuShowing) {
                                menuFrame.setVisibility(INVISIBLE);
                            }
                        }
                    }).start();
        }
    }

    private float openTranslation() {
        return Math.max(0, getWidth() - behindOffset);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (menuShowing) {
            contentFrame.animate().cancel();
            contentFrame.setTranslationX(openTranslation());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the menu shows, the content in view takes the touch instead of its children.
        return menuShowing && ev.getX() >= contentFrame.getTranslationX();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!menuShowing) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP && event.getX() >= contentFrame.getTranslationX()) {
            toggle();
        }
        return true;
    }
}
