/*
 * Checks the DXI chart and the DXI chart with moving averages in the market tab. The 183-day and
 * 366-day span tabs must each draw that many points on every line, with the expected line labels
 * and a date beside the chart. find returns the first fragment of a class from a list. checkCharts
 * taps a market radio button, finds the matching child of MarketFragment, then walks its span tabs
 * and reads the visible page's chart.
 */
package com.VelteVia.DRAMeXchar.market;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.VelteVia.DRAMeXchar.R;
import com.VelteVia.DRAMeXchar.TestServer;
import com.VelteVia.DRAMeXchar.Ui;
import com.VelteVia.DRAMeXchar.activity.MainActivity;
import com.VelteVia.DRAMeXchar.fragment.market.MarketDXIAndMAFragment;
import com.VelteVia.DRAMeXchar.fragment.market.MarketDXIFragment;
import com.VelteVia.DRAMeXchar.fragment.market.MarketFragment;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DxiChartTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments)
            if (type.isInstance(f)) return type.cast(f);
        // Failing here names the missing fragment class rather than failing later on a null.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Picks the market tab, then each span tab of its tab bar, and reads the shown chart. */
    static void checkCharts(MainActivity main, int radioId, Class<? extends Fragment> type, String... labels) {
        main.findViewById(radioId).performClick();
        // Half a second of looper time lets the fragment switch settle.
        Ui.idleFor(500);
        MarketFragment market = find(main.getSupportFragmentManager().getFragments(), MarketFragment.class);
        Fragment dxi = find(market.getChildFragmentManager().getFragments(), type);
        ViewGroup tabs = dxi.getView().findViewById(R.id.tab_text_bar);
        // Span tab i must draw days[i] points: tab 0 gives 183, tab 1 gives 366.
        int[] days = {183, 366};
        for (int i = 0; i < days.length; i++) {
            tabs.getChildAt(i).performClick();
            Ui.idleFor(500);
            // The chosen tab is disabled, which shows the click selected it.
            assertEquals(false, tabs.getChildAt(i).isEnabled());
            Fragment page = null;
            // The page whose user-visible hint is set is the one shown; nulls in the fragment list
            // are skipped.
            for (Fragment f : dxi.getChildFragmentManager().getFragments())
                if (f != null && f.getUserVisibleHint()) page = f;
            View root = page.getView();
            LineChart chart = root.findViewById(R.id.line_chart);
            // The chart data comes from the server asynchronously, so it is polled.
            Ui.idleUntil(() -> chart.getData() != null && chart.getData().getXValCount() > 0);
            LineData data = chart.getData();
            assertEquals(days[i], data.getXValCount());
            List<String> shown = new ArrayList<>();
            for (int d = 0; d < data.getDataSetCount(); d++) {
                shown.add(data.getDataSetByIndex(d).getLabel());
                // Every line must have one entry per x value.
                assertEquals(days[i], data.getDataSetByIndex(d).getEntryCount());
            }
            // The data sets must appear in the order of the given labels.
            assertEquals(Arrays.asList(labels), shown);
            assertEquals(View.VISIBLE, root.findViewById(R.id.vlc_date_root).getVisibility());
            assertEquals("2024/06/28", ((TextView) root.findViewById(R.id.vlc_date)).getText().toString());
        }
    }

    @Test
    public void dxiAndDxiWithMovingAveragesFor183And366Days() {
        // The market tab is opened the same way as in the daily report tests.
        MainActivity main = DailyReportTest.openMarket();
        checkCharts(main, R.id.fma_tab_radio_2, MarketDXIFragment.class, "DXI");
        checkCharts(main, R.id.fma_tab_radio_3, MarketDXIAndMAFragment.class, "DXI", "MA30", "MA60");
    }
}
