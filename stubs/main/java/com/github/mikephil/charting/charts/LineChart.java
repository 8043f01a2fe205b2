// Stand-in for MPAndroidChart 2.x: only the members this app calls (plus what drawing needs), written from the callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Line chart: each data set is drawn as a line over the x index range 0..xValCount-1 and the y
 * range of the left axis (fixed min/max, or the data range plus 10% on each side). No zooming.
 * A tap or drag highlights the nearest entry and shows the marker view there.
 */
public class LineChart extends View {

    private static final int HIGHLIGHT_COLOR = Color.rgb(255, 187, 115);

    private LineData mData;
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Legend mLegend = new Legend();
    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    /**
     * Values are always printed with one decimal, at 9 dp and in the line colour; MPAndroidChart
     * instead uses each data set's own value formatter, value text size and value text colour.
     */
    private final DefaultValueFormatter mValueFormatter = new DefaultValueFormatter(1);
    private MarkerView mMarkerView;
    private Highlight mHighlight;

    private String mDescription = "";
    private String mNoDataText = "No chart data available.";
    private String mNoDataTextDescription;
    private boolean mTouchEnabled = true, mDragEnabled = true, mScaleEnabled = true, mPinchZoom = false;

    /** Data y range (from notifyDataSetChanged) and the drawn y range (from the last layout). */
    private float mDataMin, mDataMax, mMin, mMax;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final float mDensity;
    private final int mTouchSlop;
    private float mDownX, mDownY;
    private boolean mMoved;

    public LineChart(Context context) { this(context, null); }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private float dp(float v) { return v * mDensity; }

    public void setData(LineData data) {
        mData = data;
        mHighlight = null;
        notifyDataSetChanged();
        invalidate();
    }

    /** Recomputes the data's y range; call after the data changed. */
    public void notifyDataSetChanged() {
        boolean first = true;
        if (hasEntries()) {
            for (int d = 0; d < mData.getDataSetCount(); d++) {
                ILineDataSet set = mData.getDataSetByIndex(d);
                for (int i = 0; i < set.getEntryCount(); i++) {
                    float v = set.getEntryForIndex(i).getVal();
                    if (first || v < mDataMin) mDataMin = v;
                    if (first || v > mDataMax) mDataMax = v;
                    first = false;
                }
            }
        }
        if (first) mDataMin = mDataMax = 0f;
    }

    private boolean hasEntries() {
        if (mData == null || mData.getXValCount() == 0) return false;
        for (int d = 0; d < mData.getDataSetCount(); d++) {
            if (mData.getDataSetByIndex(d).getEntryCount() > 0) return true;
        }
        return false;
    }

    public LineData getData() { return mData; }
    public MarkerView getMarkerView() { return mMarkerView; }
    public XAxis getXAxis() { return mXAxis; }
    public YAxis getAxisLeft() { return mAxisLeft; }
    public YAxis getAxisRight() { return mAxisRight; }
    public Legend getLegend() { return mLegend; }
    public void setMarkerView(MarkerView v) { mMarkerView = v; }
    public void setDescription(String desc) { mDescription = desc == null ? "" : desc; }
    public void setNoDataTextDescription(String text) { mNoDataTextDescription = text; }
    public void setTouchEnabled(boolean enabled) { mTouchEnabled = enabled; }
    public void setDragEnabled(boolean enabled) { mDragEnabled = enabled; }

    /** Recorded only: this stand-in does not zoom. */
    public void setScaleEnabled(boolean enabled) { mScaleEnabled = enabled; }

    /** Recorded only: this stand-in does not zoom. */
    public void setPinchZoom(boolean enabled) { mPinchZoom = enabled; }

    public void setHardwareAccelerationEnabled(boolean enabled) { setLayerType(enabled ? LAYER_TYPE_HARDWARE : LAYER_TYPE_SOFTWARE, null); }

    // ---- drawing ----

