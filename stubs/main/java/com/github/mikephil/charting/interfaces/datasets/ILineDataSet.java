// Stand-in for MPAndroidChart 2.x: only the members this app calls (plus what drawing needs), written from the callers.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

/** What LineChart reads from a line data set. */
public interface ILineDataSet {

    String getLabel();
    int getEntryCount();
    Entry getEntryForIndex(int index);

    /** The entry at this x index, or null. */
    Entry getEntryForXIndex(int xIndex);
    int getColor();
    float getLineWidth();
    boolean isDrawCubicEnabled();
    boolean isDrawValuesEnabled();
    boolean isDrawCirclesEnabled();
    boolean isDrawCircleHoleEnabled();
    int getCircleColor();
    float getCircleRadius();
    boolean isDrawFilledEnabled();
    int getFillColor();
    int getFillAlpha();
}
