/*
 * Checks that opening the price chart screen from a home row jumps straight to the chart of the
 * item that row names. Spot categories pick the item by item id, while contract and CNDram
 * categories pick it by list id. homeRow takes the category entity from the price list tests and
 * sets which item or list to show. chartTitle waits until the chart's title view exists and is
 * shown.
 */
package com.VelteVia.DRAMeXchar.prices;

import android.widget.TextView;

import com.VelteVia.DRAMeXchar.R;
import com.VelteVia.DRAMeXchar.TestServer;
import com.VelteVia.DRAMeXchar.Ui;
import com.VelteVia.DRAMeXchar.activity.PriceChartActivity;
import com.VelteVia.DRAMeXchar.entity.HomeItemEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ChartShortcutTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    /** The home row of a category with the given item id (spot) or list id (contracts, CNDram). */
    static HomeItemEntity homeRow(String category, String itemId, String listId) {
        HomeItemEntity row = PriceListTest.category(category);
        row.setShow_itemid(itemId);
        row.setShow_listid(listId);
        return row;
    }

    /** Opens the shortcut and returns the title of the chart it goes to. */
    static String chartTitle(PriceChartActivity a) {
        TextView[] title = new TextView[1];
        // The title view is absent until the chart fragment is added, so null is checked before
        // isShown.
        Ui.idleUntil(() -> (title[0] = a.findViewById(R.id.flcp_title)) != null && title[0].isShown());
        return title[0].getText().toString();
    }

    @Test
    public void homeChartButtonGoesStraightToTheMatchingRowChart() {
        PriceChartActivity a = PriceListTest.open(PriceChartActivity.class, homeRow("DramSpot", "203", null));
        assertEquals("DDR4 8Gb (1Gx8) 3200", chartTitle(a));
        // The close button finishes the chart screen.
        a.findViewById(R.id.flcp_close).performClick();
        assertTrue(a.isFinishing());

        // With no item id, the list id selects the row for contract and CNDram categories.
        a = PriceListTest.open(PriceChartActivity.class, homeRow("FlashContract", null, "803"));
        assertEquals("TLC 256Gb 32Gx8", chartTitle(a));
        a = PriceListTest.open(PriceChartActivity.class, homeRow("CNDram", null, "1003"));
        assertEquals("DDR4 16Gb 2Gx8 3200", chartTitle(a));
    }
}
