/*
 * Stand-in for IndicatorSeekBar 2.x's com.warkiz.widget.OnSeekChangeListener, written from the
 * app's calls (WorkingFragmet, UnitDimensionAdapter).
 */
package com.warkiz.widget;

public interface OnSeekChangeListener {
    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
