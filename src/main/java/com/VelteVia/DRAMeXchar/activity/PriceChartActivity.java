/*
 * Shows a price chart for a HomeItemEntity sent from the home price list, with fragment choice and
 * reuse by tag done the same way as in PriceActivity. Its fragments are told isFromHomePrice=true
 * and get a real homePriceItemId from the entity: getShow_itemid for the FlashSpot, DramSpot,
 * eMMCSpot, WaferSpot and MemCard screens, and getShow_listid for FlashContract, CNDram and
 * DramContract. Other names, eMMCContract, PCC and SSD included, fall through and add nothing. The
 * back key finishes the activity.
 */
package com.VelteVia.DRAMeXchar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.VelteVia.DRAMeXchar.R;
import com.VelteVia.DRAMeXchar.entity.HomeItemEntity;
import com.VelteVia.DRAMeXchar.fragment.home.CNDramPrice.HomeCNDramPriceFragment;
import com.VelteVia.DRAMeXchar.fragment.home.DRAMContractPrice.DetailDramContractPriceFragment;
import com.VelteVia.DRAMeXchar.fragment.home.DRAMSpotPrice.HomeDRAMSpotPriceFragment;
import com.VelteVia.DRAMeXchar.fragment.home.EMMCSpotPrice.HomeEMMCSpotPriceFragment;
import com.VelteVia.DRAMeXchar.fragment.home.FlashContractPrice.DetailFlashContractPriceFragment;
import com.VelteVia.DRAMeXchar.fragment.home.MemoryCardPrice.HomeMemoryCardPriceFragment;
import com.VelteVia.DRAMeXchar.fragment.home.WaferSpotPrice.HomeWaferSpotPriceFragment;
import com.VelteVia.DRAMeXchar.fragment.home.flashSpotPrice.HomeFlashSpotPriceFragment;

public class PriceChartActivity extends BaseFragmentActivity {

	/**
	 * Same key string as PriceActivity.EXTRA_DATA_TAG, so one intent extra name serves both
	 * activities and the fragments' arguments.
	 */
	public static final String EXTRA_DATA_TAG = "HomeItemEntity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_price);
		FragmentManager fragmentManager = getSupportFragmentManager();
		Intent intent = this.getIntent();
		// Here the extra is read without a null check, and the entity is used right away on the
		// next line.
		HomeItemEntity homeItemEntity = (HomeItemEntity)intent.getSerializableExtra(EXTRA_DATA_TAG);
		
