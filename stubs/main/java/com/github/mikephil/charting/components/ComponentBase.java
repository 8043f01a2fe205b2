// Stand-in for MPAndroidChart 2.x: only the members this app calls (plus what drawing needs), written from the callers.
package com.github.mikephil.charting.components;

import android.graphics.Color;

/** Shared settings of the axes and the legend. */
public abstract class ComponentBase {

    protected boolean mEnabled = true;
    protected int mTextColor = Color.BLACK;
    /** Text size in dp. */
    protected float mTextSize = 10f;

    public void setEnabled(boolean enabled) { mEnabled = enabled; }
    public boolean isEnabled() { return mEnabled; }
    public void setTextColor(int color) { mTextColor = color; }
    public int getTextColor() { return mTextColor; }
    public float getTextSize() { return mTextSize; }
}
