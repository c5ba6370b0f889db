/*
 * Replaces LinearLayoutManager's smooth scroll with a LinearSmoothScroller that stops with the
 * target row at the start edge and moves at a fixed, slower speed; plain jumps such as
 * scrollToPosition keep the inherited behaviour. Each call builds a new scroller, and starting it
 * replaces any smooth scroll still running.
 */
package cn.edu.pellazo.lcell.reading.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * @description smoothScrollToPosition时滚动较慢且把目标条目对齐到开头的LinearLayoutManager
 */

public class SmoothScrollLayoutManager extends LinearLayoutManager {
    /**
     * Milliseconds to scroll one inch; the platform default is 25, so this is slower and visible.
     */
    private static final float MILLISECONDS_PER_INCH = 100f;

    public SmoothScrollLayoutManager(Context context) {
        super(context);
    }

    public SmoothScrollLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Delegates to the manager so the direction follows its orientation and
                // reverseLayout.
                return SmoothScrollLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected int getVerticalSnapPreference() {
                // The target ends at the start of the list, not just anywhere in view.
                return SNAP_TO_START;
            }

            @Override
            protected int getHorizontalSnapPreference() {
                // Horizontal lists get the same start alignment as vertical ones.
                return SNAP_TO_START;
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Time per pixel: at 480 dpi it is 100 / 480, about 0.21 ms, so 1000 pixels take
                // roughly 208 ms before the scroller's slowing at the end.
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }
        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
