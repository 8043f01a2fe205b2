/*
 * Flash contract price chart page whose click handler finishes the activity when opened straight
 * from the home price screen, and otherwise steps back to the list.
 */
package com.VelteVia.DRAMeXchar.fragment.home.FlashContractPrice;

import android.view.View;

import com.VelteVia.DRAMeXchar.fragment.home.LineChart6PagerFragment;

/**
 * Flash-合约价格子页
 */
public class DetailFlashContractPriceItemFragment extends LineChart6PagerFragment {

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
