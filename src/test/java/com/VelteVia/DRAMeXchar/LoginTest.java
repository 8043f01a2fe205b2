/*
 * Drives LoginActivity under Robolectric against the test server. It covers the form checks, a
 * successful login with device registration, rejected and failed logins, the side buttons, and a
 * token update that failed once and is sent on a later login. Helpers open the screen, fill the
 * fields and press the button; login also clicks login_checkbox first, without which the login
 * button stays disabled.
 */
package com.VelteVia.DRAMeXchar;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.VelteVia.DRAMeXchar.activity.LoginActivity;
import com.VelteVia.DRAMeXchar.activity.MainActivity;
import com.VelteVia.DRAMeXchar.activity.SignupActivity;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    /**
     * The Robolectric application, cast to the app's own type; MorePageTest reuses it.
     */
    static DRAMeXchangeApplication app() {
        return (DRAMeXchangeApplication) RuntimeEnvironment.getApplication();
    }

    /** The push SDK's token, as it would have stored it. */
    static void pushToken(String token) {
        // apply() updates the in-memory preferences at once, so a login started right after this
        // sees the token.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("token", token).apply();
    }

    /**
     * setup() takes the activity through create, start and resume, so its views and listeners
     * exist on return.
     */
    static LoginActivity open(boolean goHome) {
        Intent i = new Intent(app(), LoginActivity.class).putExtra(LoginActivity.GO_TO_HOME_PAGE, goHome);
        return Robolectric.buildActivity(LoginActivity.class, i).setup().get();
    }

    /**
     * Does not touch the checkbox, so the caller must have enabled the button already.
     */
    static void type(LoginActivity a, String user, String password) {
        ((EditText) a.findViewById(R.id.al_username)).setText(user);
        ((EditText) a.findViewById(R.id.al_password)).setText(password);
        a.findViewById(R.id.al_login_in_but).performClick();
    }

    /**
     * Always opens a fresh activity, because performClick toggles the checkbox and a second click
     * on the same activity would untick it.
     */
    static LoginActivity login(String user, String password) {
        LoginActivity a = open(false);
        a.findViewById(R.id.login_checkbox).performClick();
        type(a, user, password);
        return a;
    }

    @Test
    public void rightLoginStoresUserRegistersDeviceAndGoesHome() {
        pushToken("tok-login");
        LoginActivity a = open(true);
        Button button = a.findViewById(R.id.al_login_in_but);
        // The login button starts disabled and turns on only once the checkbox is clicked.
        assertFalse(button.isEnabled());
        a.findViewById(R.id.login_checkbox).performClick();
        assertTrue(button.isEnabled());

        // An empty user name or password starts the shake animation on that field instead of
        // sending the request.
        type(a, "", "demo12345");
        assertNotNull(a.findViewById(R.id.al_username).getAnimation());
        type(a, "demo", "");
        assertNotNull(a.findViewById(R.id.al_password).getAnimation());
        assertTrue(button.isEnabled());      // nothing was sent

        type(a, "demo", "demo12345");
        // With GO_TO_HOME_PAGE true, success opens MainActivity and finishes the login screen.
        assertEquals(MainActivity.class.getName(), Ui.nextStarted(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
        assertEquals("demo, 您好！", ShadowToast.getTextOfLatestToast());
        assertTrue(app().isLogin());
        assertEquals("demo", app().getUserEntity().getLogin());
        // CheckDevice answered 20002 (new device), so the token update followed
        String uuid = app().getPreferenceUUID();
        // The device record arrives asynchronously, so the test waits for both the record and its
        // token field.
        Ui.idleUntil(() -> TestServer.get().device(uuid) != null && TestServer.get().device(uuid).has("token"));
        assertEquals("tok-login", TestServer.get().device(uuid).get("token").getAsString());
    }

    @Test
    public void wrongPasswordAndInactiveUserAreShownNotStored() {
        // A wrong password only shows the error toast.
        login("demo", "wrong-pass");
        Ui.idleUntil(() -> "帐号或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        // An inactive account gets a dialog naming its contact in 【】 brackets, stays logged out
        // and keeps the screen open.
        LoginActivity a = login("pending", "pending123");
        Ui.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertTrue(((TextView) d.findViewById(R.id.message)).getText().toString().contains("【pending@dramx.example】"));
        assertFalse(app().isLogin());
        assertFalse(a.isFinishing());

        // The error page is switched on only inside try and off in finally, so later tests get
        // normal answers; the button must be enabled again so the user can retry.
        TestServer.get().setErrorPage(true);
        try {
            LoginActivity e = login("demo", "demo12345");
            Ui.idleUntil(() -> "请检查网路连线后重试。".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(e.findViewById(R.id.al_login_in_but).isEnabled());
        } finally {
            TestServer.get().setErrorPage(false);
        }
        assertFalse(app().isLogin());
    }

    @Test
    public void buttonsOpenSignupBrowserOrReturnWithoutLogin() {
        LoginActivity a = open(false);
        a.findViewById(R.id.al_sign_up_but).performClick();
        assertEquals(SignupActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.al_forgot_password).performClick();
        Intent forgot = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, forgot.getAction());
        assertTrue(forgot.getDataString().endsWith("/Member/ForgotPassword"));
        // goPrivacy is called directly rather than through a click.
        a.goPrivacy(null);
        assertTrue(shadowOf(a).getNextStartedActivity().getDataString().endsWith("/privacyPolicy"));

        // Skipping finishes with RESULT_CODE_FOR_LOGIN and leaves the user logged out.
        a.findViewById(R.id.al_skip).performClick();
        assertTrue(a.isFinishing());
        assertEquals(LoginActivity.RESULT_CODE_FOR_LOGIN, shadowOf(a).getResultCode());
        assertFalse(app().isLogin());
    }

    @Test
    public void failedTokenUpdateIsKeptAndSentAfterNextCheckDevice() {
        String uuid = app().getPreferenceUUID();
        pushToken("tok-old");
        // While token updates fail, the pending update is kept in the application's token data
        // with the old token.
        TestServer.get().setTokenUpdateFailing(true);
        try {
            login("zhanglei", "Memory2024");
            Ui.idleUntil(() -> app().getTokenData().contains("token=tok-old"));
        } finally {
            TestServer.get().setTokenUpdateFailing(false);
        }
        // The next login with a new push token empties that data, and the server ends up holding
        // tok-old, the kept value, not tok-new.
        pushToken("tok-new");
        login("zhanglei", "Memory2024");
        Ui.idleUntil(() -> app().getTokenData().isEmpty());
        JsonObject device = TestServer.get().device(uuid);
        assertEquals("tok-old", device.get("token").getAsString());
    }
}
