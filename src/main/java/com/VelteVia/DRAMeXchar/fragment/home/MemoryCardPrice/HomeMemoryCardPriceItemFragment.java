/*
 * Memory card chart detail whose click handler ends the host activity when its isFromHomePrice
 * argument is true, and otherwise performs an ordinary back press.
 */
package com.VelteVia.DRAMeXchar.fragment.home.MemoryCardPrice;

import android.view.View;

import com.VelteVia.DRAMeXchar.fragment.home.LineChart8PagerFragment;

public class HomeMemoryCardPriceItemFragment extends LineChart8PagerFragment {

    @Override
    public void onClick(View view) {
        // 1.判断是否从「最新報價」进入此「迷你圖表」
        Boolean isFrom = (Boolean) getArguments().getSerializable("isFromHomePrice");
        if (isFrom.booleanValue()) {
            getActivity().finish();
        }else {
            getActivity().onBackPressed();
        }
    }

}
