/*
 * Shows Flash contract prices as a six-column table and opens a chart pager for a tapped row.
 * After the base class binds the fetched entries, bindItems replaces the shared items list with
 * one row per entry, copying the list id and spec and putting three spot values and three trend
 * percentages into the six value slots, then redraws. The column count, six-column layout and
 * these six values line up with one another.
 */
package com.VelteVia.DRAMeXchar.fragment.home.FlashContractPrice;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.VelteVia.DRAMeXchar.DRAMeXchangeApplication;
import com.VelteVia.DRAMeXchar.R;
import com.VelteVia.DRAMeXchar.constant.Constant;
import com.VelteVia.DRAMeXchar.entity.HomeItemEntity;
import com.VelteVia.DRAMeXchar.entity.HomeItemRootEntity;
import com.VelteVia.DRAMeXchar.fragment.home.HomePriceRootFragment;
import com.VelteVia.DRAMeXchar.utils.LogUtil;

import java.util.List;

/**
 * Flash-合约价格主页
 */
public class HomeFlashContractPriceFragment extends HomePriceRootFragment<HomeItemRootEntity> {

    /**
     * Tag of the pager fragment added when a row is tapped.
     */
    public static final String FRAGMENT_TAG = "HomeFlashContractPriceItemPagerFragment";

    boolean debug = false;

    @Override
    protected int getColumnCount() {
        // Matches the six value slots filled in bindItems and the six-column layout.
        return 6;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fra_home_price_six;
    }

    @Override
    protected String getUrl() {
        DRAMeXchangeApplication app = (DRAMeXchangeApplication) getActivity().getApplication();
        if (app.isLogin()) {
            String guid = app.getUserEntity().getGuid();
            if (!"".equals(guid)) {
                // A logged-in user's non-empty GUID is appended to the query; guests and empty
                // GUIDs get the bare URL.
                return Constant.URL_HOME_FLASHCONTRACT_LIST + "&userGUID=" + guid;
            }
        }
        return Constant.URL_HOME_FLASHCONTRACT_LIST;
    }

    @Override
    protected void onChartClick(int index) {
        if (!isClickAllowed()) return;
        FragmentManager fm = getActivity().getSupportFragmentManager();
        if (debug) {
            LogUtil.log("===>HomeFlashContractPriceFragment.onPriceItemClick()==堆里有" + fm.getFragments().size() + "个Fragment");
        }
        Fragment fg = new HomeFlashContractPriceItemPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("HomeItemRootEntity", items.get(index));
        // false makes the pager's click handler pop the back stack instead of finishing the
        // activity.
        bundle.putSerializable("isFromHomePrice", false);
        fg.setArguments(bundle);
        fm.beginTransaction().hide(HomeFlashContractPriceFragment.this).add(R.id.ap_frame_root, fg, FRAGMENT_TAG).addToBackStack(null).commit();
    }

    //在绑定列表数据时，动态修改item名称
    @Override
    protected void bindItems(List<HomeItemEntity> newItems) {
        super.bindItems(newItems);
        // With no entries the list stays as the base class bound it and nothing is redrawn here.
        if (newItems.isEmpty()) {
            return;
        }
        // Rows are rebuilt from scratch, so each bind replaces the list rather than appending to
        // it.
        items.clear();
        // Every row carries the header item's name rather than a per-entry one.
        String layoutName = headItem.getLayout_item_name();

        for (HomeItemEntity item : newItems) {
            HomeItemRootEntity row = new HomeItemRootEntity();
            row.setLayout_item_id(item.getList_id());//itemId
            row.setLayout_item_describe(item.getSpec());//spec
            row.setLayout_item_name(layoutName);
            //数据格式化
            row.setLayout_item_show_value1(item.getSpot_hi() + "");
            row.setLayout_item_show_value2(item.getSpot_lo() + "");
            row.setLayout_item_show_value3(item.getSpot_mid() + "");
            row.setLayout_item_show_value4(item.getHi_trend() + "%");
            row.setLayout_item_show_value5(item.getLo_trend() + "%");
            row.setLayout_item_show_value6(item.getAvg_trend() + "%");
            items.add(row);
        }
        // A redraw is needed because items changed after the base class bound it.
        refreshView();
    }

}
