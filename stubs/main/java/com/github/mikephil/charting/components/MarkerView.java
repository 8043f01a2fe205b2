// Stand-in for MPAndroidChart 2.x: only the members this app calls (plus what drawing needs), written from the callers.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Popup drawn by the chart at a highlighted entry. The given layout is inflated into this view;
 * the chart calls refreshContent, measures and lays it out, then draws it at the point.
 */
public abstract class MarkerView extends RelativeLayout {

    public MarkerView(Context context, int layoutResource) {
        super(context);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    /** Called before each draw with the highlighted entry. */
    public abstract void refreshContent(Entry e, Highlight highlight);

    /** Horizontal offset of the marker's left edge from the point, in px. */
    public abstract int getXOffset(float xpos);

    /** Vertical offset of the marker's top edge from the point, in px. */
    public abstract int getYOffset(float ypos);

    /** Draws the (already laid out) marker at the point, shifted by its offsets. */
    public void draw(Canvas canvas, float posx, float posy) {
        posx += getXOffset(posx);
        posy += getYOffset(posy);
        int saved = canvas.save();
        canvas.translate(posx, posy);
        draw(canvas);
        canvas.restoreToCount(saved);
    }
}
