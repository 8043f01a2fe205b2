/*
 * Opens PriceActivity for each price category as a logged-in member and checks its title, one
 * column heading, the first row, and what tapping that row does. Each category is a HomeItemEntity
 * built by category and sent in the intent by open, and list waits until the page's list has rows.
 * For three categories the tap only shows a toast saying there is no chart. For the others the
 * chart replaces the list, and back first returns to the list and then finishes the activity.
 */
package com.VelteVia.DRAMeXchar.prices;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.VelteVia.DRAMeXchar.R;
import com.VelteVia.DRAMeXchar.TestServer;
import com.VelteVia.DRAMeXchar.Ui;
import com.VelteVia.DRAMeXchar.activity.PriceActivity;
import com.VelteVia.DRAMeXchar.entity.HomeItemEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.VelteVia.DRAMeXchar.prices.Prices.app;
import static com.VelteVia.DRAMeXchar.prices.Prices.row;
import static com.VelteVia.DRAMeXchar.prices.Prices.texts;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class PriceListTest {

    /** Category, the columns it shows, its first row. */
    static final String[][] CATEGORIES = {
            {"FlashSpot", "盘高", "SLC 1Gb 128Mx8\n1.702\n1.602\n1.685\n1.619\n1.652\n-0.18%\n1.722\n1.578\n"},
            {"DramSpot", "盘高", "DDR5 16Gb (2Gx8) 4800/5600\n4.544\n4.280\n4.500\n4.324\n4.412\n0.27%\n4.599\n4.215\n"},
            {"eMMCSpot", "盘高", "eMMC 5.1 8GB\n1.906\n1.794\n1.887\n1.813\n1.850\n0.00%\n1.928\n1.768\n"},
            {"WaferSpot", "盘高", "256Gb TLC\n2.009\n1.891\n1.989\n1.911\n1.950\n0.52%\n2.033\n1.863\n"},
            {"MemCard", "盘高", "MicroSD 32GB Class10\n2.781\n2.619\n2.754\n2.646\n2.700\n0.00%\n2.814\n2.580\n"},
            {"CNDram", "周高", "DDR3 4Gb 512Mx8 1600\n8.600\n8.100\n8.350\n-0.24%\n8.686\n7.978\n"},
            {"eMMCContract", "均价", "eMMC 5.1 32GB\n3.600\n3.100\n3.350\n"},
            {"PCC", "均价", "DDR4 8GB UDIMM\n18.50\n16.00\n17.50\n"},
            {"FlashContract", "均涨跌", "MLC 64Gb 8Gx8\n2.550\n2.200\n2.400\n1.59%\n2.33%\n1.69%\n"},
            {"DramContract", "均涨跌", "PC DDR4 8GB SO-DIMM\n18.00\n16.00\n17.00\n2.86%\n3.23%\n3.03%\n"},
            {"SSD", "容量", "Samsung\n870 EVO\n500GB\n55.00\n49.00\n52.00\n-1.52%\n"},
    };

    /**
     * Calls TestServer.get() once before the tests so that every page loads from the same
     * instance.
     */
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    static <T extends Activity> T open(Class<T> cls, HomeItemEntity item) {
        // Uses the same extra key that the home tab puts on the intents for its rows.
        Intent i = new Intent(app(), cls).putExtra("HomeItemEntity", item);
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    static HomeItemEntity category(String name) {
        HomeItemEntity item = new HomeItemEntity();
        item.setLayout_item_name(name);
        // The page shows this alias as its title, which the title check in the test relies on.
        item.setLayout_item_aliasName(name + " 价格");
        return item;
    }

    static ListView list(Activity a) {
        ListView list = a.findViewById(R.id.fhp_list);
        // Idles until the page's data has loaded at least one row.
        Ui.idleUntil(() -> list.getAdapter().getCount() > 0);
        return list;
    }

    @Test
    public void everyCategoryListsItsRowsAndOpensTheirCharts() {
        // Stores a valid user with package 35 and the current login time, so that every page opens
        // as it does for a member.
        Prices.storeUser("demo12345", true, 35, System.currentTimeMillis());
        for (String[] c : CATEGORIES) {
            PriceActivity a = open(PriceActivity.class, category(c[0]));
            ListView list = list(a);
            assertEquals(c[0] + " 价格", ((TextView) a.findViewById(R.id.fhp_title)).getText().toString());
            assertTrue(c[0], texts(a.getWindow().getDecorView()).contains(c[1]));
            assertEquals(c[0], c[2], texts(row(list, 0)));

            // Waits out the tap throttle, because each loop's tap follows soon after the previous
            // one.
            HomePricesTest.pause();
            list.performItemClick(row(list, 0), 0, 0);
            Ui.idleFor(100);
            // These three categories have no chart: the tap only shows a toast, and the page stays
            // on the list.
            if (c[0].equals("eMMCContract") || c[0].equals("PCC") || c[0].equals("SSD")) {
                assertEquals("此线图目前暂无提供", ShadowToast.getTextOfLatestToast());
                continue;
            }
            TextView title = a.findViewById(R.id.flcp_title);
            // The chart title is the first line of the row, which is its name.
            assertEquals(c[0], c[2].substring(0, c[2].indexOf('\n')), title.getText().toString());
            // The chart replaces the list; the first back press returns to the list without
            // finishing, and the second finishes the activity.
            assertFalse(list.isShown());
            a.onBackPressed();
            Ui.idleFor(100);
            assertTrue(list.isShown());
            assertFalse(a.isFinishing());
            a.onBackPressed();
            assertTrue(a.isFinishing());
        }
    }
}
