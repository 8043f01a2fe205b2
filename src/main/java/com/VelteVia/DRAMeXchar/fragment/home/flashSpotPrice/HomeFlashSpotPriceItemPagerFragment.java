/*
 * Any click finishes the host activity when the arguments flag that it was opened from the home
 * price screen; otherwise it performs a back press.
 */
package com.VelteVia.DRAMeXchar.fragment.home.flashSpotPrice;

import android.view.View;

import com.VelteVia.DRAMeXchar.fragment.home.LineChart8PagerFragment;

public class HomeFlashSpotPriceItemPagerFragment extends LineChart8PagerFragment{

	@Override
	public void onClick(View v) {
		boolean isFromHomePrice = (Boolean) getArguments().getSerializable("isFromHomePrice");
		if(isFromHomePrice){
			getActivity().finish();
		}else{
			getActivity().onBackPressed();//返回上级面
		}
	}

}
