/*
 * Lays out every adapter item side by side in one row and scrolls it horizontally by hand, without
 * reusing views. When the data is marked changed, onMeasure builds all the children from the
 * adapter. onLayout places them from the left padding, shifted by the current scroll, and works
 * out the furthest scroll from their total width. Drags move the children directly through
 * scrollToOffset, flings run through a Scroller that computeScroll drives frame by frame, and taps
 * and long presses found by the gesture detector go to the AdapterView item listeners.
 */
package cn.edu.pellazo.lcell.reading.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * @description 横向滑动的ListView：条目从左到右排成一行，可拖动、惯性滑动，支持条目点击和长按
 */

public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter mAdapter;
    /**
     * How far the row is scrolled, 0 at the first item and mMaxX at the last.
     */
    private int mScrollX;
    /**
     * Furthest scroll: total child width minus the padded inner width, or 0 when all items fit;
     * recomputed on every layout.
     */
    private int mMaxX;
    /**
     * Starts true so the first measure builds the children. setAdapter and the observer set it,
     * and onMeasure clears it after refilling.
     */
    private boolean mDataChanged = true;
    /**
     * Set once a drag turns mostly sideways, so onInterceptTouchEvent takes the rest of the
     * gesture from the children; cleared on lift or cancel.
     */
    private boolean mIsScrolling;
    private Scroller mScroller;
    private GestureDetector mGesture;
    /**
     * Reused by childIndexAt so no rectangle is created per tap.
     */
    private Rect mRect = new Rect();

    private DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            mDataChanged = true;
            // An invalidated data set starts again at the first item. onChanged keeps the scroll,
            // and onLayout clamps it to the new range.
            mScrollX = 0;
            requestLayout();
            invalidate();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScroller = new Scroller(context);
        mGesture = new GestureDetector(context, mOnGesture);
        setWillNotDraw(false);
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        mScrollX = 0;
        mDataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    /**
     * All items are made as children at once; an attachment row holds only a few of them.
     */
    private void fillChildren() {
        removeAllViewsInLayout();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // convertView is always null, so each refill creates a fresh view for every item.
            View child = mAdapter.getView(i, null, this);
            LayoutParams params = child.getLayoutParams();
            if (params == null) {
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            // preventRequestLayout is true, so adding children during measure does not ask for
            // another layout pass.
            addViewInLayout(child, -1, params, true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mDataChanged) {
            fillChildren();
            mDataChanged = false;
        }
        int maxHeight = 0;
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            // Any width that is not fixed is left unbounded, so each item takes its natural width
            // and the row scrolls instead of squeezing them.
            int childWidthSpec = params.width >= 0
                    ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, verticalPadding, params.height);
            child.measure(childWidthSpec, childHeightSpec);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = resolveSize(Math.max(maxHeight + verticalPadding, getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int total = 0;
        for (int i = 0; i < getChildCount(); i++) {
            total += getChildAt(i).getMeasuredWidth();
        }
        int visible = getWidth() - getPaddingLeft() - getPaddingRight();
        // For example, three 200 px items in a 450 px inner width give an mMaxX of 150.
        mMaxX = Math.max(0, total - visible);
        mScrollX = Math.max(0, Math.min(mScrollX, mMaxX));

        // With mScrollX at 150, the first item starts 150 px left of the padding.
        int x = getPaddingLeft() - mScrollX;
        int y = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            child.layout(x, y, x + w, y + child.getMeasuredHeight());
            x += w;
        }
    }

    /**
     * Moves every child by the change, clamped to the ends of the row.
     */
    private void scrollToOffset(int x) {
        x = Math.max(0, Math.min(x, mMaxX));
        // dx is positive when scrolling back toward the first item, which moves the children
        // right.
        int dx = mScrollX - x;
        if (dx == 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            // Shifts the children without a new layout; onLayout rebuilds the same positions from
            // mScrollX.
            getChildAt(i).offsetLeftAndRight(dx);
        }
        mScrollX = x;
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // postInvalidate brings the next computeScroll, so this repeats each frame until the
            // fling ends.
            scrollToOffset(mScroller.getCurrX());
            postInvalidate();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event goes to the gesture detector first; children still get it unless a drag
        // has begun, in which case onInterceptTouchEvent takes over.
        boolean handled = mGesture.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            mIsScrolling = false;
        }
        return super.dispatchTouchEvent(ev) || handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mIsScrolling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming the down that no child takes makes this view the target, so later events of
        // the gesture keep reaching the detector.
        return true;
    }

    /**
     * Index of the child under the touch point, or -1.
     */
    private int childIndexAt(float x, float y) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).getHitRect(mRect);
            if (mRect.contains((int) x, (int) y)) {
                return i;
            }
        }
        return -1;
    }

    private GestureDetector.OnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // A new touch stops any running fling where the finger caught it.
            mScroller.forceFinished(true);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                mIsScrolling = true;
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            // distanceX is the previous x minus the current x, so a leftward drag is positive and
            // raises mScrollX.
            scrollToOffset(mScrollX + (int) distanceX);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Velocity is negated because the scroll position grows as the content moves left; the
            // fling is bounded to 0..mMaxX.
            mScroller.fling(mScrollX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
            invalidate();
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // All items are children in adapter order, so the child index is also the adapter
            // position.
            int index = childIndexAt(e.getX(), e.getY());
            if (index >= 0) {
                View child = getChildAt(index);
                performItemClick(child, index, mAdapter.getItemId(index));
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            int index = childIndexAt(e.getX(), e.getY());
            if (index >= 0 && getOnItemLongClickListener() != null) {
                View child = getChildAt(index);
                getOnItemLongClickListener().onItemLongClick(HorizontalListView.this, child, index,
                        mAdapter.getItemId(index));
            }
        }
    };
}
