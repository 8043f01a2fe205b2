package com.VelteVia.DRAMeXchar.prices;

import android.content.Intent;

import com.VelteVia.DRAMeXchar.TestServer;
import com.VelteVia.DRAMeXchar.Ui;
import com.VelteVia.DRAMeXchar.activity.AdPageActivity;
import com.VelteVia.DRAMeXchar.activity.WelcomeActivity;
import com.VelteVia.DRAMeXchar.entity.UserEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.VelteVia.DRAMeXchar.prices.Prices.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    /** A stored user as the login request leaves it, logged in at the given time. */
    static void storeUser(String password, boolean valid, long time) {
        UserEntity u = new UserEntity();
        u.setUserID(1001);
        u.setLogin("demo");
        u.setGuid("9f3c2a7e5b1d4c8e9a0b6d2f4e8c1a37");
        u.setIsValid(valid);
        u.setUsername("demo");
        u.setPassword(password);
        u.setTime(time);
        app().putUser(u);
    }

    /** Runs the splash until it moves on; returns the page it opened. */
    static Intent splash() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Ui.idleFor(3000);
        return Ui.nextStarted(welcome);
    }

    @Test
    public void staleLoginIsRenewedAndBannerOpensAdPage() {
        storeUser("demo12345", true, 0);
        Intent next = splash();
        assertTrue(app().isLogin());
        assertTrue(app().getUser_2().getTime() > 0);

        assertEquals(AdPageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(TestServer.get().url() + "/banner.png", next.getStringExtra("image"));
        assertEquals("了解更多", next.getStringExtra("btnText"));
        assertEquals("https://www.pricedata.example/Event/2024Summit", next.getStringExtra("linkUrl"));
        assertEquals(2, next.getIntExtra("position", 0));
    }

    @Test
    public void refusedOrInvalidUsersAreLoggedOutRecentOnesKept() {
        storeUser("wrong-password", true, 0);
        splash();
        assertFalse(app().isLogin());

        storeUser("demo12345", false, 0);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertFalse(app().isLogin());

        long now = System.currentTimeMillis();
        storeUser("wrong-password", true, now);
        splash();
        assertTrue(app().isLogin());
        assertEquals(now, app().getUser_2().getTime());
    }
}
