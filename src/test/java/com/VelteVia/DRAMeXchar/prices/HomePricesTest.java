/*
 * Robolectric tests of the home screen's three price tabs, driven through a real MainActivity that
 * loads its data from the shared TestServer. The static helpers carry out the steps the tests
 * repeat. The tab helper clicks a tab and idles until that tab's list has rows, and the click and
 * chartButton helpers wait out the tap throttle first. The user helper changes the logged-in user
 * while the activity is paused, so that resuming triggers a reload. The tests check row texts,
 * where a tap leads with and without login or membership, pull-to-refresh, the retry text after a
 * failed load, and rebinding a reused contract head view.
 */
package com.VelteVia.DRAMeXchar.prices;

import android.app.Dialog;
import android.content.Intent;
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
import com.VelteVia.DRAMeXchar.activity.LoginActivity;
import com.VelteVia.DRAMeXchar.activity.MainActivity;
import com.VelteVia.DRAMeXchar.activity.PriceActivity;
import com.VelteVia.DRAMeXchar.activity.PriceChartActivity;
import com.VelteVia.DRAMeXchar.adapter.HomeDramContractPriceAdapter;
import com.VelteVia.DRAMeXchar.db.HomeDataFactory;
import com.VelteVia.DRAMeXchar.entity.HomeItemEntity;
import com.VelteVia.DRAMeXchar.entity.HomeItemRootEntity;
import com.VelteVia.DRAMeXchar.fragment.home.HomeFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;

