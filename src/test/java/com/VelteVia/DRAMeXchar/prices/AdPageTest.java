/*
 * Tests the full-screen ad page. It loads a banner image from the test server and counts down on
 * its skip button. When the count ends it opens the main activity, and it places its link button
 * at a height chosen by the position extra. open builds the intent with the image, link, button
 * text and position extras and runs setup. The tests also check that skip, link and back each stop
 * the countdown from opening the main activity later.
 */
package com.VelteVia.DRAMeXchar.prices;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.VelteVia.DRAMeXchar.R;
import com.VelteVia.DRAMeXchar.TestServer;
import com.VelteVia.DRAMeXchar.Ui;
import com.VelteVia.DRAMeXchar.activity.AdPageActivity;
import com.VelteVia.DRAMeXchar.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import start.Device;

import static com.VelteVia.DRAMeXchar.prices.Prices.app;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdPageTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    static ActivityController<AdPageActivity> open(int position) {
        Intent i = new Intent(app(), AdPageActivity.class)
                .putExtra("image", TestServer.get().url() + "/banner.png")
                .putExtra("linkUrl", "https://www.pricedata.example/Event/2024Summit")
                .putExtra("btnText", "了解更多")
                .putExtra("position", position);
        return Robolectric.buildActivity(AdPageActivity.class, i).setup();
    }

    @Test
    public void showsBannerCountsDownAndMovesOn() throws Exception {
        Device.installProviders();
        AdPageActivity ad = open(2).get();
        ImageView image = ad.findViewById(R.id.imageView);
        Button skip = ad.findViewById(R.id.button);
        Button link = ad.findViewById(R.id.deepLink);
        // The image arrives asynchronously from the server.
        Ui.idleUntil(() -> image.getDrawable() != null);
        assertEquals("了解更多", link.getText().toString());
        // Position 2 centres the link on the image: top plus bottom is twice the centre, equal
        // within 2 px.
        assertEquals(image.getTop() + image.getBottom(), link.getTop() + link.getBottom(), 2);

        Ui.idleFor(10);
        // Ten milliseconds in, the button shows four seconds left, and one second later three.
        assertEquals("跳过..4", skip.getText().toString());
        Ui.idleFor(1000);
        assertEquals("跳过..3", skip.getText().toString());
        // Nothing has been started about a second in.
        assertNull(shadowOf(ad).getNextStartedActivity());
        // A further four seconds ends the countdown, which starts the main activity.
        Ui.idleFor(4000);
        Intent main = shadowOf(ad).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // CLEAR_TASK leaves the ad page off the back stack under the main activity.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void skipAndLinkStopTheCountdownAtTheirPositions() {
        AdPageActivity ad = open(1).get();
        // The screen height is cut into eighths, and position 1 puts the link's top at six of
        // them; a height of 800 gives a segment of 100 and a top of 600.
        int segment = ad.getResources().getDisplayMetrics().heightPixels / 8;
        assertEquals(segment * 6, ad.findViewById(R.id.deepLink).getTop());
        // Skip opens the main activity at once.
        ad.findViewById(R.id.button).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
        // The stopped countdown starts nothing more, even after six seconds.
        Ui.idleFor(6000);
        assertNull(shadowOf(ad).getNextStartedActivity());

        ActivityController<AdPageActivity> c = open(3);
        View link = c.get().findViewById(R.id.deepLink);
        // Position 3 puts the link's bottom one segment above the image's bottom.
        assertEquals(c.get().findViewById(R.id.imageView).getBottom() - segment, link.getBottom());
        link.performClick();
        // The link opens a VIEW intent for linkUrl.
        Intent browser = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://www.pricedata.example/Event/2024Summit"), browser.getData());
        Ui.idleFor(6000);
        assertNull(shadowOf(c.get()).getNextStartedActivity());
        // Coming back to the page after the browser, through restart, opens the main activity.
        c.pause().stop().restart().start().resume();
        assertEquals(MainActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backBeforeTheCountdownEndsOpensNothing() {
        ActivityController<AdPageActivity> c = open(2);
        // Back followed by destroy leaves nothing to start six seconds later.
        c.get().onBackPressed();
        c.pause().stop().destroy();
        Ui.idleFor(6000);
        assertNull(shadowOf(c.get()).getNextStartedActivity());
    }
}
