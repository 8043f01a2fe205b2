/*
 * Loads one banner ad and writes the result into a status text. initContentView creates the AdView
 * with the banner unit id, attaches it to the layout and installs the listener. afterInit then
 * starts the request, so the listener is in place before any result can arrive.
 */
package com.VelteVia.DRAMeXchar.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.VelteVia.DRAMeXchar.R;
import com.VelteVia.DRAMeXchar.constant.Constant;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * 横幅广告示例: 加载 DFP_AD_UNIT_ID_BY_BANNER 的横幅并显示加载结果.
 */
public class GoogleAdDemoActivity extends BaseActivity {

    AdView adView;
    TextView statusText;

    @Override
    protected void beforeInit() {
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.act_google_ad_demo);
        statusText = findViewById(R.id.agad_status);
        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        // The unit id must be set before loadAd runs in afterInit.
        adView.setAdUnitId(Constant.DFP_AD_UNIT_ID_BY_BANNER);
        ((ViewGroup) findViewById(R.id.agad_banner_root)).addView(adView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                statusText.setText("广告已加载");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A no-fill result is reported as "no ad"; any other error shows its numeric code.
                statusText.setText(errorCode == AdRequest.ERROR_CODE_NO_FILL
                        ? "广告加载失败: 无广告" : "广告加载失败: " + errorCode);
            }
        });
    }

    @Override
    protected void afterInit() {
        adView.loadAd(new AdRequest.Builder().build());
    }
}
