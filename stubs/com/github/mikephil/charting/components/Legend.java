// Stand-in for MPAndroidChart v3.1.0 (com.github.PhilJay:MPAndroidChart:v3.1.0), written from the app's calls:
// the legend (a colour box and the label of each data set) drawn under the chart.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
