/*
 * Checks the research article screen. A list row opens ResearchPostActivity, and its WebView gets
 * HTML built from the row's fields and the font-size setting. Opening marks the article read,
 * share hands a plain-text send to a chooser, and back finishes the activity. openRow and page are
 * also used by ResearchListTest, which in turn supplies the list helpers used here. The second
 * test stops the Volley queue so that back is pressed while the article request is unanswered.
 */
package com.VelteVia.DRAMeXchar.research;

import android.content.Intent;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ListView;

import com.VelteVia.DRAMeXchar.DRAMeXchangeApplication;
import com.VelteVia.DRAMeXchar.R;
import com.VelteVia.DRAMeXchar.TestServer;
import com.VelteVia.DRAMeXchar.Ui;
import com.VelteVia.DRAMeXchar.activity.MainActivity;
import com.VelteVia.DRAMeXchar.activity.ResearchPostActivity;
import com.VelteVia.DRAMeXchar.entity.ResearchEntity;
import com.VelteVia.DRAMeXchar.fragment.research.ResearchFragment;
import com.VelteVia.DRAMeXchar.utils.VolleyUtil;
import com.android.volley.RequestQueue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    /** Taps the row of the shown list and opens the article activity it starts. */
    static ResearchPostActivity openRow(MainActivity main, ResearchFragment f, int row) {
        ListView list = ResearchListTest.list(f);
        // ListView only keeps child views for the rows on screen, so the child index is the
        // adapter position minus the first visible position.
        list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, list.getItemIdAtPosition(row));
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ResearchPostActivity.class.getName(), open.getComponent().getClassName());
        // Robolectric only records the started intent, so the article activity is built from it
        // here by hand.
        return Robolectric.buildActivity(ResearchPostActivity.class, open).setup().get();
    }

    static String page(ResearchPostActivity post) {
        WebView web = post.findViewById(R.id.arp_webview);
        // Waits until loadDataWithBaseURL has been called on the WebView; the shadow's last call
        // then holds the article HTML as its data string.
        Ui.idleUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void rowOpensDecodedArticleMarksItReadSharesAndCloses() {
        DRAMeXchangeApplication app = (DRAMeXchangeApplication) RuntimeEnvironment.getApplication();
        // Pins the font-size setting to 中, so the font sizes checked below come from one known
        // choice.
        app.saveFontSize("中", app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ResearchFragment news = ResearchListTest.openTab(main, 4);
        ResearchListTest.awaitRows(news, 10);
        int row = ResearchListTest.list(news).getFirstVisiblePosition();
        // The server's news rows count down from id 14460, so row r has id 14460 - r; for example,
        // row 0 is 14460 and row 3 is 14457.
        long id = 14460 - row;
        // The id is not read before opening, so the later true can only come from opening the row.
        assertFalse(ResearchFragment.estimateUserHasReadNewsID("" + id));

        ResearchPostActivity post = openRow(main, news, row);
        String html = page(post);
        // Each field as the list row shows it must appear in the HTML next to its closing tag,
        // which ties the page to the tapped row.
        assertTrue(html.contains(">" + ResearchListTest.rowText(news, row, R.id.fri_catalog) + "</div>"));
        assertTrue(html.contains(ResearchListTest.rowText(news, row, R.id.fri_time) + "</font>"));
        assertTrue(html.contains(ResearchListTest.rowText(news, row, R.id.fri_subject) + "</font>"));
        assertTrue(html.contains("<p>" + ResearchListTest.rowText(news, row, R.id.fri_conspectus) + "</p><p>示例研究认为"));
        Resources res = app.getResources();
        // getDimension returns a float, so the expected text carries a decimal point, such as 26.0
        // for a value of 26.
        assertTrue(html.contains("font-size:" + res.getDimension(R.dimen.font_size_px_26) + ";line-height:30px"));
        assertTrue(html.contains("font-size:" + res.getDimension(R.dimen.font_size_px_20) + ";line-height:25px"));
        assertTrue(ResearchFragment.estimateUserHasReadNewsID("" + id));

        post.findViewById(R.id.share_but).performClick();
        Intent chooser = shadowOf(post).getNextStartedActivity();
        // Share starts a chooser; the actual send intent is carried in its EXTRA_INTENT extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());

        post.findViewById(R.id.back_but).performClick();
        assertTrue(post.isFinishing());
    }

    @Test
    public void backWhileTheArticleLoadsClosesQuietly() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ResearchPostActivity.class)
                .putExtra("ResearchEntity", new ResearchEntity(14460, "示例"));
        RequestQueue queue = VolleyUtil.getRequestQueue();
        queue.stop();           // the article request is still pending when back is tapped
        ResearchPostActivity post;
        try {
            post = Robolectric.buildActivity(ResearchPostActivity.class, open).setup().get();
            post.findViewById(R.id.back_but).performClick();
            // Both the screen's back button and the hardware back key are used while the request
            // waits.
            post.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        } finally {
            // The restart sits in finally, so the queue runs again for later tests even if a step
            // above throws.
            queue.start();
        }
        Thread.sleep(1000);     // time for the article's answer
        Ui.idleFor(100);
        // The answer that arrives after back must leave the activity finishing.
        assertTrue(post.isFinishing());
    }
}
