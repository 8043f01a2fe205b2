/*
 * Shows three market pages in a ViewPager and lets a three-button RadioGroup choose which one is
 * visible. onCreateView builds the pager over the pageFragments array. The adapter creates each
 * page fragment lazily and caches it in that same array. Each radio check change goes through
 * selectTab, which moves the pager and recolors the tab labels. The page-change listener has empty
 * callbacks, so swiping does not update the radio buttons.
 */
package com.VelteVia.DRAMeXchar.fragment.market;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.VelteVia.DRAMeXchar.DRAMeXchangeApplication;
import com.VelteVia.DRAMeXchar.R;
import com.VelteVia.DRAMeXchar.fragment.BaseFragment;

import java.lang.reflect.Field;

public class MarketFragment extends BaseFragment {
	private static boolean isDebug;
	private ViewPager mPager;
	/**
	 * The adapter built in onCreateView receives this exact array and fills its slots in place, so
	 * page instances created once stay here when the view is rebuilt with a new adapter.
	 */
	Fragment[] pageFragments = new Fragment[3];
	RadioButton[] tabRadios = new RadioButton[3];
	private SectionsPagerAdapter mPagerAdapter;

	/**
	 * Maps a radio id to a page: the first id gives 0, the second gives 1, and any other id falls
	 * to 2. For the second tab, the pager moves to page 1, only tabRadios[1] gets #ffffff, and the
	 * other two get #18225A. onCreateView must already have set mPager and every tabRadios slot.
	 */
	void selectTab(int checkedId) {
		int currentItem=0;
		if (checkedId==R.id.fma_tab_radio_1) {
			currentItem = 0; 
		} else if (checkedId==R.id.fma_tab_radio_2) {
			currentItem = 1; 
		} else{
			currentItem = 2; 
		}
		mPager.setCurrentItem(currentItem);
		for (int i = 0; i < tabRadios.length; i++) {
			tabRadios[i].setTextColor(Color.parseColor(currentItem==i?"#ffffff":"#18225A"));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isDebug)
			System.out.println("===>MarketFragment.onCreate()==savedInstanceState>"+savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		if (isDebug)
			System.out.println("===>MarketFragment.onCreateView()==savedInstanceState>"+savedInstanceState);

		View view = inflater.inflate(R.layout.fra_market, container, false);
		ViewPager mViewPager = view.findViewById(R.id.view_pager);
		mViewPager.setAdapter(mPagerAdapter=new SectionsPagerAdapter(getChildFragmentManager(),pageFragments));
		mViewPager.setOnPageChangeListener(new PageListener());
		mPager = mViewPager;


		// 标签组
		RadioGroup radioGroup = view.findViewById(R.id.fma_tab_root);
		tabRadios[0] = radioGroup.findViewById(R.id.fma_tab_radio_1);
		// Tab 0 is styled and checked before the listener is attached below, so this check does
		// not run selectTab; the pager starts on its default first page to match.
		tabRadios[0].setTextColor(Color.parseColor("#ffffff"));
		tabRadios[0].setChecked(true);
		tabRadios[1] = radioGroup.findViewById(R.id.fma_tab_radio_2);
		tabRadios[2] = radioGroup.findViewById(R.id.fma_tab_radio_3);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				selectTab(checkedId);

			}
		});//调用上一个方法

		return view;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (isDebug)
			System.out.println("===>MarketFragment.onDetach()");
		// 通过反射清空子FragmentManager
		try {
			// The private field is looked up by that exact name; if it is absent, the
			// NoSuchFieldException is rethrown unchecked and onDetach fails.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The size is measured before super.onSaveInstanceState writes its own state into the
		// bundle.
		Log.v("InstanceState ::: ", "MarketFragment :::" + ((DRAMeXchangeApplication)getActivity().getApplication()).getBundleSizeInBytes(outState));
		super.onSaveInstanceState(outState);
		if (isDebug)
			System.out.println("===>MarketFragment.onSaveInstanceState()");

	}


	private static class SectionsPagerAdapter extends FragmentPagerAdapter {
		Fragment[] fragments;

		public SectionsPagerAdapter(FragmentManager fm,Fragment[] fragments) {
			super(fm);
			// A null array is replaced by a fresh three-slot array, which is then not shared with
			// the caller.
			this.fragments=fragments!=null?fragments:new Fragment[3];
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment;
			// The slot is read before the switch, so a position outside 0..2 throws
			// ArrayIndexOutOfBoundsException here. Each case creates its page only when the slot
			// is empty and stores it, so later calls return the same instance.
			fragment=fragments[position];

			switch (position) {
				case 0:
				if (fragment==null){
					if (isDebug)
						System.out.println("===>MarketFragment.SectionsPagerAdapter.getItem()创建DailyExpressFragment");

					fragments[position]=fragment=new MarketDailyExpressFragment();
				}
					if (isDebug)
						System.out.println("===>MarketFragment.SectionsPagerAdapter.getItem()使用DailyExpressFragment");

					break;
				case 1:
				if (fragment==null)fragments[position]=fragment = new MarketDXIFragment();
					break;
				case 2:
				if (fragment==null)fragments[position]=fragment = new MarketDXIAndMAFragment();
					break;

			}
			return fragment;
		}



		@Override
		public int getCount() {
			// Fixed at three to match the array size and the three cases in getItem.
			return 3;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return super.instantiateItem(container, position);
		}
	}


	private class PageListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}

}
