// Stand-in for MPAndroidChart v3.1.0 (com.github.PhilJay:MPAndroidChart:v3.1.0), written from the app's calls:
// a radar (spider) chart: one spoke per entry index, starting at the top and going clockwise, labelled through the
// x axis ValueFormatter with the index; the web of spokes and of one polygon per y-axis label level; each data set as
// a polygon (filled if asked). A tap near a spoke highlights the entries at that index (x of the Highlight = index).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

import java.util.List;

public class RadarChart extends Chart<RadarData> {

    private static final float ROTATION = 270f;

    private final YAxis mYAxis = new YAxis();
    private int mWebColor = Color.rgb(122, 122, 122);
    private int mWebColorInner = Color.rgb(122, 122, 122);
    private int mWebAlpha = 150;
    private boolean mDrawWeb = true;
    private boolean mRotationEnabled = true;

    private float mCenterX;
    private float mCenterY;
    private float mRadius;
    private float mYMin;
    private float mYMax;

    public RadarChart(Context context) {
        super(context);
    }

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public YAxis getYAxis() {
        return mYAxis;
    }

    public void setWebColor(int color) {
        mWebColor = color;
    }

    public void setWebColorInner(int color) {
        mWebColorInner = color;
    }

    public void setWebAlpha(int alpha) {
        mWebAlpha = alpha;
    }

    public void setDrawWeb(boolean enabled) {
        mDrawWeb = enabled;
    }

    /** Whether a drag may turn the chart (this stand-in has no rotation gesture). */
    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    private int spokeCount() {
        return mData == null ? 0 : mData.getMaxEntryCountSet();
    }

    private float sliceAngle() {
        return 360f / Math.max(1, spokeCount());
    }

    private PointF position(float distance, float angle) {
        double rad = Math.toRadians(angle);
        return new PointF((float) (mCenterX + distance * Math.cos(rad)), (float) (mCenterY + distance * Math.sin(rad)));
    }

    private float distanceOf(float value) {
        return (value - mYMin) / (mYMax - mYMin) * mRadius;
    }

    private void calculate() {
        float dataMin = mData.getYMin();
        float dataMax = mData.getYMax();
        mYMin = mYAxis.isAxisMinCustom() ? mYAxis.getAxisMinimum() : Math.min(0f, dataMin);
        mYMax = mYAxis.isAxisMaxCustom() ? mYAxis.getAxisMaximum() : dataMax;
        if (mYMax <= mYMin) {
            mYMax = mYMin + 1f;
        }
        float labelSpace = 0f;
        if (mXAxis.isEnabled()) {
            mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
            ValueFormatter f = mXAxis.getValueFormatter();
            for (int i = 0; i < spokeCount(); i++) {
                labelSpace = Math.max(labelSpace, mTextPaint.measureText(f.getAxisLabel(i, mXAxis)));
            }
            labelSpace = Math.max(labelSpace / 2f, mTextPaint.getFontSpacing()) + dp(mXAxis.getYOffset());
        }
        float height = getHeight() - legendHeight();
        mCenterX = getWidth() / 2f;
        mCenterY = height / 2f;
        mRadius = Math.max(1f, Math.min(getWidth(), height) / 2f - labelSpace - dp(10f));
    }

