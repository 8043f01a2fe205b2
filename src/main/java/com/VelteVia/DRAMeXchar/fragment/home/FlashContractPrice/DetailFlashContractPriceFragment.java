/*
 * Lists Flash contract price rows on the contract price base and opens a chart page for one row,
 * either on a chart tap or, when its arguments say it came from the home price screen, as soon as
 * the rows are bound. In the second case the row is found by matching the homePriceItemId argument
 * against each entry's show list id. Both paths hide this fragment and add the chart page in
 * R.id.ap_frame_root on the back stack.
 */
package com.VelteVia.DRAMeXchar.fragment.home.FlashContractPrice;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.VelteVia.DRAMeXchar.DRAMeXchangeApplication;
import com.VelteVia.DRAMeXchar.R;
import com.VelteVia.DRAMeXchar.constant.Constant;
import com.VelteVia.DRAMeXchar.entity.HomeItemEntity;
import com.VelteVia.DRAMeXchar.fragment.home.HomePriceItemContractFragment;
import com.VelteVia.DRAMeXchar.utils.LogUtil;

import java.util.List;

/**
 * Flash-合约价格子页
 */
public class DetailFlashContractPriceFragment extends HomePriceItemContractFragment {

    public static final String FRAGMENT_TAG = "DetailFlashContractPriceItemFragment";

    boolean debug = false;

    @Override
    protected String getUrl() {
        DRAMeXchangeApplication app = (DRAMeXchangeApplication) getActivity().getApplication();
        if (app.isLogin()) {
            String guid = app.getUserEntity().getGuid();
            if (!"".equals(guid)) {
                // Only a logged-in user with a non-empty GUID gets it appended as a query
                // parameter; everyone else gets the bare URL.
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
            LogUtil.log("===>HomeDRAMSpotPriceFragment.onPriceItemClick()==堆里有" + fm.getFragments().size() + "个Fragment");
        }
        Fragment fg = new DetailFlashContractPriceItemFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("HomeItemRootEntity", items.get(index));
        // false makes the chart page's click handler pop the back stack rather than finish the
        // activity.
        bundle.putSerializable("isFromHomePrice", false);
        fg.setArguments(bundle);
        fm.beginTransaction().hide(DetailFlashContractPriceFragment.this).add(R.id.ap_frame_root, fg, FRAGMENT_TAG).addToBackStack(null).commit();
    }

    @Override
    protected void bindItems(List<HomeItemEntity> newItems) {
        super.bindItems(newItems);
        Bundle bundle = this.getArguments();
        // The arguments must carry a Boolean under isFromHomePrice, otherwise unboxing throws.
        boolean isHomePrice = ((Boolean) bundle.getSerializable("isFromHomePrice")).booleanValue();
        if (isHomePrice) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            String id = (String) bundle.getSerializable("homePriceItemId");
            Fragment fg = new DetailFlashContractPriceItemFragment();
            Bundle b = new Bundle();
            b.putSerializable("HomeItemRootEntity", items.get(indexOfItemId(id, newItems)));
            b.putSerializable("isFromHomePrice", true);
            fg.setArguments(b);
            fm.beginTransaction().hide(DetailFlashContractPriceFragment.this).add(R.id.ap_frame_root, fg, FRAGMENT_TAG).addToBackStack(null).commit();
        }
    }

    /**
     * Unlike the spot price lists, this matches on the show list id; the first equal entry's
     * position is returned, or 0 when none matches, so ids [P, Q] give 1 for Q and 0 for R.
     */
    private int indexOfItemId(String itemId, List<HomeItemEntity> newItems) {
        int index = 0;
        for (HomeItemEntity item : newItems) {
            if ((item.getShow_listid()).equals(itemId)) {
                return index;
            }
            index++;
        }
        return 0;
    }

}
