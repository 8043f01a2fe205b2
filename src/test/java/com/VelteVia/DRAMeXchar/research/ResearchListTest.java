/*
 * Exercises the research lists in MainActivity's 新闻 and 专题 tabs against the TestServer. A list
 * shows a first page of 10 rows and 2 more on scrolling to the end. Page 1 comes back on a pull or
 * a login change. Read marks are kept across restarts and capped at 50. There is one footer after
 * repeated pulls, and loading retries after failures. The static helpers do several jobs: they
 * find the shown fragment, count rows without the footer and wait for loading to end. They also
 * drive the pull-to-refresh list with slow synthetic drags, and ArticleTest reuses them.
 */
package com.VelteVia.DRAMeXchar.research;

import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.VelteVia.DRAMeXchar.DRAMeXchangeApplication;
import com.VelteVia.DRAMeXchar.R;
import com.VelteVia.DRAMeXchar.TestServer;
import com.VelteVia.DRAMeXchar.Ui;
import com.VelteVia.DRAMeXchar.activity.MainActivity;
import com.VelteVia.DRAMeXchar.activity.ResearchPostActivity;
import com.VelteVia.DRAMeXchar.entity.UserEntity;
import com.VelteVia.DRAMeXchar.fragment.research.ResearchFragment;
import com.VelteVia.DRAMeXchar.ui.LoadMoreView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ResearchListTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    /** The shown ResearchFragment after a tap on MainActivity's tab (4 新闻, 5 专题). */
    static ResearchFragment openTab(MainActivity main, int tab) {
        ((ViewGroup) main.findViewById(R.id.am_tab_bar)).getChildAt(tab).performClick();
        // Gives the tab's fragment change looper time to run before the fragments are read.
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
        // The adapter count includes footers: for example, 12 rows plus the load-more footer give
        // 13, and this returns 12.
        return list(f).getAdapter().getCount() - list(f).getFooterViewsCount();
    }

    static void awaitRows(ResearchFragment f, int n) {
        // Checking the loading view as well keeps the wait from ending while a load is still shown
        // as in progress.
        Ui.idleUntil(() -> list(f).getAdapter() != null && rows(f) == n
                && f.getView().findViewById(R.id.loading_root).getVisibility() == View.GONE);
    }

    /** A finger drag on the pull-to-refresh list, dy px (up < 0 < down), slow enough not to fling. */
    static void drag(View v, int dy) {
        long t = SystemClock.uptimeMillis();
        // An upward drag starts 10 px from the bottom and a downward one 10 px from the top, so
        // the finger has room to travel.
        float x = v.getWidth() / 2f, y = dy < 0 ? v.getHeight() - 10 : 10;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 24; i++)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, y + dy * Math.min(i, 20) / 20f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1250, MotionEvent.ACTION_UP, x, y + dy, 0));
        // One second of looper time lets the list settle and lets any load the drag started begin.
        Ui.idleFor(1000);
    }

    static void scrollToEnd(ResearchFragment f) {
        View pull = f.getView().findViewById(R.id.pull_refresh_list);
        // Takes at most 40 half-height drags until the last adapter position is visible; getCount
        // includes the footer, so the footer itself must come into view.
        for (int i = 0; i < 40 && list(f).getLastVisiblePosition() < list(f).getCount() - 1; i++)
            drag(pull, -pull.getHeight() / 2);
        // One more drag is made after the end is in view, even when the loop made none.
        drag(pull, -pull.getHeight() / 2);
    }

    /** Scrolls back to the top, then pulls down there. */
    static void pullDown(ResearchFragment f) {
        View pull = f.getView().findViewById(R.id.pull_refresh_list);
        // Scrolls up until row 0 is first and its top is not cut off; the final drag of the view's
        // full height is the pull the tests expect to reload page 1.
        for (int i = 0; i < 40 && (list(f).getFirstVisiblePosition() > 0 || list(f).getChildAt(0).getTop() < 0); i++)
            drag(pull, pull.getHeight() / 2);
        drag(pull, pull.getHeight());
    }

    static String rowText(ResearchFragment f, int row, int id) {
        // Builds a fresh row view from the adapter instead of reading a child, so rows off screen
        // can be read too.
        return ((TextView) list(f).getAdapter().getView(row, null, list(f)).findViewById(id)).getText().toString();
    }

    @Test
    public void firstPageThenMoreOnScrollAndPage1AgainOnPull() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ResearchFragment news = openTab(main, 4);
        // The first page has 10 rows and the end of the list adds 2. A pull brings back the first
        // 10, and scrolling again reaches the same 12.
        awaitRows(news, 10);
        assertEquals("DRAM", rowText(news, 0, R.id.fri_catalog));
        assertEquals("第三季DRAM合约价涨幅预估扩大至8~13%", rowText(news, 0, R.id.fri_subject));
        assertEquals("HBM排挤效应持续，通用型DRAM供给吃紧，第三季合约价涨幅上修。", rowText(news, 0, R.id.fri_conspectus));
        assertEquals("2024/06/28", rowText(news, 0, R.id.fri_time));

        scrollToEnd(news);
        awaitRows(news, 12);
        pullDown(news);
        awaitRows(news, 10);
        scrollToEnd(news);
        awaitRows(news, 12);

        // Topic 9116 has no PostDate: its Timestamp (seconds) is shown as yyyy/MM/dd.
        ResearchFragment topics = openTab(main, 5);
        awaitRows(topics, 5);
        assertEquals("智能手机存储配置趋势", rowText(topics, 4, R.id.fri_subject));
        // The seconds value times 1000 is formatted in the JVM default zone, so the expected date
        // matches wherever the test runs.
        assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(new Date(1714012200_000L)), rowText(topics, 4, R.id.fri_time));
    }

    static int subjectColor(View row) {
        return ((TextView) row.findViewById(R.id.fri_subject)).getCurrentTextColor();
    }

    @Test
    public void openedArticleTurnsGreyAndStaysReadAfterRestart() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        ResearchFragment news = openTab(c.get(), 4);
        awaitRows(news, 10);
        int row = list(news).getFirstVisiblePosition();
        // MainActivity is paused and stopped as it would be under the article, so coming back goes
        // through restart and resume.
        c.pause().stop();
        ResearchPostActivity post = ArticleTest.openRow(c.get(), news, row);
        ArticleTest.page(post);
        post.findViewById(R.id.back_but).performClick();
        c.restart().resume();
        Ui.idleFor(100);
        // row is the first visible position, so child 0 is the opened row. Read subjects are
        // expected grey 0xFF999999, while the next, unread row stays black 0xFF000000.
        assertEquals(0xFF999999, subjectColor(list(news).getChildAt(0)));
        assertEquals(0xFF000000, subjectColor(list(news).getAdapter().getView(row + 1, null, list(news))));

        // Back out of the app, start it again.
        c.get().finish();
        // The read mark must survive into a brand-new MainActivity built after this one is
        // destroyed.
        c.pause().stop().destroy();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        ResearchFragment news2 = openTab(again, 4);
        awaitRows(news2, 10);
        assertEquals(0xFF999999, subjectColor(list(news2).getAdapter().getView(row, null, list(news2))));
    }

    @Test
    public void readListKeepsEachIdOnceAndTheLatest50() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        openTab(c.get(), 4);
        // Adds the 51 ids r0 to r50, then reads r1 again and adds r51, for 52 distinct ids. With
        // r1 moved to the latest place, capping at 50 drops the two oldest, r0 and r2.
        for (int i = 0; i <= 50; i++)
            ResearchFragment.addNewsToList("r" + i);
        ResearchFragment.addNewsToList("r1");      // read again: now the latest
        ResearchFragment.addNewsToList("r51");
        assertFalse(ResearchFragment.estimateUserHasReadNewsID("r0"));
        assertTrue(ResearchFragment.estimateUserHasReadNewsID("r1"));
        assertFalse(ResearchFragment.estimateUserHasReadNewsID("r2"));
        assertTrue(ResearchFragment.estimateUserHasReadNewsID("r51"));
        c.pause();      // saved as the app leaves the screen
        // A saved set of exactly 50 shows that r1 was stored once and that the cap holds in
        // storage too.
        assertEquals(50, PreferenceManager.getDefaultSharedPreferences(c.get())
                .getStringSet("NEWS_DID_READ_STATUS", null).size());
    }

    @Test
    public void loggingInOrOutReloadsFromPage1() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ResearchFragment news = openTab(main, 4);
        awaitRows(news, 10);
        scrollToEnd(news);
        awaitRows(news, 12);

        UserEntity user = new UserEntity();
        // Setting a user through putUser and later clearing it with null each count as a login
        // change, and each must bring the list back to page 1's 10 rows.
        user.setLogin("demo");
        user.setGuid("9f3c2a7e5b1d4c8e9a0b6d2f4e8c1a37");
        user.setIsValid(true);
        ((DRAMeXchangeApplication) RuntimeEnvironment.getApplication()).putUser(user);
        awaitRows(news, 10);
        scrollToEnd(news);
        awaitRows(news, 12);
        ((DRAMeXchangeApplication) RuntimeEnvironment.getApplication()).putUser(null);
        awaitRows(news, 10);
    }

    @Test
    public void secondPullKeepsOneFooter() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ResearchFragment news = openTab(main, 4);
        awaitRows(news, 10);
        pullDown(news);
        awaitRows(news, 10);
        // After two loads, the first open and one pull, the list must still hold exactly one
        // footer view.
        assertEquals(1, list(news).getFooterViewsCount());
    }

    @Test
    public void failedLoadMoreAsksForTheSamePageAgain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ResearchFragment news = openTab(main, 4);
        awaitRows(news, 10);
        // Position 10 comes right after the 10 rows, so the adapter returns the load-more footer
        // view there.
        LoadMoreView more = (LoadMoreView) list(news).getAdapter().getView(10, null, list(news));
        // setDown is undone in finally, so a failure here cannot leave the server down for later
        // tests.
        TestServer.get().setDown(true);
        try {
            scrollToEnd(news);
            Ui.idleUntil(() -> !more.isLoading());
        } finally {
            TestServer.get().setDown(false);
        }
        // The failed load adds no rows, and the next scroll must ask for the same page again,
        // reaching 12 rows and not more.
        assertEquals(10, rows(news));
        scrollToEnd(news);
        awaitRows(news, 12);
    }

    @Test
    public void errorPageShowsRetryTextThatReloads() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ResearchFragment news;
        TestServer.get().setErrorPage(true);
        try {
            news = openTab(main, 4);
            // Waits for the retry text of the error view; the error page is switched off before
            // the tap, so the reload gets real rows.
            Ui.idleUntil(() -> news.getView().findViewById(R.id.click_text).isShown());
        } finally {
            TestServer.get().setErrorPage(false);
        }
        news.getView().findViewById(R.id.click_text).performClick();
        awaitRows(news, 10);
    }
}