    private void setText(int color, float sizeDp, Paint.Align align) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(color);
        mPaint.setTextSize(dp(sizeDp));
        mPaint.setTextAlign(align);
    }

    private void setLine(int color, float widthPx) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(color);
        mPaint.setStrokeWidth(widthPx);
    }

    private String[] yLabels(YAxis axis, float[] values) {
        String[] labels = new String[values.length];
        for (int i = 0; i < values.length; i++) labels[i] = axis.getFormattedLabel(values[i]);
        return labels;
    }

    private float maxWidth(String[] labels, float sizeDp) {
        mPaint.setTextSize(dp(sizeDp));
        float w = 0;
        for (String s : labels) w = Math.max(w, mPaint.measureText(s));
        return w;
    }

    /** Works out the y range and the content area for the current size. */
    private void layoutChart(String[][] labelsOut, float[] valuesOut) {
        float space = (mDataMax - mDataMin) * 0.1f;
        mMin = mAxisLeft.isAxisMinCustom() ? mAxisLeft.getAxisMinValue() : mDataMin - space;
        mMax = mAxisLeft.isAxisMaxCustom() ? mAxisLeft.getAxisMaxValue() : mDataMax + space;
        if (mMax <= mMin) {
            mMax = mMin + 1f;
            mMin -= 1f;
        }
        int n = valuesOut.length;
        for (int i = 0; i < n; i++) valuesOut[i] = mMin + (mMax - mMin) * i / (n - 1);
        labelsOut[0] = yLabels(mAxisLeft, valuesOut);
        labelsOut[1] = yLabels(mAxisRight, valuesOut);

        float pad = dp(10);
        float left = pad, right = pad, top = pad, bottom = pad;
        if (mAxisLeft.isEnabled()) left += maxWidth(labelsOut[0], mAxisLeft.getTextSize()) + dp(5);
        if (mAxisRight.isEnabled()) right += maxWidth(labelsOut[1], mAxisRight.getTextSize()) + dp(5);
        if (mXAxis.isEnabled()) {
            float h = dp(mXAxis.getTextSize()) * 1.2f + dp(4);
            if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) bottom += h;
            else top += h;
        }
        if (mLegend.isEnabled()) {
            float h = dp(mLegend.getTextSize()) * 1.2f + dp(6);
            Legend.LegendPosition p = mLegend.getPosition();
            if (p == Legend.LegendPosition.ABOVE_CHART_LEFT || p == Legend.LegendPosition.ABOVE_CHART_RIGHT) top += h;
            else bottom += h;
        }
        mViewPortHandler.setContentRect(left, top, getWidth() - right, getHeight() - bottom);
    }

    private float xPx(float xIndex) {
        RectF c = mViewPortHandler.getContentRect();
        int count = mData.getXValCount();
        if (count <= 1) return c.centerX();
        return c.left + xIndex * c.width() / (count - 1);
    }

    private float yPx(float val) {
        RectF c = mViewPortHandler.getContentRect();
        return c.bottom - (val - mMin) / (mMax - mMin) * c.height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasEntries()) {
            drawNoData(canvas);
            return;
        }
        String[][] labels = new String[2][];
        float[] values = new float[Math.max(2, mAxisLeft.getLabelCount())];
        layoutChart(labels, values);
        RectF c = mViewPortHandler.getContentRect();

        drawYAxis(canvas, mAxisLeft, labels[0], values, c.left, Paint.Align.RIGHT, c.left - dp(5));
        drawYAxis(canvas, mAxisRight, labels[1], values, c.right, Paint.Align.LEFT, c.right + dp(5));
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawZeroLineEnabled() && mMin <= 0 && mMax >= 0) {
            setLine(mAxisLeft.getZeroLineColor(), dp(1));
            canvas.drawLine(c.left, yPx(0), c.right, yPx(0), mPaint);
        }
        drawXAxis(canvas, c);

        int saved = canvas.save();
        canvas.clipRect(c.left - dp(5), c.top - dp(5), c.right + dp(5), c.bottom + dp(5));
        for (int d = 0; d < mData.getDataSetCount(); d++) drawDataSet(canvas, mData.getDataSetByIndex(d), c);
        canvas.restoreToCount(saved);

        drawLegend(canvas);
        if (mDescription.length() > 0) {
            setText(Color.BLACK, 9f, Paint.Align.RIGHT);
            canvas.drawText(mDescription, getWidth() - dp(10), getHeight() - dp(10), mPaint);
        }
        drawHighlight(canvas, c);
    }

    private void drawNoData(Canvas canvas) {
        setText(Color.rgb(247, 189, 51), 12f, Paint.Align.CENTER);
        float y = getHeight() / 2f;
        canvas.drawText(mNoDataText, getWidth() / 2f, y, mPaint);
        if (mNoDataTextDescription != null && mNoDataTextDescription.length() > 0) {
            canvas.drawText(mNoDataTextDescription, getWidth() / 2f, y + dp(18), mPaint);
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, String[] labels, float[] values, float lineX,
                           Paint.Align align, float textX) {
        if (!axis.isEnabled()) return;
        RectF c = mViewPortHandler.getContentRect();
        if (axis.isDrawGridLinesEnabled()) {
            setLine(axis.getGridColor(), dp(1));
            for (float v : values) canvas.drawLine(c.left, yPx(v), c.right, yPx(v), mPaint);
        }
        if (axis.isDrawAxisLineEnabled()) {
            setLine(axis.getAxisLineColor(), dp(1));
            canvas.drawLine(lineX, c.top, lineX, c.bottom, mPaint);
        }
        setText(axis.getTextColor(), axis.getTextSize(), align);
        float shift = mPaint.getTextSize() / 3f;
        for (int i = 0; i < values.length; i++) canvas.drawText(labels[i], textX, yPx(values[i]) + shift, mPaint);
    }

    private void drawXAxis(Canvas canvas, RectF c) {
        if (!mXAxis.isEnabled()) return;
        boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float lineY = bottom ? c.bottom : c.top;
        if (mXAxis.isDrawAxisLineEnabled()) {
            setLine(mXAxis.getAxisLineColor(), dp(1));
            canvas.drawLine(c.left, lineY, c.right, lineY, mPaint);
        }
        // Every step-th label is shown so that the labels don't overlap.
        int count = mData.getXValCount();
        float widest = 0;
        mPaint.setTextSize(dp(mXAxis.getTextSize()));
        for (String s : mData.getXVals()) widest = Math.max(widest, mPaint.measureText(s == null ? "" : s));
        float perLabel = count <= 1 ? c.width() : c.width() / (count - 1);
        int step = Math.max(1, (int) Math.ceil((widest + dp(8)) / perLabel));
        float textY = bottom ? c.bottom + dp(4) + mPaint.getTextSize() : c.top - dp(4);
        for (int i = 0; i < count; i += step) {
            float x = xPx(i);
            if (mXAxis.isDrawGridLinesEnabled()) {
                setLine(mXAxis.getGridColor(), dp(1));
                canvas.drawLine(x, c.top, x, c.bottom, mPaint);
            }
            String s = mData.getXVals().get(i);
            if (s == null) continue;
            setText(mXAxis.getTextColor(), mXAxis.getTextSize(), Paint.Align.CENTER);
            float half = mPaint.measureText(s) / 2f;
            x = Math.max(half, Math.min(getWidth() - half, x));
            canvas.drawText(s, x, textY, mPaint);
        }
    }

    private void drawDataSet(Canvas canvas, ILineDataSet set, RectF c) {
        int n = set.getEntryCount();
        if (n == 0) return;
        mPath.reset();
        float prevX = 0, prevY = 0;
        for (int i = 0; i < n; i++) {
            Entry e = set.getEntryForIndex(i);
            float x = xPx(e.getXIndex()), y = yPx(e.getVal());
            if (i == 0) mPath.moveTo(x, y);
            else if (set.isDrawCubicEnabled()) {
                // Both control points sit halfway along x at the end points' heights, whatever
                // cubic intensity the data set holds; the library's curve follows that intensity.
                float mid = (x - prevX) / 2f;
                mPath.cubicTo(prevX + mid, prevY, x - mid, y, x, y);
            } else mPath.lineTo(x, y);
            prevX = x;
            prevY = y;
        }
        if (set.isDrawFilledEnabled() && n > 1) {
            Path fill = new Path(mPath);
            // The fill always runs down to the bottom of the content area; in the library, the
            // data set's fill formatter chooses the line the fill reaches.
            fill.lineTo(prevX, c.bottom);
            fill.lineTo(xPx(set.getEntryForIndex(0).getXIndex()), c.bottom);
            fill.close();
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getFillColor());
            mPaint.setAlpha(set.getFillAlpha());
            canvas.drawPath(fill, mPaint);
        }
        setLine(set.getColor(), dp(set.getLineWidth()));
        canvas.drawPath(mPath, mPaint);
        for (int i = 0; i < n; i++) {
            Entry e = set.getEntryForIndex(i);
            float x = xPx(e.getXIndex()), y = yPx(e.getVal());
            if (set.isDrawCirclesEnabled()) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, dp(set.getCircleRadius()), mPaint);
                if (set.isDrawCircleHoleEnabled()) {
                    mPaint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, dp(set.getCircleRadius()) / 2f, mPaint);
                }
            }
            if (set.isDrawValuesEnabled()) {
                setText(set.getColor(), 9f, Paint.Align.CENTER);
                canvas.drawText(mValueFormatter.getFormattedValue(e.getVal(), e, 0, mViewPortHandler),
                        x, y - dp(set.getCircleRadius() + 3), mPaint);
            }
        }
    }

    private void drawLegend(Canvas canvas) {
        if (!mLegend.isEnabled()) return;
        setText(mLegend.getTextColor(), mLegend.getTextSize(), Paint.Align.LEFT);
        float form = dp(8), gap = dp(4), between = dp(10);
        int count = mData.getDataSetCount();
        float total = 0;
        for (int d = 0; d < count; d++) {
            String label = mData.getDataSetByIndex(d).getLabel();
            total += form + gap + mPaint.measureText(label == null ? "" : label) + (d > 0 ? between : 0);
        }
        Legend.LegendPosition p = mLegend.getPosition();
        boolean above = p == Legend.LegendPosition.ABOVE_CHART_LEFT || p == Legend.LegendPosition.ABOVE_CHART_RIGHT;
        boolean right = p == Legend.LegendPosition.ABOVE_CHART_RIGHT || p == Legend.LegendPosition.BELOW_CHART_RIGHT;
        float textH = mPaint.getTextSize();
        float baseline = above ? dp(5) + textH : getHeight() - dp(5) - mPaint.descent();
        float x = right ? getWidth() - dp(5) - total : dp(5);
        for (int d = 0; d < count; d++) {
            ILineDataSet set = mData.getDataSetByIndex(d);
            String label = set.getLabel() == null ? "" : set.getLabel();
            mPaint.setColor(set.getColor());
            float formTop = baseline - textH / 2f - form / 2f + mPaint.descent() / 2f;
            canvas.drawRect(x, formTop, x + form, formTop + form, mPaint);
            x += form + gap;
            mPaint.setColor(mLegend.getTextColor());
            canvas.drawText(label, x, baseline, mPaint);
            x += mPaint.measureText(label) + between;
        }
    }

    private void drawHighlight(Canvas canvas, RectF c) {
        if (mHighlight == null || mHighlight.getDataSetIndex() >= mData.getDataSetCount()) return;
        Entry e = mData.getDataSetByIndex(mHighlight.getDataSetIndex()).getEntryForXIndex(mHighlight.getXIndex());
        if (e == null) return;
        float x = xPx(e.getXIndex()), y = yPx(e.getVal());
        setLine(HIGHLIGHT_COLOR, dp(1));
        canvas.drawLine(x, c.top, x, c.bottom, mPaint);
        if (mMarkerView == null) return;
        mMarkerView.refreshContent(e, mHighlight);
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mMarkerView.measure(unspecified, unspecified);
        mMarkerView.layout(0, 0, mMarkerView.getMeasuredWidth(), mMarkerView.getMeasuredHeight());
        mMarkerView.draw(canvas, x, y);
    }

    // ---- touch ----

    /** The entry nearest to the touch: closest x index, then the data set closest in y. */
    private Highlight findHighlight(float touchX, float touchY) {
        if (!hasEntries()) return null;
        layoutChart(new String[2][], new float[Math.max(2, mAxisLeft.getLabelCount())]);
        RectF c = mViewPortHandler.getContentRect();
        int count = mData.getXValCount();
        int index = count <= 1 ? 0 : Math.round((touchX - c.left) / c.width() * (count - 1));
        index = Math.max(0, Math.min(count - 1, index));
        Highlight best = null;
        float bestDist = Float.MAX_VALUE;
        for (int d = 0; d < mData.getDataSetCount(); d++) {
            Entry e = mData.getDataSetByIndex(d).getEntryForXIndex(index);
            if (e == null) continue;
            float dist = Math.abs(yPx(e.getVal()) - touchY);
            if (dist < bestDist) {
                bestDist = dist;
                best = new Highlight(index, d);
            }
        }
        return best;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || !hasEntries()) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mMoved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.hypot(event.getX() - mDownX, event.getY() - mDownY) > mTouchSlop) mMoved = true;
                if (mMoved && mDragEnabled) {
                    mHighlight = findHighlight(event.getX(), event.getY());
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!mMoved) {
                    // A tap on the value already highlighted clears it.
                    Highlight h = findHighlight(event.getX(), event.getY());
                    mHighlight = h != null && h.equalTo(mHighlight) ? null : h;
                    invalidate();
                    performClick();
                }
                break;
        }
        return true;
    }

    @Override public boolean performClick() { return super.performClick(); }
}
