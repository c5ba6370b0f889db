package cn.edu.pellazo.lcell.reading.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * @description 可监听双击的LinearLayout
 */

public class CustomLinearLayout extends LinearLayout {
    private GestureDetector mGestureDetector;
    private DoubleClickListener mDoubleClickListener;

    public CustomLinearLayout(Context context) {
        this(context, null);
    }

    public CustomLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down lets the second tap of a double tap reach this layout.
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mDoubleClickListener != null) {
                    mDoubleClickListener.onDoubleClick();
                }
                return true;
            }
        });
    }

    public void setDoubleClickListener(DoubleClickListener listener) {
        this.mDoubleClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches no child consumed arrive here; they go to the double-tap detector.
        boolean handled = mGestureDetector.onTouchEvent(event);
        return handled || super.onTouchEvent(event);
    }

    /**
     * 双击事件
     */
    public interface DoubleClickListener {
        void onDoubleClick();
    }
}
