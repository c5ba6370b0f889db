// Stand-in for MPAndroidChart v3.1.0 (com.github.PhilJay:MPAndroidChart:v3.1.0), written from the app's calls:
// the base of bar and line charts: a content area with a left and right y axis and an x axis; the x range can be
// stretched through the ViewPortHandler matrix and is then panned by dragging. Axis labels come from the axes'
// ValueFormatters.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {

    protected final YAxis mAxisLeft = new YAxis();
    protected final YAxis mAxisRight = new YAxis();
    private boolean mDrawGridBackground = false;
    private boolean mScaleEnabled = true;

    protected float mXMin;
    protected float mXMax;
    protected float mYMin;
    protected float mYMax;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    /** Whether the chart may be zoomed by gestures (this stand-in has no zoom gesture; a set matrix still applies). */
    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public boolean isScaleEnabled() {
        return mScaleEnabled;
    }

    @Override
    protected boolean isDragToPan() {
        return mViewPortHandler.getScaleX() > 1f;
    }

    /** Extra x space at each end of the data range (half a bar for bar charts). */
    protected float xSpace() {
        return 0f;
    }

    /** Whether the y range starts at 0 when all values are positive. */
    protected boolean startAtZero() {
        return false;
    }

    private void calcMinMax() {
        float xMin = mData.getXMin() - xSpace();
        float xMax = mData.getXMax() + xSpace();
        if (xMax - xMin <= 0f) {
            xMin -= 0.5f;
            xMax += 0.5f;
        }
        mXMin = mXAxis.isAxisMinCustom() ? mXAxis.getAxisMinimum() : xMin;
        mXMax = mXAxis.isAxisMaxCustom() ? mXAxis.getAxisMaximum() : xMax;

        float dataMin = mData.getYMin();
        float dataMax = mData.getYMax();
        float range = Math.abs(dataMax - dataMin);
        if (range == 0f) {
            range = Math.max(1f, Math.abs(dataMax));
        }
        float yMin = startAtZero() && dataMin >= 0f ? 0f : dataMin - range * 0.1f;
        float yMax = dataMax + range * 0.1f;
        // Only the left axis's custom minimum and maximum are read, and both y axes share this
        // range; MPAndroidChart gives each y axis its own range, from its own settings and the
        // data sets that depend on it.
        mYMin = mAxisLeft.isAxisMinCustom() ? mAxisLeft.getAxisMinimum() : yMin;
        mYMax = mAxisLeft.isAxisMaxCustom() ? mAxisLeft.getAxisMaximum() : yMax;
        if (mYMax <= mYMin) {
            mYMax = mYMin + 1f;
        }
    }

    /** Pixel x of an x value. */
    protected float toPixelX(float x) {
        RectF c = mViewPortHandler.getContentRect();
        return c.left + mViewPortHandler.getTransX() + (x - mXMin) / (mXMax - mXMin) * c.width() * mViewPortHandler.getScaleX();
    }

    /** x value at a pixel x. */
    protected float toValueX(float px) {
        RectF c = mViewPortHandler.getContentRect();
        return mXMin + (px - c.left - mViewPortHandler.getTransX()) / (c.width() * mViewPortHandler.getScaleX()) * (mXMax - mXMin);
    }

    /** Pixel y of a y value. */
    protected float toPixelY(float y) {
        RectF c = mViewPortHandler.getContentRect();
        return c.bottom - (y - mYMin) / (mYMax - mYMin) * c.height();
    }

    private List<Float> yLabelValues(YAxis axis) {
        List<Float> values = axis.computeLabelValues(mYMin, mYMax);
        if (!axis.isDrawTopYLabelEntryEnabled() && !values.isEmpty()) {
            values.remove(values.size() - 1);
        }
        return values;
    }

    private float maxLabelWidth(YAxis axis) {
        if (!axis.isEnabled()) {
            return 0f;
        }
        mTextPaint.setTextSize(dp(axis.getTextSize()));
        float width = 0f;
        ValueFormatter f = axis.getValueFormatter();
        for (float v : yLabelValues(axis)) {
            width = Math.max(width, mTextPaint.measureText(f.getAxisLabel(v, axis)));
        }
        return width + dp(axis.getXOffset()) * 2;
    }

    /** Height the rotated x labels of the visible range take. */
    private float xLabelHeight(List<Float> values) {
        if (!mXAxis.isEnabled()) {
            return 0f;
        }
        mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
        double rad = Math.toRadians(mXAxis.getLabelRotationAngle());
        float textHeight = mTextPaint.getFontSpacing();
        float max = textHeight;
        ValueFormatter f = mXAxis.getValueFormatter();
        for (float v : values) {
            float w = mTextPaint.measureText(f.getAxisLabel(v, mXAxis));
            max = Math.max(max, (float) (Math.abs(w * Math.sin(rad)) + Math.abs(textHeight * Math.cos(rad))));
        }
        return max + dp(mXAxis.getYOffset());
    }

    private List<Float> visibleXLabels() {
        RectF c = mViewPortHandler.getContentRect();
        float from = Math.max(mXMin, toValueX(c.left));
        float to = Math.min(mXMax, toValueX(c.right));
        List<Float> values = new ArrayList<>();
        for (float v : mXAxis.computeLabelValues(from, to)) {
            if (v >= mXMin && v <= mXMax) {
                values.add(v);
            }
        }
        return values;
    }

    private void calculateOffsets() {
        float pad = dp(10f);
        float left = pad + maxLabelWidth(mAxisLeft);
        float right = pad + maxLabelWidth(mAxisRight);
        float top = pad;
        float bottom = pad + legendHeight();
        // a first pass for the content width, then the x labels of that width give the bottom or top offset
        mViewPortHandler.setContentRect(left, top, getWidth() - right, getHeight() - bottom);
        float labels = xLabelHeight(visibleXLabels());
        if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
            bottom += labels;
        } else {
            top += labels;
        }
        mViewPortHandler.setContentRect(left, top, Math.max(left + 1, getWidth() - right),
                Math.max(top + 1, getHeight() - bottom));
    }

    @Override
    protected void drawChart(Canvas canvas) {
        calcMinMax();
        calculateOffsets();
        RectF c = mViewPortHandler.getContentRect();

        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(c, mPaint);
        }

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(0.75f));
        // Grid lines are always this light grey here, whereas MPAndroidChart takes each axis's
        // grid colour, grey by default.
        mPaint.setColor(Color.rgb(200, 200, 200));
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawGridLinesEnabled()) {
            for (float v : yLabelValues(mAxisLeft)) {
                float y = toPixelY(v);
                canvas.drawLine(c.left, y, c.right, y, mPaint);
            }
        }
        List<Float> xLabels = visibleXLabels();
        if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) {
            for (float v : xLabels) {
                float x = toPixelX(v);
                canvas.drawLine(x, c.top, x, c.bottom, mPaint);
            }
        }

        int save = canvas.save();
        canvas.clipRect(c.left, 0, c.right, getHeight());
        drawData(canvas);
        canvas.restoreToCount(save);

        // axis lines
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.GRAY);
        mPaint.setStrokeWidth(dp(1f));
        if (mAxisLeft.isEnabled()) {
            canvas.drawLine(c.left, c.top, c.left, c.bottom, mPaint);
        }
        if (mAxisRight.isEnabled()) {
            canvas.drawLine(c.right, c.top, c.right, c.bottom, mPaint);
        }
        if (mXAxis.isEnabled()) {
            float y = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? c.bottom : c.top;
            canvas.drawLine(c.left, y, c.right, y, mPaint);
        }

        drawYLabels(canvas, mAxisLeft, true);
        drawYLabels(canvas, mAxisRight, false);
        drawXLabels(canvas, xLabels);
    }

    private void drawYLabels(Canvas canvas, YAxis axis, boolean left) {
        if (!axis.isEnabled()) {
            return;
        }
        RectF c = mViewPortHandler.getContentRect();
        mTextPaint.setTextSize(dp(axis.getTextSize()));
        mTextPaint.setColor(axis.getTextColor());
        mTextPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float x = left ? c.left - dp(axis.getXOffset()) : c.right + dp(axis.getXOffset());
        float half = (mTextPaint.descent() - mTextPaint.ascent()) / 2f - mTextPaint.descent();
        ValueFormatter f = axis.getValueFormatter();
        for (float v : yLabelValues(axis)) {
            canvas.drawText(f.getAxisLabel(v, axis), x, toPixelY(v) + half, mTextPaint);
        }
    }

    private void drawXLabels(Canvas canvas, List<Float> values) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        RectF c = mViewPortHandler.getContentRect();
        mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
        mTextPaint.setColor(mXAxis.getTextColor());
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        float angle = mXAxis.getLabelRotationAngle();
        double rad = Math.toRadians(angle);
        float textHeight = mTextPaint.getFontSpacing();
        boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        ValueFormatter f = mXAxis.getValueFormatter();
        for (float v : values) {
            float x = toPixelX(v);
            if (x < c.left - 1f || x > c.right + 1f) {
                continue;
            }
            String label = f.getAxisLabel(v, mXAxis);
            float w = mTextPaint.measureText(label);
            float h = (float) (Math.abs(w * Math.sin(rad)) + Math.abs(textHeight * Math.cos(rad)));
            // centre of the (turned) label, just outside the content area
            float cy = bottom ? c.bottom + dp(mXAxis.getYOffset()) + h / 2f : c.top - dp(mXAxis.getYOffset()) - h / 2f;
            float baseline = cy - (mTextPaint.ascent() + mTextPaint.descent()) / 2f;
            int save = canvas.save();
            canvas.rotate(angle, x, cy);
            canvas.drawText(label, x, baseline, mTextPaint);
            canvas.restoreToCount(save);
        }
    }

    /** Draws the data sets inside the content area, and the highlight. */
    protected abstract void drawData(Canvas canvas);

    protected void drawValueText(Canvas canvas, IDataSet<? extends Entry> set, Entry e, float x, float y) {
        mTextPaint.setTextSize(dp(set.getValueTextSize()));
        // Value text is always black here; MPAndroidChart uses the data set's value text colour,
        // which is black by default.
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(set.getValueFormatter().getFormattedValue(e.getY()), x, y, mTextPaint);
    }
}
