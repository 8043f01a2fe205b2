/*
 * Lists price items and opens a per-item chart pager on top of itself. A chart tap first passes
 * the silver access check, then hides this fragment and adds the pager into ap_frame_root on the
 * back stack, passing the tapped item. When the arguments say it was opened from the home price
 * screen, bindItems makes the same jump at once. It uses the item whose show_itemid matches
 * homePriceItemId and flags the pager so that its back action finishes the activity.
 */
package com.VelteVia.DRAMeXchar.fragment.home.flashSpotPrice;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.VelteVia.DRAMeXchar.DRAMeXchangeApplication;
import com.VelteVia.DRAMeXchar.R;
import com.VelteVia.DRAMeXchar.constant.Constant;
import com.VelteVia.DRAMeXchar.entity.HomeItemEntity;
import com.VelteVia.DRAMeXchar.fragment.home.HomePriceItem8Fragment;

import java.util.List;

public class HomeFlashSpotPriceFragment extends HomePriceItem8Fragment{

	public static final String FRAGMENT_TAG = "HomeFlashSpotPriceItemPagerFragment";

	
	@Override
	protected void onChartClick(int position) {
		if(!checkSilverAccess()){
			return ;
		}
		FragmentManager fm = getActivity().getSupportFragmentManager();
		HomeFlashSpotPriceItemPagerFragment hf = new HomeFlashSpotPriceItemPagerFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("HomeItemRootEntity", items.get(position));
		bundle.putSerializable("isFromHomePrice", false);
		hf.setArguments(bundle);
		// Adding the pager to the back stack lets a back press remove it and show this hidden
		// fragment again.
		FragmentTransaction ft = fm.beginTransaction().hide(HomeFlashSpotPriceFragment.this).add(R.id.ap_frame_root, hf, HomeFlashSpotPriceFragment.FRAGMENT_TAG)
				.addToBackStack(null);
		ft.commit();
	}
	@Override
	protected void bindItems(List<HomeItemEntity> items) {
		super.bindItems(items);
		//进入二阶页面
		Bundle args = getArguments();
		boolean isFromHomePrice = (Boolean) args.getSerializable("isFromHomePrice");
		if(isFromHomePrice){
			FragmentManager fm = getActivity().getSupportFragmentManager();
			String itemProductId = (String) args.getSerializable("homePriceItemId");
			HomeFlashSpotPriceItemPagerFragment hf = new HomeFlashSpotPriceItemPagerFragment();
			Bundle bundle = new Bundle();
			int index = this.indexOfItemId(itemProductId, items);
			bundle.putSerializable("HomeItemRootEntity", this.items.get(index));
			bundle.putSerializable("isFromHomePrice", true);
			hf.setArguments(bundle);
			FragmentTransaction ft = fm.beginTransaction().hide(HomeFlashSpotPriceFragment.this).add(R.id.ap_frame_root, hf, HomeFlashSpotPriceFragment.FRAGMENT_TAG)
					.addToBackStack(null);
			ft.commit();
		}
	}
	/**
	 * Searches the list in order by show_itemid and returns 0 when nothing matches, so the first
	 * item opens instead.
	 */
	private int indexOfItemId(String itemProductId,List<HomeItemEntity> items) {
		int i = 0;
		for(HomeItemEntity item: items){
			if(item.getShow_itemid().equals(itemProductId)){
				return i;
			}
			i++;
		}
		return 0;
	}

	@Override
	protected String getUrl() {
		DRAMeXchangeApplication app = (DRAMeXchangeApplication) getActivity().getApplication();
		// The GUID is added only for a logged-in user whose GUID is non-empty; otherwise the bare
		// list URL is requested.
		if(app.isLogin()){
			String userID = app.getUserEntity().getGuid();
			if(!"".equals(userID)){
				return Constant.URL_HOME_FLASHSPOT_LIST+"&userGUID="+userID;
			}
		}
		return Constant.URL_HOME_FLASHSPOT_LIST;
	}
	
}
