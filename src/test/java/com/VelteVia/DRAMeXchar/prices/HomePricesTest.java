package com.VelteVia.DRAMeXchar.prices;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.VelteVia.DRAMeXchar.R;
import com.VelteVia.DRAMeXchar.TestServer;
import com.VelteVia.DRAMeXchar.Ui;
import com.VelteVia.DRAMeXchar.activity.LoginActivity;
import com.VelteVia.DRAMeXchar.activity.MainActivity;
import com.VelteVia.DRAMeXchar.activity.PriceActivity;
import com.VelteVia.DRAMeXchar.activity.PriceChartActivity;
import com.VelteVia.DRAMeXchar.entity.HomeItemEntity;
import com.VelteVia.DRAMeXchar.fragment.home.HomeFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static com.VelteVia.DRAMeXchar.prices.Prices.app;
import static com.VelteVia.DRAMeXchar.prices.Prices.row;
import static com.VelteVia.DRAMeXchar.prices.Prices.rows;
import static com.VelteVia.DRAMeXchar.prices.Prices.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomePricesTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    /** Opens home tab i (0 spot, 1 contract, 2 other) and waits for its list. */
    static ListView tab(MainActivity main, int i) {
        main.findViewById(R.id.am_tab_bar).post(() -> ((android.view.ViewGroup) main.findViewById(R.id.am_tab_bar)).getChildAt(i).performClick());
        String type = new String[]{"TYPE_SPOT", "TYPE_CONTRACT", "TYPE_OTHER"}[i];
        ListView[] list = new ListView[1];
        Ui.idleUntil(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments())
                if (f instanceof HomeFragment && f.getView() != null && type.equals(f.getArguments().getString("HOME_PRICE_TYPE")))
                    list[0] = f.getView().findViewById(android.R.id.list);
            return list[0] != null && list[0].getAdapter().getCount() > 0;
        });
        return list[0];
    }

    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.dismiss();
        return ((TextView) d.findViewById(R.id.message)).getText().toString();
    }

    /** Taps closer than 500 ms (wall clock) to the last one are dropped. */
    static void pause() {
        try {
            Thread.sleep(510);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    static void click(ListView list, int position) {
        pause();
        list.performItemClick(row(list, position), position, position);
    }

    @Test
    public void tabsShowTheirSectionsAndRowTapAsksForLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String spot = rows(tab(main, 0));
        for (String s : new String[]{"国际 Flash 颗粒现货价格 ($美元)", "国际 DRAM 颗粒现货价格 ($美元)",
                "eMMC 现货价格 ($美元)", "Wafer 现货价格 ($美元)", "2024/06/28 18:10", "日高",
                "SLC 1Gb 128Mx8\n1.702\n1.602\n1.652\n-0.18%", "DDR3 4Gb 512Mx8 1600/1866", "eMMC 5.1 128GB", "1Tb QLC"})
            assertTrue(s, spot.contains(s));
        String contract = rows(tab(main, 1));
        for (String s : new String[]{"当期国际 eMMC 合约价格 ($美元)", "2024-06-28 18:00", "eMMC 5.1 32GB\n3.600\n3.100\n3.350",
                "PC-Client OEM SSD", "DDR4 8GB UDIMM\n18.50\n16.00\n17.50", "当期国际 FLASH 合约价格 ($美元)",
                "MLC 64Gb 8Gx8\n2.550\n2.200\n2.400\n1.59%\n2.33%", "当期国际 DRAM 合约价格 ($美元)", "Server DDR5 32GB RDIMM"})
            assertTrue(s, contract.contains(s));
        assertTrue(contract.endsWith("当期国际 NAND Flash Wafer 合约价格\n限定会员观看，点击查看详情\n"));
        String other = rows(tab(main, 2));
        for (String s : new String[]{"国际闪存卡现货价格 ($美元)", "MicroSD 64GB U1\n3.966\n3.735\n3.850\n-0.26%",
                "国内内存条现货大盘价格 (CN¥人民币)", "2024/06/28 18:00", "DDR4 8Gb 1Gx8 3200\n14.20\n13.60\n13.90\n0.36%",
                "SSD 国际终端市场 ($美元)", "Samsung"})
            assertTrue(s, other.contains(s));
        assertTrue(other.endsWith("当期国际 Mobile DRAM 合约价格\n限定Mobile套餐会员观看，点击查看详情\n"));

        ListView list = tab(main, 0);
        click(list, 1);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        pause();
        row(list, 1).findViewById(R.id.fhis_chart_btn_spot).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Logs in (null: out) as from the login page, with the home paused meanwhile; waits for the reload. */
    static void user(ActivityController<MainActivity> c, String login, String password) {
        ListView list = tab(c.get(), 0);
        Object before = list.getAdapter().getItem(1);
        c.pause();
        if (login == null) app().putUser(null);
        else Prices.login(c.get(), login, password);
        c.resume();
        Ui.idleUntil(() -> list.getAdapter().getCount() > 0 && list.getAdapter().getItem(1) != before);
    }

    @Test
    public void loggedInRowsOpenPricesAndChartsNeedMembership() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        user(c, "zhanglei", "Memory2024");
        ListView spot = tab(main, 0);
        click(spot, 8);
        Intent price = shadowOf(main).getNextStartedActivity();
        assertEquals(PriceActivity.class.getName(), price.getComponent().getClassName());
        assertEquals("DramSpot", ((HomeItemEntity) price.getSerializableExtra("HomeItemEntity")).getLayout_item_name());

        pause();
        row(spot, 1).findViewById(R.id.fhis_chart_btn_spot).performClick();
        assertEquals("此动态线图限集邦付费会员使用", dialogText());

        ListView contract = tab(main, 1);
        click(contract, contract.getAdapter().getCount() - 1);
        assertEquals("此价格限定NAND Flash Wafer合约价格会员观看", dialogText());
        ListView other = tab(main, 2);
        click(other, other.getAdapter().getCount() - 1);
        assertEquals("此价格限定Mobile套餐会员观看", dialogText());

        TestServer.get().setPackage("zhanglei", 35);
        try {
            user(c, "zhanglei", "Memory2024");
        } finally {
            TestServer.get().setPackage("zhanglei", 0);
        }
        ListView list = tab(main, 0);
        pause();
        row(list, 1).findViewById(R.id.fhis_chart_btn_spot).performClick();
        Intent chart = shadowOf(main).getNextStartedActivity();
        assertEquals(PriceChartActivity.class.getName(), chart.getComponent().getClassName());
        assertEquals("101", ((HomeItemEntity) chart.getSerializableExtra("HomeItemEntity")).getShow_itemid());

        user(c, null, null);
        pause();
        row(list, 1).findViewById(R.id.fhis_chart_btn_spot).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pullDownReloads() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = tab(main, 0);
        Object before = list.getAdapter().getItem(1);
        View pull = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 450, 0));
        assertTrue(texts(pull).contains("松开立即刷新"));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 450, 0));
        assertTrue(texts(pull).contains("正在刷新…"));
        Ui.idleUntil(() -> list.getAdapter().getCount() > 0 && list.getAdapter().getItem(1) != before);
        assertEquals(0, ((android.view.ViewGroup) pull).getChildAt(0).getHeight());
        assertNotSame(before, list.getAdapter().getItem(1));
    }
}
