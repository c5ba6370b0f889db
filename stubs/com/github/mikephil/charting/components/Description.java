// Stand-in for MPAndroidChart v3.1.0 (com.github.PhilJay:MPAndroidChart:v3.1.0), written from the app's calls:
// the chart's description label; the app only turns it off, and this stand-in draws no description text.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
