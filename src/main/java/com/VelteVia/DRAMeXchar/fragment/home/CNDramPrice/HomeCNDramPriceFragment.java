package com.VelteVia.DRAMeXchar.fragment.home.CNDramPrice;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.VelteVia.DRAMeXchar.DRAMeXchangeApplication;
import com.VelteVia.DRAMeXchar.R;
import com.VelteVia.DRAMeXchar.constant.Constant;
import com.VelteVia.DRAMeXchar.entity.HomeItemEntity;
import com.VelteVia.DRAMeXchar.fragment.home.HomePriceItem6Fragment;

import java.util.List;

/**
 * 国内内存条现货价格主页
 */
public class HomeCNDramPriceFragment extends HomePriceItem6Fragment {

    /**
     * Tag for the chart pager this list pushes; PriceActivity looks it up by this name.
     */
    public static final String FRAGMENT_TAG = "HomeCNDramPriceItemFragment";

    /**
     * Logged-in users with a non-empty GUID get it appended as userGUID.
     */
    @Override
    protected String getUrl() {
        DRAMeXchangeApplication app = (DRAMeXchangeApplication) getActivity().getApplication();
        if (app.isLogin()) {
            String guid = app.getUserEntity().getGuid();
            if (!"".equals(guid)) {
                return Constant.URL_HOME_CNDRAM_LIST + "&userGUID=" + guid;
            }
        }
        return Constant.URL_HOME_CNDRAM_LIST;
    }

    @Override
    protected void onChartClick(int position) {
        if (!isClickAllowed()) return;
        openChart(position, false);
    }

    @Override
    protected void bindItems(List<HomeItemEntity> newItems) {
        super.bindItems(newItems);
        Bundle bundle = getArguments();
        // Opened by the home chart button: go straight to the requested row's chart.
        if ((Boolean) bundle.getSerializable("isFromHomePrice")) {
            String id = (String) bundle.getSerializable("homePriceItemId");
            int index = 0;
            for (int i = 0; i < newItems.size(); i++) {
                if (id != null && id.equals(newItems.get(i).getShow_listid())) {
                    index = i;
                    break;
                }
            }
            openChart(index, true);
        }
    }

    /**
     * Hides this list and adds the chart pager on top; Back pops it.
     */
    private void openChart(int position, boolean isFromHomePrice) {
        Fragment fg = new HomeCNDramPriceItemFragment();
        Bundle b = new Bundle();
        b.putSerializable("HomeItemRootEntity", items.get(position));
        b.putSerializable("isFromHomePrice", isFromHomePrice);
        fg.setArguments(b);
        getActivity().getSupportFragmentManager().beginTransaction().hide(this)
                .add(R.id.ap_frame_root, fg, FRAGMENT_TAG).addToBackStack(null).commit();
    }
}
