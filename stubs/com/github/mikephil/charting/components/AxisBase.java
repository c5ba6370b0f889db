// Stand-in for MPAndroidChart v3.1.0 (com.github.PhilJay:MPAndroidChart:v3.1.0), written from the app's calls:
// the settings common to the x and y axis, and the label positions worked out from them.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class AxisBase extends ComponentBase {
    private ValueFormatter mValueFormatter;
    private int mLabelCount = 6;
    private boolean mForceLabels = false;
    private float mGranularity = 1f;
    private boolean mGranularityEnabled = false;
    private boolean mDrawGridLines = true;
    private boolean mCustomAxisMin = false;
    private boolean mCustomAxisMax = false;
    private float mAxisMinimum;
    private float mAxisMaximum;
    /** Step between the last computed labels, used by the default formatter. */
    private float mInterval = 1f;

    public void setValueFormatter(ValueFormatter f) {
        mValueFormatter = f;
    }

    public ValueFormatter getValueFormatter() {
        if (mValueFormatter == null) {
            mValueFormatter = new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    int digits = mInterval >= 1f || mInterval <= 0f ? 0 : (int) Math.ceil(-Math.log10(mInterval));
                    StringBuilder pattern = new StringBuilder("###,###,###,##0");
                    if (digits > 0) {
                        pattern.append('.');
                        for (int i = 0; i < digits; i++) pattern.append('0');
                    }
                    return new DecimalFormat(pattern.toString()).format(value);
                }
            };
        }
        return mValueFormatter;
    }

    /** Number of labels (2 to 25). */
    public void setLabelCount(int count) {
        mLabelCount = Math.max(2, Math.min(25, count));
        mForceLabels = false;
    }

    /** Number of labels; with force, exactly that many, evenly spread from minimum to maximum. */
    public void setLabelCount(int count, boolean force) {
        setLabelCount(count);
        mForceLabels = force;
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    public boolean isForceLabelsEnabled() {
        return mForceLabels;
    }

    /** Smallest step between two labels. */
    public void setGranularity(float granularity) {
        mGranularity = granularity;
        mGranularityEnabled = true;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setAxisMinimum(float min) {
        mCustomAxisMin = true;
        mAxisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        mCustomAxisMax = true;
        mAxisMaximum = max;
    }

    public boolean isAxisMinCustom() {
        return mCustomAxisMin;
    }

    public boolean isAxisMaxCustom() {
        return mCustomAxisMax;
    }

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    public float getAxisMaximum() {
        return mAxisMaximum;
    }

    /** The axis values that get a label, for the visible range [min, max]. */
    public List<Float> computeLabelValues(float min, float max) {
        List<Float> values = new ArrayList<>();
        float range = Math.abs(max - min);
        // A zero, negative, infinite or NaN range gives one label at min in this stub, where
        // MPAndroidChart's axis renderer leaves the axis with no labels.
        if (mLabelCount <= 0 || range <= 0f || Float.isInfinite(range) || Float.isNaN(range)) {
            mInterval = 1f;
            if (!Float.isNaN(min) && !Float.isInfinite(min)) values.add(min);
            return values;
        }
        if (mForceLabels) {
            float step = range / (mLabelCount - 1);
            mInterval = step;
            for (int i = 0; i < mLabelCount; i++) {
                values.add(min + i * step);
            }
            return values;
        }
        double interval = range / mLabelCount;
        if (mGranularityEnabled && interval < mGranularity) {
            interval = mGranularity;
        }
        // round the step to 1, 2, 5 or 10 times a power of ten
        double magnitude = Math.pow(10, Math.floor(Math.log10(interval)));
        // The step is always rounded to 1, 2, 5 or 10 times a power of ten here, whereas
        // MPAndroidChart rounds only when the leading digit exceeds 5, to ten times the magnitude,
        // and otherwise keeps the raw step.
        double normalized = interval / magnitude;
        if (normalized > 5) {
            interval = 10 * magnitude;
        } else if (normalized > 2) {
            interval = 5 * magnitude;
        } else if (normalized > 1) {
            interval = 2 * magnitude;
        } else {
            interval = magnitude;
        }
        if (mGranularityEnabled && interval < mGranularity) {
            interval = mGranularity;
        }
        mInterval = (float) interval;
        double first = Math.ceil(min / interval) * interval;
        for (double v = first; v <= max + interval * 1e-4; v += interval) {
            values.add((float) v);
            if (values.size() > 1000) break;
        }
        return values;
    }
}
