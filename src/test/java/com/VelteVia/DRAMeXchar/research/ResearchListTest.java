package com.VelteVia.DRAMeXchar.research;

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
import com.VelteVia.DRAMeXchar.activity.MainActivity;
import com.VelteVia.DRAMeXchar.fragment.research.ResearchFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ResearchListTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    /** The shown ResearchFragment after a tap on MainActivity's tab (4 新闻, 5 专题). */
    static ResearchFragment openTab(MainActivity main, int tab) {
        ((ViewGroup) main.findViewById(R.id.am_tab_bar)).getChildAt(tab).performClick();
        Ui.idleFor(100);
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof ResearchFragment && f.getUserVisibleHint()) return (ResearchFragment) f;
        throw new AssertionError("no research list");
    }

    static ListView list(ResearchFragment f) {
        return f.getView().findViewById(android.R.id.list);
    }

    /** Data rows, without the load-more footer. */
    static int rows(ResearchFragment f) {
        return list(f).getAdapter().getCount() - list(f).getFooterViewsCount();
    }

    static void awaitRows(ResearchFragment f, int n) {
        Ui.idleUntil(() -> list(f).getAdapter() != null && rows(f) == n
                && f.getView().findViewById(R.id.loading_root).getVisibility() == View.GONE);
    }

    /** A finger drag on the pull-to-refresh list, dy px (up < 0 < down), slow enough not to fling. */
    static void drag(View v, int dy) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = dy < 0 ? v.getHeight() - 10 : 10;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 24; i++)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, y + dy * Math.min(i, 20) / 20f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1250, MotionEvent.ACTION_UP, x, y + dy, 0));
        Ui.idleFor(1000);
    }

    static void scrollToEnd(ResearchFragment f) {
        View pull = f.getView().findViewById(R.id.pull_refresh_list);
        for (int i = 0; i < 10 && list(f).getLastVisiblePosition() < list(f).getCount() - 1; i++)
            drag(pull, -pull.getHeight() / 2);
        drag(pull, -pull.getHeight() / 2);
    }

    static String rowText(ResearchFragment f, int row, int id) {
        return ((TextView) list(f).getAdapter().getView(row, null, list(f)).findViewById(id)).getText().toString();
    }

    @Test
    public void firstPageThenMoreOnScrollAndPage1AgainOnPull() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ResearchFragment news = openTab(main, 4);
        awaitRows(news, 10);
        assertEquals("DRAM", rowText(news, 0, R.id.fri_catalog));
        assertEquals("第三季DRAM合约价涨幅预估扩大至8~13%", rowText(news, 0, R.id.fri_subject));
        assertEquals("HBM排挤效应持续，通用型DRAM供给吃紧，第三季合约价涨幅上修。", rowText(news, 0, R.id.fri_conspectus));
        assertEquals("2024/06/28", rowText(news, 0, R.id.fri_time));

        scrollToEnd(news);
        awaitRows(news, 12);
        drag(news.getView().findViewById(R.id.pull_refresh_list), 400);
        awaitRows(news, 10);
        scrollToEnd(news);
        awaitRows(news, 12);

        // Topic 9116 has no PostDate: its Timestamp (seconds) is shown as yyyy/MM/dd.
        ResearchFragment topics = openTab(main, 5);
        awaitRows(topics, 5);
        assertEquals("智能手机存储配置趋势", rowText(topics, 4, R.id.fri_subject));
        assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(new Date(1714012200_000L)), rowText(topics, 4, R.id.fri_time));
    }
}
