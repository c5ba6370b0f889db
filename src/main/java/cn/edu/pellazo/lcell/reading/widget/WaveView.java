/*
 * An animated bar strip for audio playback. setWave starts or stops a Runnable that advances
 * mPhase about every 120 ms and redraws. onDraw lays round-capped bars across the width, with
 * heights taken from the WAVE table offset by that phase, or a fixed low height while paused. The
 * tick is re-posted on attach and removed on detach, so a detached view stops ticking.
 */
package cn.edu.pellazo.lcell.reading.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import cn.edu.pellazo.lcell.reading.R;

/**
 * @description 音频播放的波形条：播放时竖条高低起伏地移动，暂停时静止在低位
 */

public class WaveView extends View {
    /**
     * Relative heights of the bars, repeated across the width.
     */
    private static final float[] WAVE = {0.3f, 0.6f, 1f, 0.7f, 0.4f, 0.8f, 0.5f, 0.9f, 0.35f, 0.65f};
    private static final long FRAME_DELAY = 120;

    private Paint mPaint;
    private boolean isWave;
    private int mPhase;
    private float mBarWidth;
    private float mBarGap;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mBarWidth = 2 * density;
        mBarGap = 2 * density;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(ContextCompat.getColor(context, R.color.wave_view_bar));
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(mBarWidth);
    }

    /**
     * @param wave true 播放中（波形移动），false 暂停
     */
    public void setWave(boolean wave) {
        if (isWave == wave) {
            return;
        }
        isWave = wave;
        // Removing before posting keeps the tick from running twice at once after quick toggles.
        removeCallbacks(mTick);
        if (wave) {
            post(mTick);
        }
        invalidate();
    }

    private Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mPhase = (mPhase + 1) % WAVE.length;
            invalidate();
            if (isWave) {
                postDelayed(this, FRAME_DELAY);
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(mTick);
        if (isWave) {
            post(mTick);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(mTick);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        // Half the usable height minus half the stroke, because round caps extend each line by
        // half the bar width at both ends. For example, a 40px height with no padding and 4px bars
        // gives 18.
        float maxHalf = (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f - mBarWidth / 2;
        if (maxHalf <= 0) {
            return;
        }
        int i = 0;
        // The first bar starts half a width in so its round stroke is not clipped; each step is
        // width plus gap, 4dp with the default 2dp each.
        for (float x = getPaddingLeft() + mBarWidth / 2; x <= getWidth() - getPaddingRight(); x += mBarWidth + mBarGap) {
            // Paused bars sit at a fifth of the height; playing bars take the wave shifted by the
            // phase, so it seems to run left.
            float ratio = isWave ? WAVE[(i + mPhase) % WAVE.length] : 0.2f;
            // Clamped to at least 1px so that even a very short bar shows as a dot.
            float half = Math.max(maxHalf * ratio, 1);
            canvas.drawLine(x, centerY - half, x, centerY + half, mPaint);
            i++;
        }
    }
}
