/*
 * EMMC spot price chart page whose click handler finishes the activity when opened directly from
 * the home price screen, and otherwise goes back to the list.
 */
package com.VelteVia.DRAMeXchar.fragment.home.EMMCSpotPrice;

import android.view.View;

import com.VelteVia.DRAMeXchar.fragment.home.LineChart8PagerFragment;

/**
 * EMMC-现货价格子页
 */
public class HomeEMMCSpotPriceItemFragment extends LineChart8PagerFragment {


    @Override
    public void onClick(View v) {
        boolean isHomePrice = ((Boolean) getArguments().getSerializable("isFromHomePrice")).booleanValue();
        if (isHomePrice) {
            getActivity().finish();
        } else {
            getActivity().onBackPressed();
        }
    }

}
