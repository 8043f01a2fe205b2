/*
 * Drives the push-subscription settings screen against the test server, checking the rows it
 * lists, the all_state it sends for this device and the toggles it keeps in preferences. rows
 * rebuilds every adapter row and reads its check mark and title. sentState polls the server's
 * device record until one key holds the wanted value. In the first test, the third opening of the
 * screen shows the toggles that the save just stored, so those steps must stay in order.
 */
package com.VelteVia.DRAMeXchar;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.VelteVia.DRAMeXchar.activity.MainActivity;
import com.VelteVia.DRAMeXchar.activity.PushSettingActivity;
import com.VelteVia.DRAMeXchar.entity.UserEntity;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushSettingTest {

    /**
     * Touching the server before any test runs sets the dramx.server property before app classes
     * load and read it.
     */
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    static PushSettingActivity open() {
        return Robolectric.buildActivity(PushSettingActivity.class).setup().get();
    }

    static ListView list(PushSettingActivity a) {
        return a.findViewById(android.R.id.list);
    }

    /** Each row as its title, prefixed "+" when checked and "-" when not. */
    static List<String> rows(PushSettingActivity a) {
        ListView list = list(a);
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row view is built fresh from the adapter with no recycled view, so the check
            // mark reflects the adapter's state and not whatever the ListView has laid out.
            CheckedTextView row = adapter.getView(i, null, list).findViewById(R.id.check1);
            rows.add((row.isChecked() ? "+" : "-") + row.getText());
        }
        return rows;
    }

    /** The all_state the stand-in holds for this device, once it has one with the given value. */
    static JsonObject sentState(String key, String value) {
        // The device is looked up by the UUID the app keeps in its preferences.
        String uuid = LoginTest.app().getPreferenceUUID();
        // A one-element array lets the polling lambda hand back the last state it read.
        JsonObject[] state = new JsonObject[1];
        Ui.idleUntil(() -> {
            JsonObject d = TestServer.get().device(uuid);
            state[0] = d == null || !d.has("all_state") ? null : d.getAsJsonObject("all_state");
            // True only once all_state exists and the key's string equals value;
            // sentState("FlashSpot", "0") keeps polling while the server still holds the earlier
            // "1".
            return state[0] != null && state[0].has(key) && state[0].get(key).getAsString().equals(value);
        });
        return state[0];
    }

    @Test
    public void firstOpeningSendsDefaultsAndSaveKeepsToggles() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.am_push_setting_but).performClick();
        // The intent from the main screen's button is reused below, so the settings screen starts
        // with the same extras a real tap gives it.
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(PushSettingActivity.class.getName(), i.getComponent().getClassName());

        PushSettingActivity a = Robolectric.buildActivity(PushSettingActivity.class, i).setup().get();
        // With the network and server up, the loading overlay is already hidden once setup ends.
        assertEquals(View.GONE, a.findViewById(R.id.loading_root).getVisibility());
        List<String> rows = rows(a);
        assertEquals(11, rows.size());      // no WaferSpot row without a member login
        assertEquals("+国际 Flash 颗粒现货价格", rows.get(0));
        // No row starts with "-", so every listed push is on by default.
        assertEquals(0, rows.stream().filter(r -> r.startsWith("-")).count());
        // Waiting for FlashSpot "1" picks the first send; it carries WaferSpot "0" because no
        // member is logged in.
        assertEquals("0", sentState("FlashSpot", "1").get("WaferSpot").getAsString());

        ListView list = list(a);
        // The ListView has no child views until a layout pass runs on the looper, and clicking
        // before that would find no row.
        Ui.idleUntil(() -> list.getChildCount() > 0);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertFalse(((CheckedTextView) list.getChildAt(0).findViewById(R.id.check1)).isChecked());
        a.findViewById(R.id.save_but).performClick();
        assertTrue(a.isFinishing());
        // Waiting for FlashSpot "0" picks the send made by save rather than the one made on
        // opening, and the untouched DramSpot stays "1".
        assertEquals("1", sentState("FlashSpot", "0").get("DramSpot").getAsString());
        // The saved toggles land as JSON text under PUSH_SUBSCRIBE_STATUS_R, polled because they
        // are written after the send.
        Ui.idleUntil(() -> PreferenceManager.getDefaultSharedPreferences(a).getString("PUSH_SUBSCRIBE_STATUS_R", "").contains("\"FlashSpot\":\"0\""));

        // A new screen reads the saved toggles back: row 0 off, row 1 still on.
        rows = rows(open());
        assertEquals("-国际 Flash 颗粒现货价格", rows.get(0));
        assertEquals("+国际 DRAM 颗粒现货价格", rows.get(1));
    }

    @Test
    public void waferSpotOnByDefaultOnlyForPackage35Or39() {
        DRAMeXchangeApplication app = LoginTest.app();
        UserEntity user = new UserEntity();
        user.setLogin("zhanglei");
        // Package 35 is one of the two packages the test name says turn WaferSpot on.
        user.setPackage(35);
        app.putUser(user);
        assertTrue(rows(open()).contains("+Wafer 现货价格"));
        assertEquals("1", sentState("FlashSpot", "1").get("WaferSpot").getAsString());

        user.setPackage(0);
        app.putUser(user);
        // Clearing the saved state makes the next opening fall back to defaults instead of reusing
        // the package-35 toggles.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("PUSH_SUBSCRIBE_STATUS_R", "").apply();
        // Eleven rows means the WaferSpot row is dropped again for package 0.
        assertEquals(11, rows(open()).size());
        // The result is unused; this only waits, failing by timeout if WaferSpot never becomes
        // "0".
        sentState("WaferSpot", "0");
    }

    @Test
    public void noNetworkShowsRetryText() {
        ConnectivityManager cm = (ConnectivityManager) LoginTest.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        PushSettingActivity a = open();
        View loading = a.findViewById(R.id.loading_root);
        assertEquals(View.VISIBLE, loading.getVisibility());
        // Without a network the overlay stays up and the retry text shows inside it.
        assertEquals(View.VISIBLE, a.findViewById(R.id.click_text).getVisibility());
    }
}
