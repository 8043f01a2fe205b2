/*
 * Drives the splash screen against the shared TestServer and checks three things: which stored
 * logins survive its check, what the ad page it opens receives, and that neither skip nor back
 * starts a page twice or late. Each test stores a user through Prices.storeUser, builds
 * WelcomeActivity and lets main-looper time pass. It then reads the intent the splash started.
 */
package com.VelteVia.DRAMeXchar.prices;

import android.content.Intent;
import android.view.View;

import com.VelteVia.DRAMeXchar.TestServer;
import com.VelteVia.DRAMeXchar.Ui;
import com.VelteVia.DRAMeXchar.activity.AdPageActivity;
import com.VelteVia.DRAMeXchar.activity.WelcomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.VelteVia.DRAMeXchar.prices.Prices.app;
import static com.VelteVia.DRAMeXchar.prices.Prices.storeUser;
import java.util.ArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @BeforeClass
    public static void server() {
        // Touches the shared TestServer before any activity is built, so it is ready when a splash
        // asks for data.
        TestServer.get();
    }

    /** Runs the splash until it moves on; returns the page it opened. */
    static Intent splash() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Lets 3000 ms of main-looper time pass, so the delayed step the splash schedules has run
        // before the next started intent is read.
        Ui.idleFor(3000);
        return Ui.nextStarted(welcome);
    }

    @Test
    public void staleLoginIsRenewedAndBannerOpensAdPage() {
        // A stored time of 0 counts as stale: after the splash the user must still be logged in,
        // with a time above 0, so the login was renewed.
        storeUser("demo12345", true, 0, 0);
        Intent next = splash();
        assertTrue(app().isLogin());
        assertTrue(app().getUserEntity().getTime() > 0);

        assertEquals(AdPageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(TestServer.get().url() + "/banner.png", next.getStringExtra("image"));
        assertEquals("了解更多", next.getStringExtra("btnText"));
        assertEquals("https://www.pricedata.example/Event/2024Summit", next.getStringExtra("linkUrl"));
        // The position is read with 0 as its default, so a missing extra fails this check instead
        // of passing it.
        assertEquals(2, next.getIntExtra("position", 0));
    }

    @Test
    public void refusedOrInvalidUsersAreLoggedOutRecentOnesKept() {
        // There are three cases in turn. A password the server refuses is logged out. A user
        // stored as not valid is logged out. A refused user with a fresh time is kept as it was.
        storeUser("wrong-password", true, 0, 0);
        splash();
        assertFalse(app().isLogin());

        storeUser("demo12345", false, 0, 0);
        // There is no idling here, so the invalid user must already be logged out during setup,
        // before any delay or answer.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertFalse(app().isLogin());

        long now = System.currentTimeMillis();
        // With the stored time set to now, the login counts as recent and is not rechecked, so the
        // stored time stays exactly now.
        storeUser("wrong-password", true, 0, now);
        splash();
        assertTrue(app().isLogin());
        assertEquals(now, app().getUserEntity().getTime());
    }

    @Test
    public void skipOpensTheNextPageOnce() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ArrayList<View> skip = new ArrayList<>();
        welcome.getWindow().getDecorView().findViewsWithText(skip, "跳过", View.FIND_VIEWS_WITH_TEXT);
        // Taps the first view whose text contains 跳过.
        skip.get(0).performClick();
        assertEquals(AdPageActivity.class.getName(), Ui.nextStarted(welcome).getComponent().getClassName());
        // The splash's own delay still runs out after the skip, and any late answer gets time too;
        // no further activity may be started by either.
        Ui.idleFor(3000);
        Thread.sleep(1000);     // time for a second banner answer, if one was asked for
        Ui.idleFor(100);
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void backBeforeTheDelayOpensNothing() throws Exception {
        ActivityController<WelcomeActivity> c = Robolectric.buildActivity(WelcomeActivity.class).setup();
        // Back is pressed and the activity torn down before the splash delay ends, so the delayed
        // step and any banner answer must start nothing.
        c.get().onBackPressed();
        c.pause().stop().destroy();
        Ui.idleFor(3000);
        Thread.sleep(1000);     // time for a banner answer, if one was asked for
        Ui.idleFor(100);
        assertNull(shadowOf(c.get()).getNextStartedActivity());
    }
}
