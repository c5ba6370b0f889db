// Stand-in for AndroidSwipeLayout (daimajia), the post-1.2.0 API (master/JitPack), written from the app's calls:
// a FrameLayout whose last child is the surface and whose other children are bottom views. Dragging the surface
// sideways uncovers the bottom view of that edge (given by addDrag, else by the bottom view's layout_gravity, right
// when it has none); let go past half its width it opens, else it closes. LayDown keeps the bottom view in place under
// the surface; PullOut pulls it in beside the surface.
package com.daimajia.swipe;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class SwipeLayout extends FrameLayout {

    /**
     * Only left and right edges exist in this stub; the library's DragEdge also has Top and Bottom
     * for vertical swipes.
     */
    public enum DragEdge {
        Left, Right
    }

    public enum ShowMode {
        LayDown, PullOut
    }

    public enum Status {
        Middle, Open, Close
    }

    /** Told when the layout starts to open, is open and is closed. */
    public interface SwipeListener {
        /**
         * The library's SwipeListener also declares onStartClose, onUpdate and onHandRelease; this
         * stub's listener has only these three, so none of those are ever called.
         */
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    private final Map<DragEdge, View> mDragEdges = new EnumMap<>(DragEdge.class);
    private final List<SwipeListener> mSwipeListeners = new ArrayList<>();
    private ShowMode mShowMode = ShowMode.PullOut;
    private DragEdge mCurrentEdge;
    /** Surface offset in px: negative shows the right bottom view, positive the left one. */
    private int mOffset;
    private ValueAnimator mAnimator;

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private int mStartOffset;
    private boolean mDragging;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        // The attributes reach only FrameLayout. The library's own XML attributes, such as
        // show_mode and drag_edge, are not read here, so the mode and edges come only from
        // setShowMode, addDrag and layout_gravity.
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setShowMode(ShowMode mode) {
        mShowMode = mode;
        requestLayout();
    }

    public void addDrag(DragEdge dragEdge, View child) {
        if (child == null) {
            return;
        }
        mDragEdges.put(dragEdge, child);
        requestLayout();
    }

    public void addSwipeListener(SwipeListener l) {
        mSwipeListeners.add(l);
    }

    public View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    /** The bottom view of an edge: the one given by addDrag, else the bottom child with that gravity. */
    private View bottomView(DragEdge edge) {
        View view = mDragEdges.get(edge);
        if (view != null && view.getParent() == this) {
            return view;
        }
        for (int i = 0; i < getChildCount() - 1; i++) {
            View child = getChildAt(i);
            if (mDragEdges.containsValue(child)) {
                continue;
            }
            int gravity = Gravity.getAbsoluteGravity(((LayoutParams) child.getLayoutParams()).gravity,
                    getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
            DragEdge childEdge = gravity == Gravity.LEFT ? DragEdge.Left : DragEdge.Right;
            if (childEdge == edge) {
                return child;
            }
        }
        return null;
    }

    private int edgeWidth(DragEdge edge) {
        View view = bottomView(edge);
        return view == null ? 0 : view.getMeasuredWidth();
    }

    public Status getOpenStatus() {
        if (mOffset == 0) {
            return Status.Close;
        }
        int width = edgeWidth(mOffset < 0 ? DragEdge.Right : DragEdge.Left);
        return Math.abs(mOffset) == width ? Status.Open : Status.Middle;
    }

    public void open(boolean smooth, boolean notify) {
        DragEdge edge = mCurrentEdge != null ? mCurrentEdge
                : (bottomView(DragEdge.Right) != null ? DragEdge.Right : DragEdge.Left);
        int width = edgeWidth(edge);
        if (width == 0) {
            return;
        }
        mCurrentEdge = edge;
        moveTo(edge == DragEdge.Right ? -width : width, smooth, notify);
    }

    public void close(boolean smooth, boolean notify) {
        moveTo(0, smooth, notify);
    }

    private void moveTo(final int target, boolean smooth, final boolean notify) {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        if (!smooth || mOffset == target) {
            setOffset(target);
            if (notify) {
                dispatchEnd();
            }
            return;
        }
        mAnimator = ValueAnimator.ofInt(mOffset, target);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
                if (animation.getAnimatedFraction() >= 1f && notify) {
                    dispatchEnd();
                }
            }
        });
        mAnimator.start();
    }

    private void dispatchEnd() {
        Status status = getOpenStatus();
        for (SwipeListener l : new ArrayList<>(mSwipeListeners)) {
            if (status == Status.Open) {
                l.onOpen(this);
            } else if (status == Status.Close) {
                l.onClose(this);
            }
        }
    }

    private void setOffset(int offset) {
        mOffset = offset;
        if (offset < 0) {
            mCurrentEdge = DragEdge.Right;
        } else if (offset > 0) {
            mCurrentEdge = DragEdge.Left;
        }
        placeChildren();
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mStartOffset = mOffset;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkDragStart(ev);
                break;
        }
        return mDragging;
    }

    private void checkDragStart(MotionEvent ev) {
        if (mDragging) {
            return;
        }
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
            int target = clampOffset((int) (mStartOffset + dx));
            if (target == mStartOffset && mStartOffset == 0) {
                return;
            }
            mDragging = true;
            mDownX = ev.getX();
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (mStartOffset == 0) {
                for (SwipeListener l : new ArrayList<>(mSwipeListeners)) {
                    l.onStartOpen(this);
                }
            }
        }
    }

    private int clampOffset(int offset) {
        int right = edgeWidth(DragEdge.Right);
        int left = edgeWidth(DragEdge.Left);
        return Math.max(-right, Math.min(left, offset));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mStartOffset = mOffset;
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                checkDragStart(ev);
                if (mDragging) {
                    setOffset(clampOffset((int) (mStartOffset + ev.getX() - mDownX)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    DragEdge edge = mOffset < 0 ? DragEdge.Right : DragEdge.Left;
                    // Release opens only when the surface is past half the bottom view's width,
                    // ignoring how fast the finger moved; the library also opens or closes on a
                    // fling, by its release velocity.
                    if (mOffset != 0 && Math.abs(mOffset) > edgeWidth(edge) / 2) {
                        mCurrentEdge = edge;
                        open(true, true);
                    } else {
                        close(true, true);
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mOffset = clampOffset(mOffset);
        placeChildren();
    }

    /** Puts the surface at the offset and the bottom views where the show mode has them. */
    private void placeChildren() {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        surface.layout(mOffset, 0, mOffset + width, height);
        for (DragEdge edge : DragEdge.values()) {
            View view = bottomView(edge);
            if (view == null || view == surface) {
                continue;
            }
            int w = view.getMeasuredWidth();
            if (mShowMode == ShowMode.LayDown) {
                if (edge == DragEdge.Right) {
                    view.layout(width - w, 0, width, height);
                } else {
                    view.layout(0, 0, w, height);
                }
            } else if (edge == DragEdge.Right) {
                view.layout(width + mOffset, 0, width + mOffset + w, height);
            } else {
                view.layout(mOffset - w, 0, mOffset, height);
            }
        }
    }
}
