/*
 * Hosts a ViewPager of DXI line charts with a row of tabs and a sliding indicator below them;
 * subclasses choose the chart mode through getPageMode. onCreateView builds the pager, the tabs
 * and the indicator. PageListener keeps the enabled tabs and the indicator position in step with
 * the selected page. mCurrentItem is the shared state: it is saved in onSaveInstanceState and
 * restored when the view is created again.
 */
package com.VelteVia.DRAMeXchar.fragment.market;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.VelteVia.DRAMeXchar.DRAMeXchangeApplication;
import com.VelteVia.DRAMeXchar.R;
import com.VelteVia.DRAMeXchar.adapter.MarketDxiLineChartPagerAdapter;
import com.VelteVia.DRAMeXchar.fragment.BaseFragment;

import java.lang.reflect.Field;

public abstract class MarketDXIBaseFragment extends  BaseFragment{
	
	LinearLayout tabBar;
	ViewPager viewPager;
	/**
	 * Chart mode handed to the pager adapter.
	 */
	public abstract int getPageMode();

	boolean debug = false;

	public MarketDXIBaseFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(debug){			
			System.out.println(this.toString()+"===>MarketDXIBaseFragment.onCreateView()==savedInstanceState==>" + savedInstanceState);
		}
		if(savedInstanceState != null) {
			mCurrentItem = savedInstanceState.getInt("mCurrentItem");					// 此属性向上添加重设并保存，用于取得旋转前状態
		}
		View rootView = inflater.inflate(R.layout.fra_market_dxi, container, false);

		viewPager = rootView.findViewById(R.id.view_pager);

		MarketDxiLineChartPagerAdapter adapter = new MarketDxiLineChartPagerAdapter(	getChildFragmentManager(), 
		        getActivity(),
		        getPageMode()
		);

		viewPager.setAdapter(adapter);

		// PageListener reads tabBar and indicator, which are assigned further down before this
		// method returns.
		viewPager.setOnPageChangeListener(new PageListener());

		LinearLayout tabBar = rootView.findViewById(R.id.tab_text_bar);

		int childCount = tabBar.getChildCount();
		for(int i = 0; i < childCount; i++){
			View child = tabBar.getChildAt(i);

			// The tag holds the tab's index, which the click handler reads back as the page to
			// show, so tab order must match page order.
			child.setTag(i);

			child.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = (Integer)v.getTag();

					viewPager.setCurrentItem(position);
				}
			});

			// Every tab except the current one is enabled; the disabled tab marks the selection
			// and ignores clicks.
			boolean isEnable = i != mCurrentItem ? true : false;
			child.setEnabled(isEnable);
		}

		this.tabBar = tabBar;

		View bottomImage = rootView.findViewById(R.id.bottom_image);

		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams)bottomImage.getLayoutParams();

		// The indicator width is one tab's share of the display width; for example, a 1080 px
		// display with 3 tabs gives 360 px.
		param.width = getActivity().getWindowManager().getDefaultDisplay().getWidth() / childCount;

		bottomImage.setLayoutParams(param);

		indicator = bottomImage;
		return rootView;
	}
	View indicator ;

	int mCurrentItem = 0;

	@Override
	public void onDetach(){
		super.onDetach();
		if(debug)System.out.println("===>MarketDXIBaseFragment.onDetach()");
		try {
		    // Clearing Fragment's mChildFragmentManager makes the next getChildFragmentManager
		    // call build a new manager. If the field is absent, the wrapped exception is rethrown
		    // from onDetach.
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
	public void onSaveInstanceState(Bundle outState) {
		if(debug){			
			System.out.println(this.toString()+"===>MarketDXIBaseFragment.onSaveInstanceState()"+mCurrentItem);
		}
		outState.putInt("mCurrentItem", mCurrentItem);
		Log.v("InstanceState ::: ", "MarketDXIBaseFragment :::"+((DRAMeXchangeApplication)getActivity().getApplication()).getBundleSizeInBytes(outState));
		super.onSaveInstanceState(outState);
	}
	private class PageListener implements ViewPager.OnPageChangeListener {

		public PageListener(){
		}

		@Override
		public void onPageSelected(int position) {
			if(debug){				
				System.out.println("===>"+MarketDXIBaseFragment.this.toString()+"===>MarketDXIBaseFragment.PageListener.onPageSelected()==>mCurrentItem==>" + mCurrentItem +"====position==>"+position);
			}
			// X moves in multiples of the indicator's own width, which is one tab width; going
			// from page 0 to page 2 slides it 720 px in the 360 px example.
			TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,  mCurrentItem , Animation.RELATIVE_TO_SELF, position, 
					Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0); 
			animation.setFillAfter(true);
			animation.setDuration(100);
			indicator.startAnimation(animation);

			// The old tab is re-enabled before the new one is disabled. mCurrentItem is updated
			// last because both the animation and this line need the previous index.
			tabBar.getChildAt(mCurrentItem).setEnabled(true);
			tabBar.getChildAt(position).setEnabled(false);
			mCurrentItem = position;

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

	}
}
