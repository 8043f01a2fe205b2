/*
 * Tests the per-row price chart pages: the title and row values, the five period tabs with their
 * line data and y-axis padding, the marker after a tap, and the retry after a failed load.
 * openChart opens a category's price list and clicks a row, optionally with the server down, then
 * returns the fragment in ap_frame_root. page polls the pager's child fragments for the chart
 * whose url ends in the period, until it has loaded or failed. tap sends a touch down and up at
 * one point.
 */
package com.VelteVia.DRAMeXchar.prices;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.VelteVia.DRAMeXchar.R;
import com.VelteVia.DRAMeXchar.TestServer;
import com.VelteVia.DRAMeXchar.Ui;
import com.VelteVia.DRAMeXchar.activity.PriceActivity;
import com.VelteVia.DRAMeXchar.fragment.LineChartFragment;
import com.VelteVia.DRAMeXchar.utils.VolleyUtil;
import com.android.volley.RequestQueue;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.VelteVia.DRAMeXchar.prices.Prices.row;
import static com.VelteVia.DRAMeXchar.prices.Prices.texts;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ChartTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    /** The chart of the pager page whose period is lastn, once its load has ended. */
    static View page(Fragment pager, String lastn) {
        View[] page = new View[1];
        Ui.idleUntil(() -> {
            // The url must end in "&lastn=" plus the period, so "10" doesn't match a page ending
            // in "&lastn=100"; a page counts as done when its overlay is gone (loaded) or its
            // retry text shows (failed).
            for (Fragment f : pager.getChildFragmentManager().getFragments())
                if (f instanceof LineChartFragment && f.getView() != null
                        && f.getArguments().getString("url").endsWith("&lastn=" + lastn))
                    page[0] = f.getView();
            return page[0] != null && (page[0].findViewById(R.id.vlc_progress_bar_root).getVisibility() == View.GONE
                    || page[0].findViewById(R.id.vlc_click_text).getVisibility() == View.VISIBLE);
        });
        return page[0];
    }

    /** Opens the chart pages of row i of a category list, the server down meanwhile if asked. */
    static Fragment openChart(String category, int i, boolean down) {
        PriceActivity a = PriceListTest.open(PriceActivity.class, PriceListTest.category(category));
        ListView list = PriceListTest.list(a);
        // The server state is set after the list has loaded, so only the chart load is affected;
        // callers reset it.
        TestServer.get().setDown(down);
        list.performItemClick(row(list, i), i, i);
        Ui.idleFor(100);
        return a.getSupportFragmentManager().findFragmentById(R.id.ap_frame_root);
    }

    static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Both events share downTime t, with the up 50 ms later, so the view sees one tap.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void fivePeriodsDrawTheRowHistoryAndTheMarkerShowsAPoint() {
        Fragment pager = openChart("DramSpot", 2, false);
        View root = pager.getView();
        assertEquals("DDR4 8Gb (1Gx8) 3200", ((TextView) root.findViewById(R.id.flcp_title)).getText().toString());
        // The row's three values, joined by newlines, must appear among the item root's texts.
        assertTrue(texts(root.findViewById(R.id.flcp_item_root)).contains("1.959\n1.845\n1.940"));
        ViewGroup tabs = root.findViewById(R.id.flcp_tabs);
        String[] lastn = {"10", "33", "99", "183", "366"};
        for (int p = 0; p < 5; p++) {
            // Each tab is labelled with its period and a day suffix.
            assertEquals(lastn[p] + "日", ((TextView) tabs.getChildAt(p)).getText().toString());
            tabs.getChildAt(p).performClick();
            LineChart chart = page(pager, lastn[p]).findViewById(R.id.line_chart);
            LineData data = chart.getData();
            assertEquals(Integer.parseInt(lastn[p]), data.getXValCount());
            // The last x label must be the latest report date.
            assertEquals("2024/06/28", data.getXVals().get(data.getXValCount() - 1));
            // The minimum and maximum are taken over all three lines together.
            float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
            String[] labels = {"High", "Low", "Avg."};
            assertEquals(3, data.getDataSetCount());
            for (int d = 0; d < 3; d++) {
                ILineDataSet set = data.getDataSetByIndex(d);
                assertEquals(labels[d], set.getLabel());
                assertEquals(data.getXValCount(), set.getEntryCount());
                for (int e = 0; e < set.getEntryCount(); e++) {
                    min = Math.min(min, set.getEntryForIndex(e).getVal());
                    max = Math.max(max, set.getEntryForIndex(e).getVal());
                }
            }
            // The axis is padded by a fifth of the range on each side; min 1.8 and max 2.0 give a
            // range of 0.2 and an axis from 1.76 to 2.04.
            assertEquals(max + (max - min) / 5, chart.getAxisLeft().getAxisMaxValue(), 1e-4);
            assertEquals(min - (max - min) / 5, chart.getAxisLeft().getAxisMinValue(), 1e-4);
        }

        tabs.getChildAt(0).performClick();
        LineChart chart = page(pager, "10").findViewById(R.id.line_chart);
        // A tap 12 px from the right edge and 5 px from the top is expected to highlight the last
        // point.
        tap(chart, chart.getWidth() - 12, 5);
        // Drawing into a bitmap makes the chart fill its marker view for the highlight.
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
        // The marker shows the last point's value and date.
        assertEquals("1.959\n2024/06/28\n", texts(chart.getMarkerView()));
    }

    @Test
    public void failedLoadShowsRetryTextAndATapRetries() {
        View page;
        Fragment pager;
        try {
            // The contract chart loads with the server down; its first period is "3".
            pager = openChart("FlashContract", 0, true);
            page = page(pager, "3");
        } finally {
            TestServer.get().setDown(false);
        }
        // The failed load raises the network-error toast.
        assertEquals("请检查网路连线后重试。", ShadowToast.getTextOfLatestToast());
        View retry = page.findViewById(R.id.vlc_click_text);
        assertTrue(retry.isShown());
        String url = null;
        // The url is taken from the fragment owning the failed page.
        for (Fragment f : pager.getChildFragmentManager().getFragments())
            if (f != null && f.getView() == page) url = f.getArguments().getString("url");
        List<String> asked = new ArrayList<>();
        // The listener records urls queued during the tap, and is removed in finally so it doesn't
        // catch later requests.
        RequestQueue.RequestEventListener queued = (request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) asked.add(request.getUrl());
        };
        VolleyUtil.getRequestQueue().addRequestEventListener(queued);
        try {
            retry.performClick();
        } finally {
            VolleyUtil.getRequestQueue().removeRequestEventListener(queued);
        }
        // the retry asks for the page's url with guid and from added once
        assertEquals(Collections.singletonList(url + "&guid=YOUR_DEFAULT_GUID&from=CN"), asked);
        // The retried load, now with the server up, draws three points.
        Ui.idleUntil(() -> ((LineChart) page.findViewById(R.id.line_chart)).getData().getXValCount() == 3);
        assertTrue(!retry.isShown());
        // Contract tabs use a different period suffix from the spot tabs' day suffix.
        assertEquals("3期", ((TextView) ((ViewGroup) pager.getView().findViewById(R.id.flcp_tabs)).getChildAt(0)).getText().toString());
    }
}
