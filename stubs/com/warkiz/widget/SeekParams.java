/*
 * Stand-in for IndicatorSeekBar 2.x's com.warkiz.widget.SeekParams, written from the app's calls
 * (onSeeking reads the public field progress).
 */
package com.warkiz.widget;

public class SeekParams {

    /** The progress the bar was moved to. */
    public int progress;

    SeekParams(int progress) {
        this.progress = progress;
    }
}
