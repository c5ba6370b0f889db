/*
 * Passes every scroll and scroll-state event on to an OnPageChangeListener. When scrolling stops,
 * it asks the SnapHelper which item view is snapped and reports that view's adapter position
 * through onPageSelected, but only if it differs from the last position reported. It belongs on
 * the same RecyclerView that the SnapHelper is attached to.
 */
package cn.edu.pellazo.lcell.reading.util;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.view.View;

/**
 * A scroll listener for a RecyclerView paged by a SnapHelper: reports the page it settles on.
 */
public class RecyclerViewPageChangeListenerHelper extends RecyclerView.OnScrollListener {

    public interface OnPageChangeListener {
        void onScrollStateChanged(RecyclerView recyclerView, int newState);

        void onScrolled(RecyclerView recyclerView, int dx, int dy);

        void onPageSelected(int position);
    }

    private final SnapHelper snapHelper;
    private final OnPageChangeListener listener;
    /**
     * Last page reported. It starts at -1, below any adapter position, so a first settle on page 0
     * is reported too.
     */
    private int oldPosition = -1;

    public RecyclerViewPageChangeListenerHelper(SnapHelper snapHelper, OnPageChangeListener listener) {
        this.snapHelper = snapHelper;
        this.listener = listener;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (listener != null) {
            listener.onScrolled(recyclerView, dx, dy);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // With no layout manager or no snapped view, the position falls back to 0.
        int position = 0;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        View view = layoutManager == null ? null : snapHelper.findSnapView(layoutManager);
        if (view != null) {
            position = layoutManager.getPosition(view);
        }
        if (listener != null) {
            listener.onScrollStateChanged(recyclerView, newState);
            // Only IDLE counts as settled. For example, a drag from page 2 to page 3 gives
            // DRAGGING, SETTLING, then IDLE at 3, which is reported once; a later IDLE still at 3
            // reports nothing.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && oldPosition != position) {
                oldPosition = position;
                listener.onPageSelected(position);
            }
        }
    }
}
