// Stand-in for MPAndroidChart 2.x: only the members this app calls (plus what drawing needs), written from the callers.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.YAxis;

/** Turns a y axis label value into text. */
public interface YAxisValueFormatter {

    String getFormattedValue(float value, YAxis yAxis);
}
