package com.VelteVia.DRAMeXchar.activity;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the activities that host support fragments (PriceActivity, PriceChartActivity).
 */
public class BaseFragmentActivity extends FragmentActivity {
}
