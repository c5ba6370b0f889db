/*
 * Turns raw MotionEvents into down, drag, pinch, rotate, up and cancel callbacks, with the caller
 * feeding every event to onTouchEvent. The detector keeps the focus, span and angle from its last
 * report, and on each move with one or two fingers reports only the differences. A velocity
 * tracker collects the gesture so that up can report a fling speed. Whenever a finger goes down or
 * lifts, resetFrom rebases those values on the fingers that remain, and moves are ignored while
 * three or more fingers are down.
 */
package cn.edu.pellazo.lcell.reading.widget;

import android.view.MotionEvent;
import android.view.VelocityTracker;

/**
 * @description 单指/双指手势识别：拖动（双指时按两指中点）、双指缩放、双指旋转，
 * 三指及以上时不报告移动、缩放和旋转
 */

public class TwoFingersGestureDetector {
    private TwoFingersGestureListener mListener;
    /**
     * Obtained lazily on the first event and recycled on up or cancel, so each gesture starts with
     * a fresh tracker.
     */
    private VelocityTracker mVelocityTracker;
    private boolean mMoreThan2Fingers;
    /**
     * Focus (single finger, or the midpoint of two), span and angle at the last report.
     */
    private float mPrevX;
    private float mPrevY;
    private float mPrevSpan;
    private float mPrevAngle;

    public void setTwoFingersGestureListener(TwoFingersGestureListener listener) {
        this.mListener = listener;
    }

    /**
     * @return 是否有两根以上手指按在屏幕上
     */
    public boolean isMoreThan2Fingers() {
        return mMoreThan2Fingers;
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        long time = event.getEventTime();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mMoreThan2Fingers = false;
                resetFrom(event, -1);
                if (mListener != null) {
                    mListener.onDown(mPrevX, mPrevY, time);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The count includes the new finger, so a third finger sets the flag and moves
                // stop being reported.
                mMoreThan2Fingers = event.getPointerCount() > 2;
                resetFrom(event, -1);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The lifting finger still counts in this event, so it is left out here.
                mMoreThan2Fingers = event.getPointerCount() - 1 > 2;
                // Passing the lifting finger's index keeps its coordinates out of the rebased
                // focus, span and angle.
                resetFrom(event, event.getActionIndex());
                break;
            case MotionEvent.ACTION_MOVE:
                if (mMoreThan2Fingers) {
                    break;
                }
                float x = focusX(event, -1);
                float y = focusY(event, -1);
                // The focus averages all fingers. With fingers at (0,0) and (100,0) the point is
                // (50,0); moving the second finger to (100,40) gives (50,20) and reports a delta
                // of (0,20).
                if (mListener != null && (x != mPrevX || y != mPrevY)) {
                    mListener.onMoved(x - mPrevX, y - mPrevY, time);
                }
                mPrevX = x;
                mPrevY = y;
                if (event.getPointerCount() == 2) {
                    float span = span(event);
                    float angle = angle(event);
                    // span and angle read pointers 0 and 1, the only two present when this branch
                    // runs.
                    if (mListener != null && span != mPrevSpan) {
                        mListener.onScaled(x, y, span - mPrevSpan, time);
                    }
                    // For example, going from 170° to -170° gives a raw -340, which folds to +20.
                    float rotate = angle - mPrevAngle;
                    // Crossing the ±180° line gives a jump of about 360°, folded back here.
                    if (rotate > 180) {
                        rotate -= 360;
                    } else if (rotate < -180) {
                        rotate += 360;
                    }
                    if (mListener != null && rotate != 0) {
                        mListener.onRotated(rotate, time);
                    }
                    mPrevSpan = span;
                    mPrevAngle = angle;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Velocity is in pixels per second and is read before the tracker is recycled. The
                // position reported is the last focus, not the up event's own coordinates.
                mVelocityTracker.computeCurrentVelocity(1000);
                float velocityX = mVelocityTracker.getXVelocity();
                float velocityY = mVelocityTracker.getYVelocity();
                releaseTracker();
                mMoreThan2Fingers = false;
                if (mListener != null) {
                    mListener.onUp(mPrevX, mPrevY, time, velocityX, velocityY);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                releaseTracker();
                mMoreThan2Fingers = false;
                if (mListener != null) {
                    mListener.onCancel();
                }
                break;
        }
        return true;
    }

    private void releaseTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * Starts measuring again from the fingers now down, so adding or lifting a finger does not
     * look like a jump.
     */
    private void resetFrom(MotionEvent event, int skipIndex) {
        mPrevX = focusX(event, skipIndex);
        mPrevY = focusY(event, skipIndex);
        // The number of fingers left once the lifting one is excluded. Span and angle are rebased
        // only when exactly two remain; otherwise the old values stay until a second finger comes
        // down.
        int remaining = event.getPointerCount() - (skipIndex >= 0 ? 1 : 0);
        if (remaining == 2 && skipIndex < 0) {
            mPrevSpan = span(event);
            mPrevAngle = angle(event);
        } else if (remaining == 2) {
            // Picks the two surviving indices out of three: skipping 0 gives 1 and 2, skipping 1
            // gives 0 and 2, and skipping 2 gives 0 and 1.
            int a = skipIndex == 0 ? 1 : 0;
            int b = skipIndex <= 1 ? 2 : 1;
            float dx = event.getX(b) - event.getX(a);
            float dy = event.getY(b) - event.getY(a);
            mPrevSpan = (float) Math.hypot(dx, dy);
            mPrevAngle = (float) Math.toDegrees(Math.atan2(dy, dx));
        }
    }

    private float focusX(MotionEvent event, int skipIndex) {
        float sum = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != skipIndex) {
                sum += event.getX(i);
                count++;
            }
        }
        // With no fingers counted it returns 0 instead of dividing by zero.
        return count == 0 ? 0 : sum / count;
    }

    private float focusY(MotionEvent event, int skipIndex) {
        float sum = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != skipIndex) {
                sum += event.getY(i);
                count++;
            }
        }
        return count == 0 ? 0 : sum / count;
    }

    private float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
    }

    private float angle(MotionEvent event) {
        // atan2 gives degrees from -180 to 180. Screen y grows downward, so a growing angle turns
        // clockwise on screen.
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }

    public interface TwoFingersGestureListener {
        void onDown(float downX, float downY, long timeStamp);

        /**
         * @param deltaX 与上次的横向位移
         * @param deltaY 与上次的纵向位移
         */
        void onMoved(float deltaX, float deltaY, long timeStamp);

        /**
         * @param spanDiff 两指距离的变化，正数为张开
         */
        void onScaled(float centerX, float centerY, float spanDiff, long timeStamp);

        /**
         * @param rotateAction 旋转的角度（度），正数为顺时针
         */
        void onRotated(float rotateAction, long timeStamp);

        void onUp(float prevX, float prevY, long timeStamp, float velocityX, float velocityY);

        void onCancel();
    }
}
