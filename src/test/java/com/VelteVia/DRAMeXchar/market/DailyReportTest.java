/*
 * Tests the daily report page of the market tab. It checks each market's date and two summaries,
 * the font size chosen in settings, the retry text after failed, unreadable or empty loads, and
 * the fallback when a report entry can't be split. openMarket builds the main activity and taps
 * the market tab. awaitLoad polls until the overlay is hidden or its spinner has gone. Every test
 * that changes the server's answers restores them in finally, because one server serves the whole
 * JVM.
 */
package com.VelteVia.DRAMeXchar.market;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.VelteVia.DRAMeXchar.DRAMeXchangeApplication;
import com.VelteVia.DRAMeXchar.R;
import com.VelteVia.DRAMeXchar.TestServer;
import com.VelteVia.DRAMeXchar.Ui;
import com.VelteVia.DRAMeXchar.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DailyReportTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    /** MainActivity on its 市场 tab, whose first page is the daily report. */
    static MainActivity openMarket() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.am_tab_bar)).getChildAt(3).performClick();
        return main;
    }

    static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    static void awaitLoad(MainActivity main) {
        // Loaded: the overlay is gone; failed: it stays with the spinner swapped for the retry text.
        Ui.idleUntil(() -> {
            View overlay = main.findViewById(R.id.fmde_progress_bar_root);
            // The overlay is null until the report fragment is inflated, so it is checked before
            // its visibility.
            return overlay != null && (overlay.getVisibility() == View.GONE
                    || main.findViewById(R.id.fmde_progress).getVisibility() == View.GONE);
        });
    }

    @Test
    public void showsLatestReportOfThreeMarketsInChosenFontSize() {
        DRAMeXchangeApplication app = (DRAMeXchangeApplication) RuntimeEnvironment.getApplication();
        // The small font setting is expected to give the size of font_size_px_20.
        app.saveFontSize("小", app);
        MainActivity main = openMarket();
        awaitLoad(main);

        assertEquals(View.GONE, main.findViewById(R.id.fmde_progress_bar_root).getVisibility());
        assertEquals("2024/06/28", text(main, R.id.fde_time));
        assertEquals("2024/06/28", text(main, R.id.fde_time2));
        assertEquals("2024/06/28", text(main, R.id.fde_time3));
        assertEquals("DRAM：DDR5 16Gb现货价续涨0.27%，DDR4 8Gb现货价下跌0.31%，市场观望气氛浓厚。", text(main, R.id.fmde_conspectus1));
        assertEquals("NAND Flash：TLC 512Gb晶圆现货价上涨0.29%，QLC晶圆价格小幅回落。", text(main, R.id.fmde_conspectus2));
        assertEquals("DRAM：模组厂采购保守，DDR4 16GB模组报价持平。", text(main, R.id.fmde_conspectus12));
        assertEquals("Flash：MicroSD 128GB报价上涨0.34%。", text(main, R.id.fmde_conspectus22));
        assertEquals("DRAM：DDR5颗粒询价增加，价格小涨。", text(main, R.id.fmde_conspectus13));
        assertEquals("Flash：eMMC 128GB报价上涨0.47%，U盘价格走弱。", text(main, R.id.fmde_conspectus23));

        // The expected size takes the resource value, runs it through an sp conversion with the
        // display metrics, and allows a 0.01 tolerance.
        float small = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                app.getResources().getDimension(R.dimen.font_size_px_20), app.getResources().getDisplayMetrics());
        // The first and last of the six summaries are checked to cover the whole page.
        assertEquals(small, ((TextView) main.findViewById(R.id.fmde_conspectus1)).getTextSize(), 0.01f);
        assertEquals(small, ((TextView) main.findViewById(R.id.fmde_conspectus23)).getTextSize(), 0.01f);
    }

    /** The report loaded with the server down, then with an error page: the retry text shows, and reloads. */
    @Test
    public void failedOrUnreadableLoadShowsRetryTextAndTapReloads() {
        // The first pass has the server refuse connections, the second has it answer with an error
        // page.
        for (boolean down : new boolean[]{true, false}) {
            // Declared outside the try so the retry tap after finally can still use the activity.
            MainActivity main;
            try {
                if (down) TestServer.get().setDown(true);
                else TestServer.get().setErrorPage(true);
                main = openMarket();
                awaitLoad(main);
                assertEquals(View.VISIBLE, main.findViewById(R.id.fmde_click_text).getVisibility());
            } finally {
                // Both flags are reset on either pass, so the retry tap loads from a working
                // server.
                TestServer.get().setDown(false);
                TestServer.get().setErrorPage(false);
            }
            main.findViewById(R.id.fmde_click_text).performClick();
            // A successful reload hides the overlay and shows the normal report date.
            Ui.idleUntil(() -> main.findViewById(R.id.fmde_progress_bar_root).getVisibility() == View.GONE);
            assertEquals("2024/06/28", text(main, R.id.fde_time));
        }
    }

    @Test
    public void reportSplitsEachMarketOnAtAndFallsBackToNone() {
        // The SZ entry lacks its Flash part: all six summaries fall back to 无, the date stays.
        TestServer.get().setExpress("[{\"PostDate\":\"2024/07/01\",\"Body\":["
                + "\"综合@@<b>A</b>@@B\",\"香港@@C@@D\",\"深圳@@E\"]}]");
        // finally passes null to restore the default report list for later tests.
        try {
            MainActivity main = openMarket();
            awaitLoad(main);
            // The date still shows even though every summary fell back.
            assertEquals("2024/07/01", text(main, R.id.fde_time3));
            // All six summaries fall back, including those of markets whose entries split fine.
            for (int id : new int[]{R.id.fmde_conspectus1, R.id.fmde_conspectus2, R.id.fmde_conspectus12,
                    R.id.fmde_conspectus22, R.id.fmde_conspectus13, R.id.fmde_conspectus23})
                assertEquals("无", text(main, id));
        } finally {
            TestServer.get().setExpress(null);
        }
    }

    @Test
    public void emptyReportListShowsRetryText() {
        // An empty JSON array yields no report and is treated like a failed load.
        TestServer.get().setExpress("[]");
        try {
            MainActivity main = openMarket();
            awaitLoad(main);
            assertEquals(View.VISIBLE, main.findViewById(R.id.fmde_click_text).getVisibility());
        } finally {
            TestServer.get().setExpress(null);
        }
    }
}