		String layout_item_name = homeItemEntity.getLayout_item_name();
		FragmentTransaction ft = null;
		if("FlashSpot".equals(layout_item_name)){
			// If a fragment with this tag is found, it is shown and onCreate returns; the
			// FlashSpot fragment is not added.
			Fragment page = fragmentManager.findFragmentByTag("HomeFlashSpotPriceItemPagerFragment");
			if( page != null){
				this.getSupportFragmentManager().beginTransaction().show(page).commit();
				return;
			} else{
				Fragment _f = fragmentManager.findFragmentByTag("FlashSpot");
				if(_f != null){
					ft = this.getSupportFragmentManager().beginTransaction().show(_f);
				} else {
					_f= new HomeFlashSpotPriceFragment();
					Bundle _b = new Bundle();					
					_b.putSerializable(EXTRA_DATA_TAG, homeItemEntity);
					// true tells the fragment it was opened from the home price list, and
					// homePriceItemId then holds the entity's show_itemid instead of the fixed 0
					// PriceActivity passes.
					_b.putSerializable("isFromHomePrice", true);
					_b.putSerializable("homePriceItemId", homeItemEntity.getShow_itemid());
					_f.setArguments(_b);
	
					ft = this.getSupportFragmentManager().beginTransaction()
							.replace(R.id.ap_frame_root, _f,"FlashSpot");
				}
			}
		} else if ("FlashContract".equals(layout_item_name)){
			Fragment _f = new DetailFlashContractPriceFragment();
			Bundle _b = new Bundle();					
			_b.putSerializable(EXTRA_DATA_TAG, homeItemEntity);
			_b.putSerializable("isFromHomePrice", true);
			// Contract screens use show_listid, not show_itemid, as the id passed on.
			_b.putSerializable("homePriceItemId", homeItemEntity.getShow_listid());
			_f.setArguments(_b);

			ft = this.getSupportFragmentManager().beginTransaction()
					.replace(R.id.ap_frame_root, _f,"FlashContract");
		} else if ("DramSpot".equals(layout_item_name)){
			// If a "HomeDRAMSpotPriceItemFragment" is attached it is shown and onCreate returns;
			// else the "DramSpot" fragment is shown or made.
			Fragment page = fragmentManager.findFragmentByTag("HomeDRAMSpotPriceItemFragment");
			if(page != null){
				this.getSupportFragmentManager().beginTransaction().show(page).commit();
				return;
			} else{
				Fragment _f = fragmentManager.findFragmentByTag("DramSpot");
				if(_f != null){
					ft = this.getSupportFragmentManager().beginTransaction().show(_f);
				} else {
					_f = new HomeDRAMSpotPriceFragment();
					Bundle _b = new Bundle();					
					_b.putSerializable(EXTRA_DATA_TAG, homeItemEntity);
					_b.putSerializable("isFromHomePrice", true);
					_b.putSerializable("homePriceItemId", homeItemEntity.getShow_itemid());
					_f.setArguments(_b);
					
					ft = this.getSupportFragmentManager().beginTransaction()
							.replace(R.id.ap_frame_root, _f,"DramSpot");
				}	
			}
		} else if ("eMMCSpot".equals(layout_item_name)){
			Fragment page = fragmentManager.findFragmentByTag("HomeEMMCSpotPriceItemFragment");
			if(page != null){
				this.getSupportFragmentManager().beginTransaction().show(page).commit();
				return;
			} else{
				Fragment _f = fragmentManager.findFragmentByTag("eMMCSpot");
				if(_f != null){
					ft = this.getSupportFragmentManager().beginTransaction().show(_f);
				} else {
					_f = new HomeEMMCSpotPriceFragment();
					Bundle _b = new Bundle();					
					_b.putSerializable(EXTRA_DATA_TAG, homeItemEntity);
					_b.putSerializable("isFromHomePrice", true);
					_b.putSerializable("homePriceItemId", homeItemEntity.getShow_itemid());
					_f.setArguments(_b);
					
					ft = this.getSupportFragmentManager().beginTransaction()
							.replace(R.id.ap_frame_root, _f,"eMMCSpot");
				}
			}
		} else if ("WaferSpot".equals(layout_item_name)){
			Fragment page = fragmentManager.findFragmentByTag("HomeWaferSpotPriceItemFragment");
			if(page != null){
				this.getSupportFragmentManager().beginTransaction().show(page).commit();
				return;
			} else{
				Fragment _f = fragmentManager.findFragmentByTag("WaferSpot");
				if(_f != null){
					ft = this.getSupportFragmentManager().beginTransaction().show(_f);
				} else {
					_f = new HomeWaferSpotPriceFragment();
					Bundle _b = new Bundle();					
					_b.putSerializable(EXTRA_DATA_TAG, homeItemEntity);
					_b.putSerializable("isFromHomePrice", true);
					_b.putSerializable("homePriceItemId", homeItemEntity.getShow_itemid());
					_f.setArguments(_b);
					
					ft = this.getSupportFragmentManager().beginTransaction()
							.replace(R.id.ap_frame_root, _f,"WaferSpot");
				}	
			}
		} else if ("CNDram".equals(layout_item_name)){
			Fragment page = fragmentManager.findFragmentByTag("HomeCNDramPriceItemFragment");
			if(page != null){
				this.getSupportFragmentManager().beginTransaction().show(page).commit();
				return;
			} else{
				Fragment _f = fragmentManager.findFragmentByTag("CNDram");
				if(_f != null){
					ft = this.getSupportFragmentManager().beginTransaction().show(_f);
				} else {
					_f = new HomeCNDramPriceFragment();
					Bundle _b = new Bundle();					
					_b.putSerializable(EXTRA_DATA_TAG, homeItemEntity);
					_b.putSerializable("isFromHomePrice", true);
					// CNDram is the one reusable spot-style screen that passes show_listid rather
					// than show_itemid.
					_b.putSerializable("homePriceItemId", homeItemEntity.getShow_listid());
					_f.setArguments(_b);
					
					ft = this.getSupportFragmentManager().beginTransaction()
							.replace(R.id.ap_frame_root, _f,"CNDram");
				}
			}
		} else if("MemCard".equals(layout_item_name)){
			Fragment page = fragmentManager.findFragmentByTag("HomeMemoryCardPriceItemFragment");
			if(page != null){
				this.getSupportFragmentManager().beginTransaction().show(page).commit();
				return;
			} else{
				Fragment _f = fragmentManager.findFragmentByTag("MemCard");
				if(_f != null){
					ft = this.getSupportFragmentManager().beginTransaction().show(_f);
				} else {
					_f =new HomeMemoryCardPriceFragment();
					Bundle _b = new Bundle();					
					_b.putSerializable(EXTRA_DATA_TAG, homeItemEntity);
					_b.putSerializable("isFromHomePrice", true);
					_b.putSerializable("homePriceItemId", homeItemEntity.getShow_itemid());
					_f.setArguments(_b);
					
					ft = this.getSupportFragmentManager().beginTransaction()
							.replace(R.id.ap_frame_root, _f,"MemCard");
				}
			}
		} else if ("DramContract".equals(layout_item_name)){
			// DramContract always gets a new DetailDramContractPriceFragment, with no tag lookup
			// first.
			Fragment _f = new DetailDramContractPriceFragment();
			Bundle _b = new Bundle();					
			_b.putSerializable(EXTRA_DATA_TAG, homeItemEntity);
			_b.putSerializable("isFromHomePrice", true);
			_b.putSerializable("homePriceItemId", homeItemEntity.getShow_listid());
			_f.setArguments(_b);

			ft = this.getSupportFragmentManager().beginTransaction()
					.replace(R.id.ap_frame_root, _f,"DramContract");
		} else {
			// Names not listed above, such as eMMCContract, PCC or SSD, leave the container empty;
			// returning here keeps the null ft from being committed.
			return;
		}
		
		// Commits the show or replace chosen by the branch above; the branches that show a detail
		// fragment have already committed and returned.
		ft.commit();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the activity directly and returns false, so the event is not
		// reported as consumed; every other key goes to the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
