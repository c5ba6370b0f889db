/*
 * A GridView that lays out at its full content height and swallows move events, so scrolling is
 * left to an enclosing container.
 */
package cn.edu.pellazo.lcell.reading.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * @description GridView自适应高度
 */

public class CustomGridView extends GridView {

    public CustomGridView(Context context) {
        super(context);
    }

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomGridView(Context context, AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with the largest size that fits the spec's 30 size bits lets the grid report the
        // height of all its rows instead of the parent's limit.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean value = false;
        // Move events are consumed without being dispatched; other actions still reach the grid,
        // so item clicks fire.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            value = true;
        } else {
            value = super.dispatchTouchEvent(ev);// 一定要加这句，要不不会执行OnItemClick
        }
        return value;
    }
}
