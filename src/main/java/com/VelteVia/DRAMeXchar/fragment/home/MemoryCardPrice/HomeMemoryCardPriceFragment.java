/*
 * Lists memory card spot prices and opens a chart detail fragment for a row. A tap opens it
 * through onChartClick, and bindItems opens it by itself when this fragment was given
 * isFromHomePrice true and a homePriceItemId. Both paths hide this list, add the detail to
 * ap_frame_root under FRAGMENT_TAG and push the step on the back stack, so a back press removes
 * the detail and shows the list again.
 */
package com.VelteVia.DRAMeXchar.fragment.home.MemoryCardPrice;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.VelteVia.DRAMeXchar.DRAMeXchangeApplication;
import com.VelteVia.DRAMeXchar.R;
import com.VelteVia.DRAMeXchar.constant.Constant;
import com.VelteVia.DRAMeXchar.entity.HomeItemEntity;
import com.VelteVia.DRAMeXchar.fragment.home.HomePriceItem8Fragment;

import java.util.List;

public class HomeMemoryCardPriceFragment extends HomePriceItem8Fragment {

    public final static String FRAGMENT_TAG = "HomeMemoryCardPriceItemFragment";

    boolean debugLog = false;

    @Override
    protected void onChartClick(int position) {
        // Clicks the base class does not allow are dropped before any fragment is created.
        if (!isClickAllowed()) {
            return;
        }
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

        if(debugLog) {
            System.out.println("===>HomeMemoryCardPriceFragment.onPriceItemClick()==堆里有" + fragmentManager.getFragments().size() + "个Fragment");
        }

        Fragment priceDetail = new HomeMemoryCardPriceItemFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("HomeItemRootEntity", items.get(position));
        // A false flag makes the detail's close action step back to this list instead of ending
        // the activity.
        bundle.putSerializable("isFromHomePrice", false);
        priceDetail.setArguments(bundle);

        fragmentManager.beginTransaction()
                .hide(this)
                .add(R.id.ap_frame_root, priceDetail, FRAGMENT_TAG)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Linear search for the first entry whose show_itemid equals item_id: with ids a, b, c the id
     * b gives 1, and an unknown id gives 0, so the first row opens.
     */
    private int indexOfItemId(String item_id, List<HomeItemEntity> items) {
        int index = 0;
        for (HomeItemEntity item : items) {
            if (item.getShow_itemid().equals(item_id))
                return index;
            else {
                index++;
            }
        }
        return 0;
    }

    @Override
    protected void bindItems(List<HomeItemEntity> datas) {
        super.bindItems(datas);

        // 1.判断是否从「最新報價」进入此「迷你圖表」
        Bundle bundle = getArguments();
        Boolean isFrom = (Boolean) bundle.getSerializable("isFromHomePrice");
        if (isFrom.booleanValue()) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            String item_id = (String) bundle.getSerializable("homePriceItemId");
            Fragment memoryCardPriceFragment = new HomeMemoryCardPriceItemFragment();

            // The position is found in datas but then used to read from items after the super
            // call.
            int index = indexOfItemId(item_id, datas);
            Bundle bu = new Bundle();
            bu.putSerializable("HomeItemRootEntity", items.get(index));
            bu.putSerializable("isFromHomePrice", true);
            memoryCardPriceFragment.setArguments(bu);
            fragmentManager.beginTransaction()
                    .hide(this)
                    .add(R.id.ap_frame_root, memoryCardPriceFragment, FRAGMENT_TAG)
                    .addToBackStack(null)
                    .commit();

        }
    }

    @Override
    protected String getUrl() {
        // 使用代码得到当前登录的用户
        DRAMeXchangeApplication app = (DRAMeXchangeApplication) getActivity().getApplication();
        //先判断是否已经登录
        if (app.isLogin()) {
            // 已登录且有GUID时，请求地址带上userGUID
            String userGuid = app.getUserEntity().getGuid();
            // A logged-in user with GUID abc gets the list address plus &userGUID=abc, and
            // everyone else gets the plain address.
            if (!"".equals(userGuid)) {
                return Constant.URL_HOME_MEMCARDSPOT_LIST + "&userGUID=" + userGuid;
            }
        }
        return Constant.URL_HOME_MEMCARDSPOT_LIST;
    }
}
