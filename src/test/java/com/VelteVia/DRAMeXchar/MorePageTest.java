/*
 * Checks the 更多 tab of MainActivity: the signed-in header and logout, the about, website, privacy
 * and contact entries, and the font size choice that other screens pick up. Helpers open the tab,
 * read a label's text, and click a view to get the activity it started.
 */
package com.VelteVia.DRAMeXchar;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import com.VelteVia.DRAMeXchar.activity.AboutSliderActivity;
import com.VelteVia.DRAMeXchar.activity.LoginActivity;
import com.VelteVia.DRAMeXchar.activity.MainActivity;
import com.VelteVia.DRAMeXchar.entity.UserEntity;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MorePageTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    /** MainActivity on its 更多 tab. */
    static MainActivity openMore() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.am_tab_more).performClick();
        // The tab's views are not there right after the click, so the helper waits for fmo_hint
        // before returning.
        Ui.idleUntil(() -> main.findViewById(R.id.fmo_hint) != null);
        return main;
    }

    static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Returns null when the click started no activity.
     */
    static Intent tap(MainActivity main, int id) {
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void loggedInUserLogsOut() {
        DRAMeXchangeApplication app = LoginTest.app();
        // The user is stored directly with putUser, so the page opens already logged in.
        UserEntity demo = new UserEntity();
        demo.setLogin("demo");
        app.putUser(demo);
        // A subscription value is stored first so the test can see logout blank it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("PUSH_SUBSCRIBE_STATUS_R", "{\"SSD\":\"0\"}").apply();
        MainActivity main = openMore();
        assertEquals("demo", text(main, R.id.fmo_username));
        assertEquals("退出", text(main, R.id.fmo_hint));

        main.findViewById(R.id.fmo_tap_to_login).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确定要退出吗?", ((TextView) ask.findViewById(R.id.message)).getText().toString());
        // The right button confirms. Logout then resets the labels, sets the stored subscription
        // to an empty string and updates the device record on the server, whose mi field becomes
        // 0.
        ask.findViewById(R.id.right).performClick();
        assertFalse(app.isLogin());
        assertEquals("用户名", text(main, R.id.fmo_username));
        assertEquals("点击登录", text(main, R.id.fmo_hint));
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(app).getString("PUSH_SUBSCRIBE_STATUS_R", null));
        String uuid = app.getPreferenceUUID();
        Ui.idleUntil(() -> TestServer.get().device(uuid) != null);
        JsonObject device = TestServer.get().device(uuid);
        assertEquals("0", device.get("mi").getAsString());

        // Once the user is logged out, the same row opens LoginActivity.
        assertEquals(LoginActivity.class.getName(), tap(main, R.id.fmo_tap_to_login).getComponent().getClassName());
    }

    @Test
    public void linksDialogAndVersion() {
        MainActivity main = openMore();
        assertEquals(main.getString(R.string.setting_title_app_ver), text(main, R.id.fmo_ver));
        Intent about = tap(main, R.id.fmo_about_but);
        assertEquals(AboutSliderActivity.class.getName(), about.getComponent().getClassName());
        // The started intent is built into a real activity to check that it opens on the first of
        // three slides.
        AboutSliderActivity slides = Robolectric.buildActivity(AboutSliderActivity.class, about).setup().get();
        assertEquals("1 / 3", ((TextView) slides.findViewById(R.id.aas_indicator)).getText().toString());
        assertEquals("https://www.service.example", tap(main, R.id.fmo_visit_website_but).getDataString());
        assertTrue(tap(main, R.id.fmo_privacy_but).getDataString().endsWith("/privacyPolicy"));
        // Contact us opens a dialog, not an activity, so the test reads it from ShadowDialog.
        main.findViewById(R.id.fmo_contact_us_but).performClick();
        Dialog contact = ShadowDialog.getLatestDialog();
        assertTrue(contact.isShowing());
        assertEquals("联络我们", ((TextView) contact.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void fontSizeIsSavedAndUsedByOtherScreens() {
        MainActivity main = openMore();
        TextView name = main.findViewById(R.id.fmo_username);
        // Size before the change; the test needs it to be larger than the small setting.
        float large = name.getTextSize();
        main.findViewById(R.id.fmo_set_fontsize_but).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // btn_s in the sheet picks 小, which updates the label, the application's stored size and
        // this screen's text at once.
        sheet.findViewById(R.id.btn_s).performClick();
        assertEquals("小", text(main, R.id.fmo_fontsize));
        assertEquals("小", LoginTest.app().getFontSize());
        float small = name.getTextSize();
        assertTrue(small < large);

        // A new LoginActivity reads the saved size, so its field matches within 0.01 px.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(small, ((EditText) login.findViewById(R.id.al_username)).getTextSize(), 0.01);
    }
}
