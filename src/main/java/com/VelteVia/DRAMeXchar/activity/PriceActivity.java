/*
 * Opens one price screen inside R.id.ap_frame_root, picked by the layout_item_name of the
 * HomeItemEntity that the launching intent carries under EXTRA_DATA_TAG. onCreate maps each known
 * name to a fragment class and a tag. For the spot, CNDram and MemCard names it first reuses an
 * attached fragment: a detail-page tag first, then the screen's own tag. Only when neither is
 * found does it build a new fragment. Every fragment built here gets the entity,
 * isFromHomePrice=false and homePriceItemId=0 as arguments. A missing entity finishes the
 * activity, an unknown name leaves the container empty, and onClickBack closes the activity.
 */
package com.VelteVia.DRAMeXchar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.VelteVia.DRAMeXchar.R;
import com.VelteVia.DRAMeXchar.entity.HomeItemEntity;
import com.VelteVia.DRAMeXchar.entity.HomeItemRootEntity;
import com.VelteVia.DRAMeXchar.fragment.home.CNDramPrice.HomeCNDramPriceFragment;
import com.VelteVia.DRAMeXchar.fragment.home.DRAMContractPrice.DetailDramContractPriceFragment;
import com.VelteVia.DRAMeXchar.fragment.home.DRAMSpotPrice.HomeDRAMSpotPriceFragment;
import com.VelteVia.DRAMeXchar.fragment.home.EMMCSpotPrice.HomeEMMCSpotPriceFragment;
import com.VelteVia.DRAMeXchar.fragment.home.FlashContractPrice.DetailFlashContractPriceFragment;
import com.VelteVia.DRAMeXchar.fragment.home.MemoryCardPrice.HomeMemoryCardPriceFragment;
import com.VelteVia.DRAMeXchar.fragment.home.PCClientContractPrice.HomePCClientContractPriceFragment;
import com.VelteVia.DRAMeXchar.fragment.home.SSDStreetPrice.HomeSSDStreetPriceFragment;
import com.VelteVia.DRAMeXchar.fragment.home.WaferSpotPrice.HomeWaferSpotPriceFragment;
import com.VelteVia.DRAMeXchar.fragment.home.eMMCContractPrice.HomeEMMCContractPriceFragment;
import com.VelteVia.DRAMeXchar.fragment.home.flashSpotPrice.HomeFlashSpotPriceFragment;
import com.VelteVia.DRAMeXchar.interfaces.OnClickBackListener;
import com.VelteVia.DRAMeXchar.utils.LogUtil;

import java.util.List;

public class PriceActivity extends BaseFragmentActivity implements OnClickBackListener{

