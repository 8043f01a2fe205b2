// Stand-in for MPAndroidChart 2.x: only the members this app calls (plus what drawing needs), written from the callers.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/** Holds the chart's content area (the part inside the axis labels and legend), in px. */
public class ViewPortHandler {

    private final RectF mContentRect = new RectF();

    public void setContentRect(float left, float top, float right, float bottom) { mContentRect.set(left, top, Math.max(left + 1, right), Math.max(top + 1, bottom)); }
    public RectF getContentRect() { return mContentRect; }
}
