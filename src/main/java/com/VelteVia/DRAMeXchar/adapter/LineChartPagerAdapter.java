/*
 * Builds one chart request URL for a home item and serves five line-chart pages to a pager, each
 * page asking for a different lastn window. The constructor reads the item's layout name and picks
 * three things from it: a base URL, five lastn values and an item type. It then appends the item
 * and listid query parameters. getItem adds the lastn value for the page position and passes the
 * finished string to a new LineChartFragment as its "url" argument. Nothing changes after
 * construction.
 */
package com.VelteVia.DRAMeXchar.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import com.VelteVia.DRAMeXchar.constant.Constant;
import com.VelteVia.DRAMeXchar.entity.HomeItemRootEntity;
import com.VelteVia.DRAMeXchar.fragment.LineChartFragment;

import java.util.ArrayList;

public class LineChartPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Holds the base URL plus "?item=...&listid=...", built once in the constructor. getItem only
     * reads it, so each page adds its own "&lastn=" suffix without changing what other pages see.
     */
    StringBuilder url;
    HomeItemRootEntity homeItem;
    /**
     * One lastn value per page, in page order. Each named branch adds exactly five, which is what
     * getCount's fixed 5 relies on.
     */
    ArrayList<String> lastNValues;
    String listId;

    public LineChartPagerAdapter(FragmentManager fm, Activity activity , HomeItemRootEntity homeItem) {
        super(fm);
        this.homeItem = homeItem;
        url = new StringBuilder();
        lastNValues = new ArrayList<>();
        String item_name = this.homeItem.getLayout_item_name();
        // For a name that matches no branch, type stays empty, no base URL is appended and
        // lastNValues stays empty.
        String type = "";
        if("FlashSpot".equals(item_name)){
            url.append(Constant.URL_LINECHAR_BASE);
            lastNValues.add("10");
            lastNValues.add("33");
            lastNValues.add("99");
            lastNValues.add("183");
            lastNValues.add("366");
            type="flash";
        }else if("DramSpot".equals(item_name)){
            url.append(Constant.URL_LINECHAR_BASE);
            lastNValues.add("10");
            lastNValues.add("33");
            lastNValues.add("99");
            lastNValues.add("183");
            lastNValues.add("366");
            type="dram";
        }else if("MemCard".equals(item_name)){
            url.append(Constant.URL_LINECHAR_BASE);
            lastNValues.add("10");
            lastNValues.add("33");
            lastNValues.add("99");
            lastNValues.add("183");
            lastNValues.add("366");
            type="memcard";
        }else if("WaferSpot".equals(item_name)){
            url.append(Constant.URL_LINECHAR_BASE);
            lastNValues.add("10");
            lastNValues.add("33");
            lastNValues.add("99");
            lastNValues.add("183");
            lastNValues.add("366");
            type="wafer";
        }else if("FlashContract".equals(item_name)){
            // Contract items use their own base URL and the series 3, 6, 12, 24, 36. Spot items
            // use 10, 33, 99, 183, 366.
            url.append(Constant.URL_LINECHAR_BY_CONTRACT_BASE);
            lastNValues.add("3");
            lastNValues.add("6");
            lastNValues.add("12");
            lastNValues.add("24");
            lastNValues.add("36");
            type="flashcontract";
        }else if("DramContract".equals(item_name)){
            url.append(Constant.URL_LINECHAR_BY_CONTRACT_BASE);
            lastNValues.add("3");
            lastNValues.add("6");
            lastNValues.add("12");
            lastNValues.add("24");
            lastNValues.add("36");
            // DramContract, DramSpot and CNDram all send type "dram", so the base URL is the only
            // part of the request that tells them apart.
            type="dram";
        }else if("eMMCSpot".equals(item_name)){
            url.append(Constant.URL_LINECHAR_BASE);
            lastNValues.add("10");
            lastNValues.add("33");
            lastNValues.add("99");
            lastNValues.add("183");
            lastNValues.add("366");
            type="emmc";
        }else if("CNDram".equals(item_name)){
            url.append(Constant.URL_LINECHAR_BY_CN_SPOT_BASE);
            lastNValues.add("10");
            lastNValues.add("33");
            lastNValues.add("99");
            lastNValues.add("183");
            lastNValues.add("366");
            type="dram";
        }

        // Concatenating with "" turns the item id into a string.
        listId = this.homeItem.getLayout_item_id() + "";
        // Example: DramSpot with id 7 gives URL_LINECHAR_BASE + "?item=dram&listid=7".
        url.append("?item=" + type).append("&listid=" + listId);
    }

    @Override
    public int getCount() {
        // Fixed at five so that position runs 0 to 4 and matches the five lastNValues entries.
        return 5;
    }



    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on each call. Example: position 2 of a spot item gets
        // "...&listid=7&lastn=99".
        Fragment fragment = new LineChartFragment();
        Bundle args = new Bundle();
        Log.v("PRICE ::: ","url ::: "+ url.toString()+"&lastn="+ lastNValues.get(position));
        args.putSerializable("url",  url.toString()+"&lastn=" + lastNValues.get(position));
        fragment.setArguments(args);
        return fragment;
    }
}
