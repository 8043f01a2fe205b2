/*
 * Checks that the splash screen moves on to the main activity when the test server serves no
 * banner. The banner flag is restored in finally because one server is shared by every test in the
 * JVM.
 */
package com.VelteVia.DRAMeXchar;

import android.content.Intent;

import com.VelteVia.DRAMeXchar.activity.MainActivity;
import com.VelteVia.DRAMeXchar.activity.WelcomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Test
    public void splashWithoutAdOpensMainActivity() {
        TestServer.get().setBanner(false);
        try {
            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            // Three seconds of looper time let the splash delay pass before the started intent is
            // read.
            Ui.idleFor(3000);
            Intent next = Ui.nextStarted(welcome);
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            TestServer.get().setBanner(true);
        }
    }
}
