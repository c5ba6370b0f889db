/*
 * Detects double taps on a LinearLayout without taking any touch from its children.
 * dispatchTouchEvent looks only at first-finger down events, compares each with the time of the
 * previous unpaired down, and calls the listener when two arrive within the system double-tap
 * timeout. The stored time is the only state. It is cleared after a double click, so a third quick
 * tap starts a new pair instead of firing again.
 */
package cn.edu.pellazo.lcell.reading.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * @description 可监听双击的LinearLayout：只看触摸不消费，触摸照常传给子View和Activity
 */

public class CustomLinearLayout extends LinearLayout {
    /**
     * Null until set; a double click with no listener still resets the timing.
     */
    private DoubleClickListener mDoubleClickListener;
    /**
     * Event time of the last unpaired down, or 0 when none is waiting.
     */
    private long mLastDownTime;

    public CustomLinearLayout(Context context) {
        super(context);
    }

    public CustomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDoubleClickListener(DoubleClickListener listener) {
        this.mDoubleClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Two first-finger downs within the double-tap timeout make a double click. Only the
        // downs are looked at, so the gesture still goes where it would without this layout.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            long downTime = ev.getEventTime();
            // With a 300 ms timeout, downs at 1000 and 1200 differ by 200 and fire. Downs at 1000
            // and 1400 do not, and 1400 becomes the new first tap.
            if (mLastDownTime != 0 && downTime - mLastDownTime <= ViewConfiguration.getDoubleTapTimeout()) {
                mLastDownTime = 0;
                if (mDoubleClickListener != null) {
                    mDoubleClickListener.onDoubleClick();
                }
            } else {
                mLastDownTime = downTime;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 双击事件
     */
    public interface DoubleClickListener {
        void onDoubleClick();
    }
}
