/*
 * Checks under Robolectric how the application records a login made through LoginRequestTask
 * against the test server. It covers the login flags, a per-page change signal with its broadcast,
 * restoring the user in a fresh application instance, and clearing the user on logout.
 */
package com.VelteVia.DRAMeXchar;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.VelteVia.DRAMeXchar.engine.LoginRequestTask;
import com.VelteVia.DRAMeXchar.interfaces.OnLoginTaskListener;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login state the Application keeps, as the login request stores it. */
@RunWith(RobolectricTestRunner.class)
public class AppStateTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Test
    public void loginIsKeptPerPageAndAcrossRestartUntilLogout() {
        DRAMeXchangeApplication app = (DRAMeXchangeApplication) RuntimeEnvironment.getApplication();
        assertFalse(app.isLogin());
        assertEquals("", app.getUserEntity().getLogin());
        assertEquals("", app.getUserEntity().getGuid());

        // The package is set for this login only and reset in finally, so other tests keep the
        // default even if the login times out.
        TestServer.get().setPackage("demo", 35);
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            LoginRequestTask.loginRequest(activity, "demo", "demo12345", new OnLoginTaskListener());
            // The login finishes asynchronously, so the test idles until the application reports
            // it.
            Ui.idleUntil(app::isLogin);
        } finally {
            TestServer.get().setPackage("demo", 0);
        }
        assertTrue(app.isValidUser());
        assertTrue(app.isSilverMembers());
        // Each page index reports a change once: page 0 is consumed by the first call, while page
        // 2 still sees it.
        assertTrue(app.isUserStatusChange(0));
        assertFalse("once per page", app.isUserStatusChange(0));
        assertTrue(app.isUserStatusChange(2));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        int count = sent.size();
        Intent last = sent.get(count - 1);
        assertEquals("Broadcast_Login_State_action", last.getAction());
        assertTrue(last.getBooleanExtra("isChange", false));

        // After setHomePriceChange, page 0 reports a change again, while page 2, already told,
        // does not.
        app.setHomePriceChange();
        assertTrue(app.isUserStatusChange(0));
        assertFalse(app.isUserStatusChange(2));

        // A second instance attached to the same base context must find the stored user and
        // membership level, although the server package was reset to 0 after the login.
        DRAMeXchangeApplication restarted = new DRAMeXchangeApplication();
        ReflectionHelpers.callInstanceMethod(ContextWrapper.class, restarted, "attachBaseContext",
                ClassParameter.from(Context.class, app.getBaseContext()));
        assertTrue(restarted.isLogin());
        assertEquals("demo", restarted.getUserEntity().getLogin());
        assertTrue(restarted.isSilverMembers());

        // Logging out with null clears the flags and the guid, flags page 2 again and sends
        // exactly one more broadcast.
        app.putUser(null);
        assertFalse(app.isLogin());
        assertFalse(app.isSilverMembers());
        assertEquals("", app.getUserEntity().getGuid());
        assertTrue(app.isUserStatusChange(2));
        assertEquals(count + 1, shadowOf(app).getBroadcastIntents().size());
    }
}