    @Override
    protected void drawChart(Canvas canvas) {
        calculate();
        int count = spokeCount();
        float slice = sliceAngle();
        List<Float> levels = mYAxis.computeLabelValues(mYMin, mYMax);

        if (mDrawWeb) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(1.5f));
            mPaint.setColor(mWebColor);
            mPaint.setAlpha(mWebAlpha);
            for (int i = 0; i < count; i++) {
                PointF p = position(mRadius, ROTATION + slice * i);
                canvas.drawLine(mCenterX, mCenterY, p.x, p.y, mPaint);
            }
            mPaint.setStrokeWidth(dp(0.75f));
            mPaint.setColor(mWebColorInner);
            mPaint.setAlpha(mWebAlpha);
            for (float level : levels) {
                float r = distanceOf(level);
                if (r <= 0f) {
                    continue;
                }
                for (int i = 0; i < count; i++) {
                    PointF a = position(r, ROTATION + slice * i);
                    PointF b = position(r, ROTATION + slice * (i + 1));
                    canvas.drawLine(a.x, a.y, b.x, b.y, mPaint);
                }
            }
            mPaint.setAlpha(255);
        }

        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IRadarDataSet set = mData.getDataSetByIndex(s);
            if (set.getEntryCount() == 0) {
                continue;
            }
            Path path = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                PointF p = position(distanceOf(set.getEntryForIndex(i).getY()), ROTATION + slice * i);
                if (i == 0) {
                    path.moveTo(p.x, p.y);
                } else {
                    path.lineTo(p.x, p.y);
                }
            }
            path.close();
            if (set.isDrawFilledEnabled()) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getFillColor());
                mPaint.setAlpha(set.getFillAlpha());
                canvas.drawPath(path, mPaint);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(set.getLineWidth()));
            mPaint.setColor(set.getColor());
            canvas.drawPath(path, mPaint);
            if (set.isDrawValuesEnabled()) {
                mTextPaint.setTextSize(dp(set.getValueTextSize()));
                // Value labels are always black in this stub; the library draws them in the data
                // set's value text colour.
                mTextPaint.setColor(Color.BLACK);
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                for (int i = 0; i < set.getEntryCount(); i++) {
                    RadarEntry e = set.getEntryForIndex(i);
                    PointF p = position(distanceOf(e.getY()), ROTATION + slice * i);
                    canvas.drawText(set.getValueFormatter().getFormattedValue(e.getY()), p.x, p.y - dp(5f), mTextPaint);
                }
            }
        }

        if (mXAxis.isEnabled()) {
            mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
            mTextPaint.setColor(mXAxis.getTextColor());
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            ValueFormatter f = mXAxis.getValueFormatter();
            float offset = mTextPaint.getFontSpacing() / 2f + dp(mXAxis.getYOffset());
            for (int i = 0; i < count; i++) {
                PointF p = position(mRadius + offset, ROTATION + slice * i);
                float baseline = p.y - (mTextPaint.ascent() + mTextPaint.descent()) / 2f;
                canvas.drawText(f.getAxisLabel(i, mXAxis), p.x, baseline, mTextPaint);
            }
        }

        if (mYAxis.isEnabled()) {
            mTextPaint.setTextSize(dp(mYAxis.getTextSize()));
            mTextPaint.setColor(mYAxis.getTextColor());
            mTextPaint.setTextAlign(Paint.Align.LEFT);
            ValueFormatter f = mYAxis.getValueFormatter();
            int last = mYAxis.isDrawTopYLabelEntryEnabled() ? levels.size() : levels.size() - 1;
            for (int i = 0; i < last; i++) {
                PointF p = position(distanceOf(levels.get(i)), ROTATION);
                canvas.drawText(f.getAxisLabel(levels.get(i), mYAxis), p.x + dp(mYAxis.getXOffset()), p.y, mTextPaint);
            }
        }

        drawHighlight(canvas);
    }

    private void drawHighlight(Canvas canvas) {
        if (mHighlight == null || mHighlight.getDataSetIndex() >= mData.getDataSetCount()) {
            return;
        }
        IRadarDataSet set = mData.getDataSetByIndex(mHighlight.getDataSetIndex());
        int index = (int) mHighlight.getX();
        if (index < 0 || index >= set.getEntryCount()) {
            return;
        }
        PointF p = position(distanceOf(set.getEntryForIndex(index).getY()), ROTATION + sliceAngle() * index);
        mHighlight.setDraw(p.x, p.y);
        if (set.isDrawHighlightIndicators()) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(0.5f));
            // The cross lines use a fixed colour and span the whole view; the library takes the
            // colour from the data set's highlight colour.
            mPaint.setColor(Color.rgb(255, 187, 115));
            canvas.drawLine(p.x, 0, p.x, getHeight(), mPaint);
            canvas.drawLine(0, p.y, getWidth(), p.y, mPaint);
        }
        if (set.isDrawHighlightCircleEnabled()) {
            float inner = dp(set.getHighlightCircleInnerRadius());
            float outer = dp(set.getHighlightCircleOuterRadius());
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getHighlightCircleFillColor());
            // The whole disc up to the larger radius is filled and the ring is stroked 2 dp wide
            // in the line colour. The library fills only the ring between the inner and outer
            // radius, leaving the inner part open, and strokes it in the data set's highlight
            // stroke colour.
            canvas.drawCircle(p.x, p.y, Math.max(inner, outer), mPaint);
            if (outer > 0f) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(dp(2f));
                mPaint.setColor(set.getColor());
                mPaint.setAlpha(set.getHighlightCircleStrokeAlpha());
                canvas.drawCircle(p.x, p.y, outer, mPaint);
                mPaint.setAlpha(255);
            }
        }
    }

    @Override
    protected Entry entryFor(Highlight h) {
        if (mData == null || h.getDataSetIndex() >= mData.getDataSetCount()) {
            return null;
        }
        IRadarDataSet set = mData.getDataSetByIndex(h.getDataSetIndex());
        int index = (int) h.getX();
        return index >= 0 && index < set.getEntryCount() ? set.getEntryForIndex(index) : null;
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        int count = spokeCount();
        if (count == 0 || mRadius <= 0f) {
            return null;
        }
        float dx = x - mCenterX;
        float dy = y - mCenterY;
        if (Math.sqrt(dx * dx + dy * dy) > mRadius) {
            return null;
        }
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        float fromStart = ((angle - ROTATION) % 360f + 360f) % 360f;
        int index = Math.round(fromStart / sliceAngle()) % count;
        // The first data set that has an entry at the tapped spoke is highlighted. The library
        // instead picks the data set whose value at that spoke lies closest to the touch.
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IRadarDataSet set = mData.getDataSetByIndex(s);
            if (index < set.getEntryCount()) {
                return new Highlight(index, set.getEntryForIndex(index).getY(), s);
            }
        }
        return null;
    }
}
