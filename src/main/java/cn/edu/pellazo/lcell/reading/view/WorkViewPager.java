package cn.edu.pellazo.lcell.reading.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * @description 作品/批阅页的ViewPager：不能左右滑动翻页，只通过Tab切换，触摸交给页面内容
 */

public class WorkViewPager extends ViewPager {

    public WorkViewPager(Context context) {
        super(context);
    }

    public WorkViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never steals a drag from the page, so lists and editors inside keep their own scrolling.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A swipe on the pager itself does not turn the page.
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        // Tab switches jump straight to the page without the sliding animation.
        super.setCurrentItem(item, false);
    }
}
