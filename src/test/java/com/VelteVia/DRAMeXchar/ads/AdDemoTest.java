/*
 * Checks that the splash screen carries a text link to the banner ad demo. The demo must place an
 * AdView using the banner unit id inside its banner root. It must also report that no ad loaded.
 */
package com.VelteVia.DRAMeXchar.ads;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.VelteVia.DRAMeXchar.R;
import com.VelteVia.DRAMeXchar.TestServer;
import com.VelteVia.DRAMeXchar.Ui;
import com.VelteVia.DRAMeXchar.activity.GoogleAdDemoActivity;
import com.VelteVia.DRAMeXchar.activity.WelcomeActivity;
import com.VelteVia.DRAMeXchar.constant.Constant;
import com.google.android.gms.ads.AdView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdDemoTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Test
    public void splashLinkOpensBannerDemoThatReportsNoAd() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The first child of the content frame is the inflated splash layout; the link is matched
        // by its text among its direct children.
        ViewGroup root = (ViewGroup) ((ViewGroup) welcome.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++)
            if (root.getChildAt(i) instanceof TextView && "广告示例".equals(((TextView) root.getChildAt(i)).getText().toString()))
                root.getChildAt(i).performClick();
        // If no child matched, nothing was started and the null intent fails on the next line.
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(GoogleAdDemoActivity.class.getName(), next.getComponent().getClassName());

        GoogleAdDemoActivity demo = Robolectric.buildActivity(GoogleAdDemoActivity.class, next).setup().get();
        // The AdView is expected as the first child of the banner root.
        AdView banner = (AdView) ((ViewGroup) demo.findViewById(R.id.agad_banner_root)).getChildAt(0);
        assertEquals(Constant.DFP_AD_UNIT_ID_BY_BANNER, banner.getAdUnitId());
        // 100 ms of looper time lets the ad load end; the test then expects the no-ad failure
        // status.
        Ui.idleFor(100);
        assertEquals("广告加载失败: 无广告", ((TextView) demo.findViewById(R.id.agad_status)).getText().toString());
    }
}
