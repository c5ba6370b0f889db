// Stand-in for MPAndroidChart v3.1.0 (com.github.PhilJay:MPAndroidChart:v3.1.0), written from the app's calls:
// turns chart values into the text of value labels and axis labels; subclasses override one of the two.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public abstract class ValueFormatter {

    /** Text of a value label (data sets) and, by default, of an axis label. */
    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }

    /** Text of the axis label at the given axis value. */
    public String getAxisLabel(float value, AxisBase axis) {
        return getFormattedValue(value);
    }
}
