/*
 * Tests the rules behind the price screens at a lower level. They cover how HomeDataFactory sorts
 * parsed home data into the spot, contract and other tabs, the colours of the change cells, how
 * LineChartFragment reads a chart response, and which row a chart shortcut falls back to. describe
 * turns a formatted tab into one line per row, so a single string comparison checks a whole tab.
 * The chart test serves its own bodies from a local HTTP server, then ends with an unknown item on
 * the shared TestServer.
 */
package com.VelteVia.DRAMeXchar.prices;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.VelteVia.DRAMeXchar.R;
import com.VelteVia.DRAMeXchar.TestServer;
import com.VelteVia.DRAMeXchar.Ui;
import com.VelteVia.DRAMeXchar.activity.MainActivity;
import com.VelteVia.DRAMeXchar.activity.PriceChartActivity;
import com.VelteVia.DRAMeXchar.db.HomeDataFactory;
import com.VelteVia.DRAMeXchar.entity.HomeEntity;
import com.VelteVia.DRAMeXchar.entity.HomeItemEntity;
import com.VelteVia.DRAMeXchar.fragment.LineChartFragment;
import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;

import static com.VelteVia.DRAMeXchar.prices.Prices.row;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class PriceRulesTest {

    /**
     * Calls TestServer.get() once before the tests, since the colour and shortcut tests load from
     * it.
     */
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    static String describe(ArrayList<HomeItemEntity> set) {
        StringBuilder sb = new StringBuilder();
        for (HomeItemEntity i : set)
            sb.append(i.isLayout_item_head() ? "# " + i.getLayout_item_aliasName() + " " + i.getLayout_item_timestamp()
                    : i.getLayout_item_type() + " " + i.getLayout_item_describe() + " " + i.getLayout_item_chart_btn()).append('\n');
        return sb.toString();
    }

    @Test
    public void homeDataGoesToItsTabWithTrailerRows() {
        // Gson's fromJson accepts the unquoted names and the single quotes. The list mixes an
        // other-tab section, an unknown name, an empty contract section, and one spot section.
        String json = "[{name:'SSD',items:[{brand:'WD',Change:'0.5',slotTime:'2024/06/28 18:00'}]},"
                + "{name:'Unknown',items:[{show_name:'x'}]},{name:'DramContract',items:[]},"
                + "{name:'eMMCSpot',items:[{show_itemid:'401',show_name:'eMMC 8GB',show_day:'2024/06/28',show_EarlyTime:'18:10'}]},"
                + "{name:'CNDram',items:[{show_listid:'1001',Name:'DDR3',show_crdate:'2024/06/28',show_duration:'2'}]}]";
        ArrayList<HomeEntity> home = new Gson().fromJson(json, new TypeToken<ArrayList<HomeEntity>>() {}.getType());
        // Empties the three cached sets so that the format calls start from nothing.
        HomeDataFactory.setSpotSet(new ArrayList<>());
        HomeDataFactory.setContractSet(new ArrayList<>());
        HomeDataFactory.setOtherSet(new ArrayList<>());

        // Only eMMCSpot reaches the spot tab: its head takes the item's day and early time, and
        // its row has type 9 and chart id 401. The unknown section is dropped.
        assertEquals("# eMMC 现货价格 ($美元) 2024/06/28 18:10\n9 eMMC 8GB 401\n", describe(HomeDataFactory.formatSpotData(true, home)));
        // The empty DramContract section adds no head, yet the contract tab still gets the
        // members-only trailer, which has a null timestamp.
        assertEquals("# 当期国际 NAND Flash Wafer 合约价格 null\n", describe(HomeDataFactory.formatContractData(true, home)));
        // The CNDram row's chart id is its list id 1001, its head time is 15:00, and the SSD row
        // has no chart id.
        assertEquals("# SSD 国际终端市场 ($美元) 2024/06/28 18:00\n6 WD null\n"
                        + "# 国内内存条现货大盘价格 (CN¥人民币) 2024/06/28 15:00\n7 DDR3 1001\n# 当期国际 Mobile DRAM 合约价格 null\n",
                describe(HomeDataFactory.formatOtherData(true, home)));
    }

    @Test
    public void homeDataWithoutSpotSectionsKeepsOneCopyOfTheOthers() {
        String json = "[{name:'PCC',items:[{show_name:'PCC 512GB',show_hi:'40',show_lo:'36',show_avg:'38',show_day:'2024-06-28'}]},"
                + "{name:'SSD',items:[{brand:'WD',Change:'0.5',slotTime:'2024/06/28 18:00'}]}]";
        ArrayList<HomeEntity> home = new Gson().fromJson(json, new TypeToken<ArrayList<HomeEntity>>() {}.getType());
        HomeDataFactory.setSpotSet(new ArrayList<>());
        HomeDataFactory.setContractSet(new ArrayList<>());
        HomeDataFactory.setOtherSet(new ArrayList<>());
        // Runs twice because a retry formats the same data again, and the second pass must not add
        // a second copy of the contract or other rows.
        for (int i = 0; i < 2; i++) {       // the spot list asked for again, e.g. by its retry text
            // With no spot sections the spot tab is empty, without even a trailer.
            assertEquals("", describe(HomeDataFactory.formatSpotData(true, home)));
            assertEquals("# PC-Client OEM SSD 2024-06-28\n1 PCC 512GB null\n# 当期国际 NAND Flash Wafer 合约价格 null\n",
                    describe(HomeDataFactory.formatContractData(true, home)));
            assertEquals("# SSD 国际终端市场 ($美元) 2024/06/28 18:00\n6 WD null\n# 当期国际 Mobile DRAM 合约价格 null\n",
                    describe(HomeDataFactory.formatOtherData(true, home)));
        }
    }

    /** Checks the colours of column tv in the row that describes name. */
    static void assertColour(ListView list, String name, int tv, int text, int background) {
        // Builds each row fresh and matches it on its describe text; rows without that view are
        // skipped, so fail is reached only when no row matches.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = row(list, i);
            TextView describe = row.findViewById(R.id.home_item_describe), cell = row.findViewById(tv);
            if (describe == null || !name.equals(describe.getText().toString())) continue;
            assertEquals(name, text, cell.getCurrentTextColor());
            // The cell's background must be a ColorDrawable; the plain case expects colour 0.
            assertEquals(name, background, ((ColorDrawable) cell.getBackground()).getColor());
            return;
        }
        fail(name);
    }

    @Test
    public void changeCellsAreRedWhenUpGreenWhenDownPlainAtZero() {
        // These are the ARGB values the cells must use.
        int red = 0xFFE10000, green = 0xFF39B54A, white = 0xFFFFFFFF, plain = 0xFF1F2B63;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView spot = HomePricesTest.tab(main, 0);
        // SLC 1Gb, whose change is -0.18% per the home tab's texts, shows white text on green, one
        // of the green falling cases next to a red one and a plain zero.
        assertColour(spot, "SLC 1Gb 128Mx8", R.id.fhis_tv4, white, green);
        assertColour(spot, "SLC 2Gb 256Mx8", R.id.fhis_tv4, white, red);
        assertColour(spot, "TLC 256Gb 32Gx8", R.id.fhis_tv4, plain, 0);
        assertColour(spot, "eMMC 5.1 64GB", R.id.fhis_tv4, white, green);
        ListView contract = HomePricesTest.tab(main, 1);
        assertColour(contract, "QLC 1Tb 128Gx8", R.id.fhis_tv4, plain, 0);
        // One row can mix colours, because each change column is coloured by its own value.
        assertColour(contract, "QLC 1Tb 128Gx8", R.id.fhis_tv5, white, red);
        ListView other = HomePricesTest.tab(main, 2);
        assertColour(other, "DDR3 4Gb 512Mx8 1600", R.id.fhis_tv4, white, green);
        assertColour(other, "WD", R.id.fhis_tv6, plain, 0);
        assertColour(other, "Kingston", R.id.fhis_tv6, white, red);
    }

    /** A chart page loading from url; returns its chart once the load has ended. */
    static LineChart chart(String url) {
        // Hosts the fragment in a bare FragmentActivity, and commitNow adds it at once so getView
        // is ready for the wait below.
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LineChartFragment f = new LineChartFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        f.setArguments(args);
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        // The load has ended either when the progress overlay is gone or when the retry text is
        // showing.
        Ui.idleUntil(() -> f.getView().findViewById(R.id.vlc_progress_bar_root).getVisibility() == View.GONE
                || f.getView().findViewById(R.id.vlc_click_text).isShown());
        return f.getView().findViewById(R.id.line_chart);
    }

    @Test
    public void chartDataFindsDatesByTheSlashPadsTheAxisAndStopsAtANonNumber() throws Exception {
        // body is an array so that the handler sends whichever response the test set last.
        String[] body = new String[1];
        // Port 0 lets the system pick a free loopback port, which is read back into the url below.
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", ex -> {
            byte[] b = body[0].getBytes(UTF_8);
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        http.start();
        String url = "http://127.0.0.1:" + http.getAddress().getPort() + "/chart?item=x";
        try {
            // The array holding slash dates becomes the x axis even though it comes second, and
            // the other two become data sets. With a top value of 6, the left axis must run from 0
            // to 7.
            body[0] = "{\"data\":[[1,3,2],[\"2024/06/26\",\"2024/06/27\",\"2024/06/28\"],[2,6,4]]}";
            LineChart chart = chart(url);
            assertEquals(Arrays.asList("2024/06/26", "2024/06/27", "2024/06/28"), chart.getData().getXVals());
            assertEquals(2, chart.getData().getDataSetCount());
            assertEquals(6f, chart.getData().getDataSetByIndex(1).getEntryForIndex(1).getVal(), 0);
            assertEquals(7f, chart.getAxisLeft().getAxisMaxValue(), 1e-6);
            assertEquals(0f, chart.getAxisLeft().getAxisMinValue(), 1e-6);

            // Reading stops at the "-" in the third array, so only [1,2] becomes a data set and
            // the axis keeps its default maximum.
            body[0] = "{\"data\":[[\"2024/06/27\",\"2024/06/28\"],[1,2],[3,\"-\"],[4,5]]}";
            chart = chart(url);
            assertEquals(1, chart.getData().getDataSetCount());
            assertFalse(chart.getAxisLeft().isAxisMaxCustom());
        } finally {
            // Stops the local server at once, even when an assertion fails.
            http.stop(0);
        }
        // an item the server has no chart for: its message, then the retry text
        View page = (View) chart(TestServer.get().url() + "/mobile_spotprice.php?item=flash&listid=999&lastn=10").getParent().getParent();
        assertEquals("查无此品项的线图资料", ShadowToast.getTextOfLatestToast());
        assertTrue(page.findViewById(R.id.vlc_click_text).isShown());
    }

    @Test
    public void shortcutFallsBackToTheFirstRowWhenNoIdMatches() {
        // Item id 999 matches no WaferSpot row, so the chart opens on the first row.
        PriceChartActivity a = PriceListTest.open(PriceChartActivity.class, ChartShortcutTest.homeRow("WaferSpot", "999", null));
        assertEquals("256Gb TLC", ChartShortcutTest.chartTitle(a));
        // A null id falls back to the first row in the same way.
        a = PriceListTest.open(PriceChartActivity.class, ChartShortcutTest.homeRow("DramContract", null, null));
        assertEquals("PC DDR4 8GB SO-DIMM", ChartShortcutTest.chartTitle(a));
    }
}
