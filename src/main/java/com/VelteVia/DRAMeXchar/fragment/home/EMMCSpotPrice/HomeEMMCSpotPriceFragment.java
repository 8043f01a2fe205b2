/*
 * Lists EMMC spot price rows in its own layout and opens a chart detail for one row, on a chart
 * tap or, when the arguments flag a visit from the home price screen, directly after the base
 * class binds the rows. Either way this fragment is hidden and the detail is added in
 * R.id.ap_frame_root on the back stack, so back returns here.
 */
package com.VelteVia.DRAMeXchar.fragment.home.EMMCSpotPrice;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.VelteVia.DRAMeXchar.DRAMeXchangeApplication;
import com.VelteVia.DRAMeXchar.R;
import com.VelteVia.DRAMeXchar.constant.Constant;
import com.VelteVia.DRAMeXchar.entity.HomeItemEntity;
import com.VelteVia.DRAMeXchar.fragment.home.HomePriceItem8Fragment;
import com.VelteVia.DRAMeXchar.utils.LogUtil;

import java.util.List;

/**
 * EMMC-现货价格主页
 */
public class HomeEMMCSpotPriceFragment extends HomePriceItem8Fragment {

    public static final String FRAGMENT_TAG = "HomeEMMCSpotPriceItemFragment";

    boolean debug = false;

    @Override
    protected String getUrl() {
        DRAMeXchangeApplication app = (DRAMeXchangeApplication) getActivity().getApplication();
        if (app.isLogin()) {
            String guid = app.getUserEntity().getGuid();
            if (!"".equals(guid)) {
                // The GUID of a logged-in user is added as a query parameter only when non-empty;
                // otherwise the bare list URL is used.
                return Constant.URL_HOME_EMMC_LIST + "&userGUID=" + guid;
            }
        }
        return Constant.URL_HOME_EMMC_LIST;
    }

    @Override
    protected int getLayoutId() {
        // Replaces the inherited layout with the EMMC-specific one.
        return R.layout.fra_home_price_emmcspot;
    }

    @Override
    protected void onChartClick(int index) {
        if (!isClickAllowed()) return;
        FragmentManager fm = getActivity().getSupportFragmentManager();
        if (debug) {
            LogUtil.log("===>HomeDRAMSpotPriceFragment.onPriceItemClick()==堆里有" + fm.getFragments().size() + "个Fragment");
        }
        Fragment fg = new HomeEMMCSpotPriceItemFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("HomeItemRootEntity", items.get(index));
        // false tells the detail to pop the back stack on click instead of finishing the activity.
        bundle.putSerializable("isFromHomePrice", false);
        fg.setArguments(bundle);
        fm.beginTransaction().hide(HomeEMMCSpotPriceFragment.this).add(R.id.ap_frame_root, fg, FRAGMENT_TAG).addToBackStack(null).commit();
    }

    @Override
    protected void bindItems(List<HomeItemEntity> newItems) {
        super.bindItems(newItems);
        Bundle bundle = this.getArguments();
        // Unboxing fails if the arguments lack a Boolean under isFromHomePrice.
        boolean isHomePrice = ((Boolean) bundle.getSerializable("isFromHomePrice")).booleanValue();
        if (isHomePrice) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            String id = (String) bundle.getSerializable("homePriceItemId");
            Fragment fg = new HomeEMMCSpotPriceItemFragment();
            Bundle b = new Bundle();
            // The row is picked by matching homePriceItemId against each entry's show item id,
            // falling back to the first row.
            b.putSerializable("HomeItemRootEntity", items.get(indexOfItemId(id, newItems)));
            b.putSerializable("isFromHomePrice", true);
            fg.setArguments(b);
            fm.beginTransaction().hide(HomeEMMCSpotPriceFragment.this).add(R.id.ap_frame_root, fg, FRAGMENT_TAG).addToBackStack(null).commit();
        }
    }

    /**
     * Linear search for the first entry whose show item id equals itemId; returns 0 when nothing
     * matches, so ids [X, Y] give 1 for Y and 0 for Z.
     */
    private int indexOfItemId(String itemId, List<HomeItemEntity> newItems) {
        int index = 0;
        for (HomeItemEntity item : newItems) {
            if ((item.getShow_itemid()).equals(itemId)) {
                return index;
            }
            index++;
        }
        return 0;
    }

}
