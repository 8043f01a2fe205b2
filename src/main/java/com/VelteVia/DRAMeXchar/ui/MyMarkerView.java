/*
 * Draws the popup that MPAndroidChart shows over a highlighted entry: a background picked by
 * series index, the value and, for non-candle entries, a time. The constructor inflates
 * layoutResource, which must contain vcmv_root, vcmv_tvContent and vcmv_tvDate. The chart calls
 * refreshContent before drawing, and the offsets place the marker's bottom centre on the touched
 * point.
 */
package com.VelteVia.DRAMeXchar.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.VelteVia.DRAMeXchar.R;
import com.VelteVia.DRAMeXchar.entity.LineChartDataEntity;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

@SuppressLint("ViewConstructor")
public class MyMarkerView extends MarkerView
{
    private TextView vcmv_tvContent;
    private TextView vcmv_tvDate;
    private View layout;

    public MyMarkerView(Context context, int layoutResource)
    {
        super(context, layoutResource);
        layout = findViewById(R.id.vcmv_root);
        vcmv_tvContent = findViewById(R.id.vcmv_tvContent);
        vcmv_tvDate = findViewById(R.id.vcmv_tvDate);
    }

    @Override
    public int getXOffset(float xpos)
    {
        // Shifts the marker left by half its width (integer division), so a 120 px marker gets -60
        // and sits centred over the point.
        return -(getWidth() / 2);
    }

    @Override
    public int getYOffset(float ypos)
    {
        // Shifts up by the full height so the marker sits above the point instead of covering it.
        return -getHeight();
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight)
    {
        // Every entry given to this chart must carry a LineChartDataEntity as its data, or the
        // cast fails.
        LineChartDataEntity entity = (LineChartDataEntity) e.getData();
        int index = entity.getIndex();
        // Index 0 selects marker1, 1 selects marker2, and any other index, negatives included,
        // falls to marker3.
        layout.setBackgroundResource(index == 0 ? R.drawable.marker1 : (index == 1 ? R.drawable.marker2 : R.drawable.marker3));

        if (e instanceof CandleEntry)
        {
            CandleEntry ce = (CandleEntry) e;
            // Candle entries show their high; the date view keeps whatever text it last had.
            vcmv_tvContent.setText("" + ce.getHigh());
        }
        else
        {
            vcmv_tvContent.setText("" + e.getVal());
            vcmv_tvDate.setText(entity.getTime());
        }
    }
}
