// Stand-in for MPAndroidChart 2.x: only the members this app calls (plus what drawing needs), written from the callers.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

/** A y axis: optional fixed min/max, label formatter, zero line. */
public class YAxis extends AxisBase {

    private YAxisValueFormatter mValueFormatter;
    private final DefaultValueFormatter mDefaultFormatter = new DefaultValueFormatter(1);
    private boolean mCustomMin, mCustomMax;
    private float mAxisMinValue, mAxisMaxValue;
    private boolean mDrawZeroLine = false;
    private int mZeroLineColor = Color.GRAY;
    private int mLabelCount = 6;

    public void setAxisMaxValue(float max) {
        mCustomMax = true;
        mAxisMaxValue = max;
    }

    public void setAxisMinValue(float min) {
        mCustomMin = true;
        mAxisMinValue = min;
    }

    public boolean isAxisMaxCustom() { return mCustomMax; }
    public boolean isAxisMinCustom() { return mCustomMin; }
    public float getAxisMaxValue() { return mAxisMaxValue; }
    public float getAxisMinValue() { return mAxisMinValue; }
    public void setValueFormatter(YAxisValueFormatter f) { mValueFormatter = f; }

    /** Label text for a value: the set formatter, or one decimal place. */
    public String getFormattedLabel(float value) {
        if (mValueFormatter != null) return mValueFormatter.getFormattedValue(value, this);
        return mDefaultFormatter.getFormattedValue(value, null, 0, null);
    }

    public void setDrawZeroLine(boolean enabled) { mDrawZeroLine = enabled; }
    public boolean isDrawZeroLineEnabled() { return mDrawZeroLine; }
    public int getZeroLineColor() { return mZeroLineColor; }
    public int getLabelCount() { return mLabelCount; }
}