	/**
	 * Key used twice: to read the entity from the launching intent and to pass that same entity
	 * into each new fragment's arguments, so fragments read it under this key.
	 */
	public static final String EXTRA_DATA_TAG = "HomeItemEntity";
	public static final String DRAM_CONTRACT_EXTRA_DATA_TAG = "DramContractItemEntity";
	/**
	 * Fixed at false, so the LogUtil calls in onCreate run only if this is changed in code.
	 */
	boolean loggingEnabled = false;
	@Override
	public boolean onClickBack() {
		finish();
		return true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(loggingEnabled){
			LogUtil.log("===>PriceActivity.onCreate()");
		}
		// The content view must be set before any transaction below, because every replace targets
		// R.id.ap_frame_root, which lives in this layout.
		setContentView(R.layout.act_price);
		
		Intent intent = this.getIntent();
		// The extra is cast to HomeItemEntity but held as HomeItemRootEntity, and only
		// getLayout_item_name is called on it below.
		HomeItemRootEntity homeItemEntity = (HomeItemEntity)intent.getSerializableExtra(EXTRA_DATA_TAG);
		
		// Without an entity there is no layout_item_name to branch on, so the activity closes at
		// once and no fragment is added.
		if( homeItemEntity == null){
			finish();
			return;
		}
		FragmentManager fragmentManager = getSupportFragmentManager();
		// The fragment list is fetched only for the log line below; the try/catch there keeps any
		// failure while building the message from breaking onCreate.
		List<Fragment> fragList = fragmentManager.getFragments();
		if(loggingEnabled){
			try{LogUtil.log("===>PriceActivity.onCreate()" + fragList
					+ "--->" + (fragList!=null? fragList.size() : ""));}catch(Exception e){}
		}
		
		String layout_item_name = homeItemEntity.getLayout_item_name();
		
		// Stays null only on the final else branch, which returns before ft.commit() is reached.
		FragmentTransaction ft = null;
		if("FlashSpot".equals(layout_item_name)){
			// If a fragment with this tag already exists, it is shown and onCreate returns here,
			// never adding the FlashSpot fragment.
			Fragment page = fragmentManager.findFragmentByTag("HomeFlashSpotPriceItemPagerFragment");
			if( page != null){
				this.getSupportFragmentManager().beginTransaction().show(page).commit();
				return;
			} else{
				// Second lookup, by the same tag used in the replace below; a match means the
				// screen's fragment is already attached, for example after the activity is
				// recreated.
				Fragment _f = fragmentManager.findFragmentByTag("FlashSpot");
				if(_f != null){
					// The show is only queued here; it is committed by the shared ft.commit() at
					// the end of onCreate.
					ft = this.getSupportFragmentManager().beginTransaction().show(_f);
				} else {
					_f= new HomeFlashSpotPriceFragment();
					Bundle _b = new Bundle();					
					_b.putSerializable(EXTRA_DATA_TAG, homeItemEntity);
					// The boolean and the int are autoboxed to Boolean and Integer for
					// putSerializable, so the fragment reads false and 0, unlike the home-page
					// path, which passes real ids.
					_b.putSerializable("isFromHomePrice", false);
					_b.putSerializable("homePriceItemId", 0);
					_f.setArguments(_b);
	
					ft = this.getSupportFragmentManager().beginTransaction()
							.replace(R.id.ap_frame_root, _f,"FlashSpot");
				}
			}
		} else if ("FlashContract".equals(layout_item_name)){
			// The contract branches skip any tag lookup and always build a new fragment; replace
			// then removes whatever the container already holds.
			Fragment _f = new DetailFlashContractPriceFragment();
			Bundle _b = new Bundle();					
			_b.putSerializable(EXTRA_DATA_TAG, homeItemEntity);
			_b.putSerializable("isFromHomePrice", false);
			_b.putSerializable("homePriceItemId", 0);
			_f.setArguments(_b);

			ft = this.getSupportFragmentManager().beginTransaction()
					.replace(R.id.ap_frame_root, _f,"FlashContract");
		} else if ("DramSpot".equals(layout_item_name)){
			// Same three-step pattern as FlashSpot: show a detail fragment with this tag and
			// return, else show the "DramSpot" fragment, else create one.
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
					_b.putSerializable("isFromHomePrice", false);
					_b.putSerializable("homePriceItemId", 0);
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
					_b.putSerializable("isFromHomePrice", false);
					_b.putSerializable("homePriceItemId", 0);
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
					_b.putSerializable("isFromHomePrice", false);
					_b.putSerializable("homePriceItemId", 0);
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
					_b.putSerializable("isFromHomePrice", false);
					_b.putSerializable("homePriceItemId", 0);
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
					_b.putSerializable("isFromHomePrice", false);
					_b.putSerializable("homePriceItemId", 0);
					_f.setArguments(_b);
					
					ft = this.getSupportFragmentManager().beginTransaction()
							.replace(R.id.ap_frame_root, _f,"MemCard");
				}
			}
		}else if("eMMCContract".equals(layout_item_name)){
			// eMMCContract, PCC and SSD are handled only here, with no reuse lookup, so each
			// launch with these names builds a fresh fragment.
			Fragment _f = new HomeEMMCContractPriceFragment();
			Bundle _b = new Bundle();					
			_b.putSerializable(EXTRA_DATA_TAG, homeItemEntity);
			_b.putSerializable("isFromHomePrice", false);
			_b.putSerializable("homePriceItemId", 0);
			_f.setArguments(_b);
			
			ft = this.getSupportFragmentManager().beginTransaction()
					.replace(R.id.ap_frame_root, _f,"eMMCContract");

		}else if("DramContract".equals(layout_item_name)){
			Fragment _f = new DetailDramContractPriceFragment();
			Bundle _b = new Bundle();					
			_b.putSerializable(EXTRA_DATA_TAG, homeItemEntity);
			_b.putSerializable("isFromHomePrice", false);
			_b.putSerializable("homePriceItemId", 0);
			_f.setArguments(_b);

			ft = this.getSupportFragmentManager().beginTransaction()
					.replace(R.id.ap_frame_root, _f,"DramContract");
		}else if("PCC".equals(layout_item_name)){
			Fragment _f = new HomePCClientContractPriceFragment();
			Bundle _b = new Bundle();					
			_b.putSerializable(EXTRA_DATA_TAG, homeItemEntity);
			_b.putSerializable("isFromHomePrice", false);
			_b.putSerializable("homePriceItemId", 0);
			_f.setArguments(_b);

			ft = this.getSupportFragmentManager().beginTransaction()
					.replace(R.id.ap_frame_root, _f,"PCC");
		}else if("SSD".equals(layout_item_name)){
			Fragment _f = new HomeSSDStreetPriceFragment();
			Bundle _b = new Bundle();					
			_b.putSerializable(EXTRA_DATA_TAG, homeItemEntity);
			_b.putSerializable("isFromHomePrice", false);
			_b.putSerializable("homePriceItemId", 0);
			_f.setArguments(_b);
			
			ft = this.getSupportFragmentManager().beginTransaction()
					.replace(R.id.ap_frame_root, _f,"SSD");
		}else{
			// An unrecognised layout_item_name leaves R.id.ap_frame_root empty but keeps the
			// activity open; returning here also keeps the null ft from reaching commit().
			return;
		}
		// One commit covers both branch kinds: showing a found fragment and replacing the
		// container with a new one.
		ft.commit();
	}
	

}
