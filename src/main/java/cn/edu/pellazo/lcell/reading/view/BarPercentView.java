/*
 * Draws a horizontal bar inside the padding: a full rounded background track, then a rounded fill
 * whose width is the clamped percentage of the track. setPercentage and setProgressColor store the
 * new value and invalidate, so the next onDraw shows it. onMeasure supplies a default height when
 * the layout gives none.
 */
package cn.edu.pellazo.lcell.reading.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import cn.edu.pellazo.lcell.reading.R;

/**
 * @description 条形百分比View：圆角底条上按百分比画出进度条
 */

public class BarPercentView extends View {
    private Paint mBgPaint;
    private Paint mProgressPaint;
    private RectF mRect = new RectF();
    /**
     * 0 to 100; values outside are clamped when drawing.
     */
    private float mPercentage;

    public BarPercentView(Context context) {
        this(context, null);
    }

    public BarPercentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarPercentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBgPaint.setColor(ContextCompat.getColor(context, R.color.bar_percent_bg));
        mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressPaint.setColor(ContextCompat.getColor(context, R.color.bar_percent_progress));
    }

    /**
     * @param percentage 百分比，如 73 表示 73%
     */
    public void setPercentage(float percentage) {
        mPercentage = percentage;
        invalidate();
    }

    public void setProgressColor(int color) {
        mProgressPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a fixed height the bar takes 6dp.
        int defaultHeight = (int) (6 * getResources().getDisplayMetrics().density + 0.5f);
        // resolveSize keeps an exact height and caps the default at an AT_MOST limit. At density
        // 2, the 6dp default is 12px; with 4px padding at top and bottom, the view asks for 20px.
        int height = resolveSize(defaultHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        // The width follows the parent's spec as getDefaultSize resolves it.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        // A view no larger than its padding draws nothing.
        if (right <= left || bottom <= top) {
            return;
        }
        // A radius of half the height makes both ends semicircles; for example, a bar 12px tall
        // gets radius 6.
        float radius = (bottom - top) / 2;
        mRect.set(left, top, right, bottom);
        canvas.drawRoundRect(mRect, radius, radius, mBgPaint);

        // Clamping keeps a value of 130 at a full bar and -5 at an empty one.
        float percentage = Math.max(0, Math.min(100, mPercentage));
        // At 0 the fill is skipped, so only the track shows.
        if (percentage > 0) {
            // The filled part grows from the left: 50% of a 200px bar fills 100px.
            mRect.set(left, top, left + (right - left) * percentage / 100f, bottom);
            canvas.drawRoundRect(mRect, radius, radius, mProgressPaint);
        }
    }
}
