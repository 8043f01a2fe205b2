/*
 * Serves two DXI line-chart pages to a pager, whose URLs differ only in the trailing lastn value.
 * The constructor fixes the ma option in baseUrl, which ends in "&lastn=". getItem then only
 * appends 183 for position 0 or 366 for position 1 and hands the string to a new
 * MarketDxiLineChartfragment as its "url" argument.
 */
package com.VelteVia.DRAMeXchar.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.VelteVia.DRAMeXchar.DRAMeXchangeApplication;
import com.VelteVia.DRAMeXchar.constant.Constant;
import com.VelteVia.DRAMeXchar.fragment.market.MarketDxiLineChartfragment;

import java.util.ArrayList;

public class MarketDxiLineChartPagerAdapter extends FragmentStatePagerAdapter {

    Activity activity;
    String baseUrl;
    /**
     * Named values a caller can pass as option. The constructor writes whatever int it gets into
     * the ma parameter without checking it.
     */
    public static final int MA_DXI = 0;
    public static final int MA_DXI_AND_MA = 1;
    ArrayList<String> lastNValues;

    public MarketDxiLineChartPagerAdapter(FragmentManager fm, Activity activity , int option) {
        super(fm);
        this.activity = activity;
        DRAMeXchangeApplication app = (DRAMeXchangeApplication) activity.getApplication();
        app.getUserEntity().getGuid();
        // Example: option 1 gives URL_DXI_LINECHAR_BASE + "?ma=1&lastn=".
        baseUrl = Constant.URL_DXI_LINECHAR_BASE + "?ma=" +option + "&lastn=";
        lastNValues = new ArrayList<>();
        lastNValues.add("183");
        lastNValues.add("366");
    }

    @Override
    public int getCount() {
        // Two pages, matching the two lastNValues entries, so position is 0 or 1.
        return 2;
    }



    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new MarketDxiLineChartfragment();
        Bundle args = new Bundle();
        args.putSerializable("url", baseUrl + lastNValues.get(position));
        fragment.setArguments(args);
        return fragment;
    }
}
