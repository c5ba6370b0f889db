/*
 * Draws grid dividers for a RecyclerView and reserves room for them. getItemOffsets gives each
 * item a gap to the right and below, the size of the divider drawable, and leaves it out on the
 * last column and last row. onDraw paints the divider into those gaps. The span count comes from a
 * GridLayoutManager or StaggeredGridLayoutManager, and any other layout manager counts as one
 * column. Last row and last column come from the layout position and the adapter's item count,
 * with their roles swapped for horizontal staggered grids.
 */
package cn.edu.pellazo.lcell.reading.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import cn.edu.pellazo.lcell.reading.R;

/**
 * @description 网格RecyclerView的分割线：每个条目右边和下边画一条，最后一列不画右边，最后一行不画下边
 */

public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Null if the resource cannot be loaded; then no offsets are set and nothing is drawn.
     */
    private Drawable mDivider;

    public DividerGridItemDecoration(Context context) {
        // A 1dp line; its intrinsic width and height give the gaps between the cells.
        mDivider = ContextCompat.getDrawable(context, R.drawable.divider_grid_item);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        drawHorizontal(c, parent);
        drawVertical(c, parent);
    }

    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        // With a span count of 1, every item counts as the last column and only the final item as
        // the last row.
        return 1;
    }

    /**
     * The line under each child, running under the right divider too so the corners meet.
     */
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        int childCount = parent.getChildCount();
        int spanCount = getSpanCount(parent);
        // Uses the adapter item count, not the attached child count, because the last-row test
        // needs the size of the whole list.
        int itemCount = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (isLastRow(parent, params.getViewLayoutPosition(), spanCount, itemCount)) {
                continue;
            }
            final int left = child.getLeft() - params.leftMargin;
            final int right = child.getRight() + params.rightMargin + mDivider.getIntrinsicWidth();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    /**
     * The line right of each child.
     */
    private void drawVertical(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Spans the child's height plus margins; the horizontal line below fills the corner.
            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mDivider.getIntrinsicWidth();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    /**
     * The childCount parameter receives the adapter item count from its callers.
     */
    private boolean isLastColumn(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof StaggeredGridLayoutManager
                && ((StaggeredGridLayoutManager) layoutManager).getOrientation() == StaggeredGridLayoutManager.HORIZONTAL) {
            // Horizontal staggered grids fill columns first: the last column holds the tail.
            childCount = childCount - (childCount % spanCount == 0 ? spanCount : childCount % spanCount);
            return pos >= childCount;
        }
        // Items run across rows, so with 3 spans, positions 2, 5 and 8 end a row.
        return (pos + 1) % spanCount == 0;
    }

    private boolean isLastRow(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof StaggeredGridLayoutManager
                && ((StaggeredGridLayoutManager) layoutManager).getOrientation() == StaggeredGridLayoutManager.HORIZONTAL) {
            // Each column holds spanCount items from top to bottom, so the same modulus marks the
            // bottom row.
            return (pos + 1) % spanCount == 0;
        }
        // Vertical grids: e.g. 7 items in 3 columns, the last row starts at index 6.
        int lastRowStart = childCount - (childCount % spanCount == 0 ? spanCount : childCount % spanCount);
        return pos >= lastRowStart;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        int spanCount = getSpanCount(parent);
        int childCount = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // Uses the same layout position that drawHorizontal reads for this view, so the gap and
        // the line agree.
        int itemPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        boolean lastRow = isLastRow(parent, itemPosition, spanCount, childCount);
        boolean lastColumn = isLastColumn(parent, itemPosition, spanCount, childCount);
        // Take a divider of width and height d in a 3-column grid of 7 items. Position 4 gets (d,
        // d), position 5 gets (0, d) as the last column, and position 6 gets (d, 0) as the last
        // row.
        outRect.set(0, 0, lastColumn ? 0 : mDivider.getIntrinsicWidth(), lastRow ? 0 : mDivider.getIntrinsicHeight());
    }
}