import static com.VelteVia.DRAMeXchar.prices.Prices.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomePricesTest {

    /**
     * Calls TestServer.get() once before any test in the class, and the tests then read and change
     * that same instance.
     */
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    /** Opens home tab i (0 spot, 1 contract, 2 other) and waits for its list. */
    static ListView tab(MainActivity main, int i) {
        ViewGroup tabs = main.findViewById(R.id.am_tab_bar);
        // The click is posted rather than performed, so it runs once Ui.idleUntil below lets the
        // main looper run.
        tabs.post(() -> tabs.getChildAt(i).performClick());
        // Maps the index to the HOME_PRICE_TYPE argument of the fragment that draws that tab, and
        // an index above 2 throws ArrayIndexOutOfBoundsException.
        String type = new String[]{"TYPE_SPOT", "TYPE_CONTRACT", "TYPE_OTHER"}[i];
        // This is a one-element array so that the lambda below can hand the found list back out.
        ListView[] list = new ListView[1];
        Ui.idleUntil(() -> {
            // Rescans the fragments on every poll, because the tab's fragment and its view may
            // only appear after the click has run.
            for (Fragment f : main.getSupportFragmentManager().getFragments())
                if (f instanceof HomeFragment && f.getView() != null && type.equals(f.getArguments().getString("HOME_PRICE_TYPE")))
                    list[0] = f.getView().findViewById(android.R.id.list);
            // The wait ends only when the list has at least one row, so callers always get a list
            // whose data has loaded.
            return list[0] != null && list[0].getAdapter().getCount() > 0;
        });
        return list[0];
    }

    /**
     * Asserts that the newest dialog is showing, then dismisses it so the next call sees a fresh
     * one, and returns its message text.
     */
    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.dismiss();
        return ((TextView) d.findViewById(R.id.message)).getText().toString();
    }

    /** Taps closer than 500 ms (wall clock) to the last one are dropped. */
    static void pause() {
        try {
            // The sleep is 510 ms, 10 ms past the 500 ms window, so the tap that follows is
            // counted; it uses real time because the throttle reads the wall clock.
            Thread.sleep(510);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    static void click(ListView list, int position) {
        pause();
        // Builds a fresh row view through the adapter and passes the position as both the position
        // and the id.
        list.performItemClick(row(list, position), position, position);
    }

    static void chartButton(ListView list) {
        pause();
        // Row 1 is the first item under the spot list's opening section head.
        row(list, 1).findViewById(R.id.fhis_chart_btn_spot).performClick();
    }

    static String started(MainActivity main) {
        // Pops the next started-activity intent, so each call consumes one; if nothing was
        // started, getComponent is called on null and throws.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    static void assertShows(String text, String... parts) {
        // Each expected part doubles as the failure message, so a failure names the text that was
        // missing.
        for (String s : parts) assertTrue(s, text.contains(s));
    }

    @Test
    public void tabsShowTheirSectionsAndRowTapAsksForLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A part with line breaks checks consecutive texts of one row, for example name, high,
        // low, average and change.
        assertShows(rows(tab(main, 0)), "国际 Flash 颗粒现货价格 ($美元)\n2024/06/28 18:10", "国际 DRAM 颗粒现货价格 ($美元)",
                "eMMC 现货价格 ($美元)", "Wafer 现货价格 ($美元)", "日高", "SLC 1Gb 128Mx8\n1.702\n1.602\n1.652\n-0.18%", "1Tb QLC");
        String contract = rows(tab(main, 1));
        assertShows(contract, "当期国际 eMMC 合约价格 ($美元)\n2024-06-28 18:00", "eMMC 5.1 32GB\n3.600\n3.100\n3.350",
                "PC-Client OEM SSD", "当期国际 FLASH 合约价格 ($美元)", "MLC 64Gb 8Gx8\n2.550\n2.200\n2.400\n1.59%\n2.33%",
                "当期国际 DRAM 合约价格 ($美元)");
        // endsWith makes sure the members-only trailer row comes last in the contract tab.
        assertTrue(contract.endsWith("当期国际 NAND Flash Wafer 合约价格\n限定会员观看，点击查看详情\n"));
        String other = rows(tab(main, 2));
        assertShows(other, "国际闪存卡现货价格 ($美元)", "国内内存条现货大盘价格 (CN¥人民币)\n2024/06/28 18:00",
                "DDR4 8Gb 1Gx8 3200\n14.20\n13.60\n13.90\n0.36%", "SSD 国际终端市场 ($美元)", "Samsung");
        assertTrue(other.endsWith("当期国际 Mobile DRAM 合约价格\n限定Mobile套餐会员观看，点击查看详情\n"));

        // With no user logged in, tapping an item row starts the login page instead of a price
        // page.
        click(tab(main, 0), 1);
        assertEquals(LoginActivity.class.getName(), started(main));
    }

    @Test
    public void scrolledHeadsShowOnlyTheirOwnColumns() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = tab(main, 1);
        int count = list.getAdapter().getCount();
        // With count 5, i runs -4, -2, 0, 2, 4, so the selection goes 0, 2, 4, 2, 0: it scrolls
        // down through the sections and back to the top, and each head gets pinned on the way.
        for (int i = 1 - count; i < count; i += 2) {    // down to the last row and back up
            list.setSelection(count - 1 - Math.abs(i));
            // Lets each scroll lay out before the next selection is made.
            Ui.idleFor(50);
        }
        // Back at the top, the pinned eMMC head shows only its own columns, with none left over
        // from a later section's head.
        assertEquals("当期国际 eMMC 合约价格 ($美元)\n2024-06-28 18:00\n(GMT+8)\n品名\n最高\n最低\n均价\n", texts(list.getChildAt(0)));
    }

    /** Logs in (null: out) as from the login page, the home paused meanwhile; waits for the reload. */
    static void user(ActivityController<MainActivity> c, String login) {
        ListView list = tab(c.get(), 0);
        // Keeps the current row-1 item so that the reload can be recognised by a new object.
        Object before = list.getAdapter().getItem(1);
        // Pausing first is what leaving for the login page does, and the resume afterwards is what
        // makes the home reload.
        c.pause();
        // Passing null clears the stored user, which is a logout.
        if (login == null) app().putUser(null);
        else Prices.login(c.get(), login, "Memory2024");
        c.resume();
        // The comparison is by identity: the reload must replace the item object at row 1, not
        // just keep the list filled.
        Ui.idleUntil(() -> list.getAdapter().getCount() > 0 && list.getAdapter().getItem(1) != before);
    }

    @Test
    public void loggedInRowsOpenPricesAndChartsNeedMembership() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        // Logged in, but until setPackage below without the package that the chart needs.
        user(c, "zhanglei");
        ListView spot = tab(main, 0);
        // Row 8 is an item in the DRAM spot section, as the DramSpot layout name asserted below
        // shows.
        click(spot, 8);
        Intent price = shadowOf(main).getNextStartedActivity();
        assertEquals(PriceActivity.class.getName(), price.getComponent().getClassName());
        assertEquals("DramSpot", ((HomeItemEntity) price.getSerializableExtra("HomeItemEntity")).getLayout_item_name());
        chartButton(spot);
        // Without membership, the chart button shows this dialog instead of starting the chart.
        assertEquals("此动态线图限集邦付费会员使用", dialogText());

        ListView contract = tab(main, 1);
        // The last contract row is the members-only trailer, so tapping it brings up the
        // membership dialog.
        click(contract, contract.getAdapter().getCount() - 1);
        assertEquals("此价格限定NAND Flash Wafer合约价格会员观看", dialogText());
        ListView other = tab(main, 2);
        click(other, other.getAdapter().getCount() - 1);
        assertEquals("此价格限定Mobile套餐会员观看", dialogText());

        // The server package is raised and the user is logged in again to pick it up; the finally
        // block restores 0 even if the login fails, so other tests see the account unchanged.
        TestServer.get().setPackage("zhanglei", 35);
        try {
            user(c, "zhanglei");
        } finally {
            TestServer.get().setPackage("zhanglei", 0);
        }
        spot = tab(main, 0);
        chartButton(spot);
        Intent chart = shadowOf(main).getNextStartedActivity();
        assertEquals(PriceChartActivity.class.getName(), chart.getComponent().getClassName());
        // The chart receives the entity of spot row 1, whose item id is 101.
        assertEquals("101", ((HomeItemEntity) chart.getSerializableExtra("HomeItemEntity")).getShow_itemid());

        // After logout, the same chart button leads to the login page.
        user(c, null);
        chartButton(spot);
        assertEquals(LoginActivity.class.getName(), started(main));
    }

    @Test
    public void pullDownReloads() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = tab(main, 0);
        Object before = list.getAdapter().getItem(1);
        // The list's parent is the pull-to-refresh container, and its first child is the refresh
        // header.
        ViewGroup pull = (ViewGroup) list.getParent();
        // All the events share one down time, and the moves drag from y 50 to y 450, far enough to
        // bring up the release prompt.
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 450, 0));
        assertShows(texts(pull), "松开立即刷新");
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 450, 0));
        // Once the finger lifts, the header switches to the refreshing text until the load ends.
        assertShows(texts(pull), "正在刷新…");
        Ui.idleUntil(() -> list.getAdapter().getCount() > 0 && list.getAdapter().getItem(1) != before);
        // A height of 0 means the header collapsed again after the reload finished.
        assertEquals(0, pull.getChildAt(0).getHeight());
    }

    /** The spot list loaded with the server down, then with an error page: the retry text shows, and reloads. */
    @Test
    public void failedOrUnreadableLoadShowsRetryTextThatReloads() {
        // When down is true the load meets a server that is down; when false, one that answers
        // with an error page.
        for (boolean down : new boolean[]{true, false}) {
            // Clears the cached spot set so the new activity cannot show rows left over from an
            // earlier test.
            HomeDataFactory.setSpotSet(new ArrayList<>());
            MainActivity main;
            View retry, pull;
            try {
                if (down) TestServer.get().setDown(true);
                else TestServer.get().setErrorPage(true);
                main = Robolectric.buildActivity(MainActivity.class).setup().get();
                View spot = null;
                // Finds the spot fragment directly rather than through tab, which would wait for
                // rows that never come.
                for (Fragment f : main.getSupportFragmentManager().getFragments())
                    if ("TYPE_SPOT".equals(f.getArguments().getString("HOME_PRICE_TYPE"))) spot = f.getView();
                retry = spot.findViewById(R.id.click_text);
                pull = spot.findViewById(R.id.pinnedsectionlist);
                // Waits while the server is still failing; the finally then restores it, so the
                // retry reaches a working server and later tests are unaffected if this one fails.
                Ui.idleUntil(retry::isShown);
            } finally {
                TestServer.get().setDown(false);
                TestServer.get().setErrorPage(false);
            }
            // The refresh header has collapsed after the failed load.
            assertEquals(0, ((ViewGroup) pull).getChildAt(0).getHeight());
            retry.performClick();
            // tab waits for rows, so this line passes only if the retry text started a working
            // reload.
            assertShows(rows(tab(main, 0)), "国际 Flash 颗粒现货价格 ($美元)");
        }
    }

    @Test
    public void contractHeadBoundAgainShowsItsColumnsOnce() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A bare head entity that has only a title, bound through the adapter outside any activity
        // list.
        HomeItemEntity head = new HomeItemEntity();
        head.setLayout_item_head(true);
        head.setLayout_item_aliasName("当期国际 DRAM 合约价格 ($美元)");
        ListView list = new ListView(main);
        HomeDramContractPriceAdapter adapter = new HomeDramContractPriceAdapter(main,
                Collections.<HomeItemRootEntity>singletonList(head), null);
        // The first binding builds a new view; binding again into a view the adapter already
        // filled must give the same texts, not a second set of column headings.
        String once = texts(adapter.getView(0, null, list));
        View view = adapter.getView(0, null, list);
        assertEquals(once, texts(adapter.getView(0, view, list)));
    }
}
