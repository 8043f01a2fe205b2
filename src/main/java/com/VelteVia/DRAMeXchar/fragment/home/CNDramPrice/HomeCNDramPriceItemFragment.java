package com.VelteVia.DRAMeXchar.fragment.home.CNDramPrice;

import android.view.View;

import com.VelteVia.DRAMeXchar.fragment.home.LineChart6PagerFragment;

/**
 * 国内内存条现货价格子页
 */
public class HomeCNDramPriceItemFragment extends LineChart6PagerFragment {

    /**
     * Opened from the home chart button, closing ends the activity; otherwise it pops back.
     */
    @Override
    public void onClick(View v) {
        if ((Boolean) getArguments().getSerializable("isFromHomePrice")) {
            getActivity().finish();
        } else {
            getActivity().onBackPressed();
        }
    }
}
