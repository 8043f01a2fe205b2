// Stand-in for MPAndroidChart 2.x: only the members this app calls (plus what drawing needs), written from the callers.
package com.github.mikephil.charting.components;

/** Legend: one coloured square and label per data set. */
public class Legend extends ComponentBase {

    public enum LegendPosition {
        BELOW_CHART_LEFT, BELOW_CHART_RIGHT, ABOVE_CHART_LEFT, ABOVE_CHART_RIGHT
    }

    private LegendPosition mPosition = LegendPosition.BELOW_CHART_LEFT;

    public void setPosition(LegendPosition pos) { mPosition = pos; }
    public LegendPosition getPosition() { return mPosition; }
}
