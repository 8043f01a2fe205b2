/*
 * Shows a daily summary in three blocks (main, hk and sz), each with a date, a DRAM text and a
 * flash text. loadingData sends one Volley GET that is tagged with this fragment. The response is
 * parsed, and loadingDetailData splits its body into the texts on screen. completeLoad then either
 * hides the loading overlay or shows a retry text, depending only on the two main summaries. The
 * nine strings are saved in onSaveInstanceState and restored in onCreateView, which reloads only
 * when a main summary is missing.
 */
package com.VelteVia.DRAMeXchar.fragment.market;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.VelteVia.DRAMeXchar.DRAMeXchangeApplication;
import com.VelteVia.DRAMeXchar.R;
import com.VelteVia.DRAMeXchar.constant.Constant;
import com.VelteVia.DRAMeXchar.entity.DailyExpressEntity;
import com.VelteVia.DRAMeXchar.fragment.BaseFragment;
import com.VelteVia.DRAMeXchar.utils.LogUtil;
import com.VelteVia.DRAMeXchar.utils.VolleyUtil;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.ArrayList;

/**
 * 每日快报
 */
public class MarketDailyExpressFragment extends BaseFragment {

	
	TextView dateView;
	TextView hkDateView;
	TextView szDateView;
	TextView dramSummaryView;
	TextView flashSummaryView;
	TextView hkDramView;
	TextView hkFlashView;
	TextView szDramView;
	TextView szFlashView;
	
	/**
	 * Loading overlay: progressBarRoot covers the content and holds the spinner (progressBar) and
	 * the retry text (clickText), which are shown one at a time.
	 */
	View progressBarRoot;
	View progressBar;
	View clickText;
	
	/**
	 * These are the last loaded texts. They survive recreation through the saved state and decide
	 * in onCreateView whether a reload is needed.
	 */
	String date;
	String hkDate;
	String szDate;
	String dramSummary;
	String flashSummary;
	String hkDram;
	String hkFlash;
	String szDram;
	String szFlash;
	
	boolean debug = false;
	
	public MarketDailyExpressFragment() {
	}
	
	/**
	 * Runs after every response or error. If either main summary is null or empty, the overlay
	 * stays and the spinner is swapped for the retry text; otherwise the overlay is hidden. The hk
	 * and sz texts play no part in this check.
	 */
	private void completeLoad(){
		if(dramSummary == null || flashSummary == null ||
				"".equals(dramSummary) || "".equals(flashSummary)){
			progressBarRoot.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			clickText.setVisibility(View.VISIBLE);
		}else{
			progressBarRoot.setVisibility(View.GONE);
		}
	}
	/**
	 * All three dates come from the single post date, so a null post date hides all three date
	 * views.
	 */
	private void loadingDetailData(DailyExpressEntity result){
		date = result.getPostDate();
		hkDate = result.getPostDate();
		szDate = result.getPostDate();
		if(date == null){
			dateView.setVisibility(View.GONE);
			hkDateView.setVisibility(View.GONE);
			szDateView.setVisibility(View.GONE);
		}else{
			dateView.setText(date);
			dateView.setVisibility(View.VISIBLE);
			hkDateView.setText(hkDate);
			hkDateView.setVisibility(View.VISIBLE);
			szDateView.setText(szDate);
			szDateView.setVisibility(View.VISIBLE);
		}
		
		// Each body entry holds fields joined by "@@": field 1 is the DRAM text and field 2 the
		// flash text. Entries 0, 1 and 2 are the main, hk and sz blocks; for example, "x@@d@@f"
		// gives DRAM "d" and flash "f".
		ArrayList<String> markets = result.getBody();
		for (String market : markets) {
			market.split("@@");
		}
		
		try {
			String mainMarket = markets.get(0);
			String hkMarket = markets.get(1);
			String szMarket = markets.get(2);
			String[] mainParts = mainMarket.split("@@");
			String[] hkParts = hkMarket.split("@@");
			String[] szParts = szMarket.split("@@");
			
			dramSummary = mainParts[1];
			this.hkDram = hkParts[1];
			this.szDram = szParts[1];
			setDramText(dramSummary,this.hkDram,this.szDram);

			flashSummary = mainParts[2];
			hkFlash = hkParts[2];
			this.szFlash = szParts[2];
			this.setFlashText(flashSummary,hkFlash,this.szFlash);
		} catch (Exception e) {
			// Fewer than three entries, or an entry with fewer than three fields, lands here and
			// every text view shows the same placeholder. Fields assigned before the failure keep
			// their new values.
			dramSummaryView.setText("无");
			hkDramView.setText("无");
			szDramView.setText("无");
			flashSummaryView.setText("无");
			hkFlashView.setText("无");
			szFlashView.setText("无");
		}
	}
	
	private CharSequence setHtml(String text){
		text = "<html><head></head><body style='text-align: justify;'>" + text + "</body></html>";
		return Html.fromHtml(text);
	}
	
	/**
	 * Picks the 20 dimension for one stored setting string and 22 for another. Any other value,
	 * including an unexpected one, gets 26.
	 */
	private void updateFontSize(){
		DRAMeXchangeApplication app = (DRAMeXchangeApplication)getActivity().getApplication();
		String fontSize = app.getFontSize();
		if(fontSize.equals("小")){
			dramSummaryView.setTextSize(getResources().getDimension(R.dimen.font_size_px_20));
			flashSummaryView.setTextSize(getResources().getDimension(R.dimen.font_size_px_20));
			hkDramView.setTextSize(getResources().getDimension(R.dimen.font_size_px_20));
			hkFlashView.setTextSize(getResources().getDimension(R.dimen.font_size_px_20));
			szDramView.setTextSize(getResources().getDimension(R.dimen.font_size_px_20));
			szFlashView.setTextSize(getResources().getDimension(R.dimen.font_size_px_20));
		}else if(fontSize.equals("中")){
			dramSummaryView.setTextSize(getResources().getDimension(R.dimen.font_size_px_22));
			flashSummaryView.setTextSize(getResources().getDimension(R.dimen.font_size_px_22));
			hkDramView.setTextSize(getResources().getDimension(R.dimen.font_size_px_22));
			hkFlashView.setTextSize(getResources().getDimension(R.dimen.font_size_px_22));
			szDramView.setTextSize(getResources().getDimension(R.dimen.font_size_px_22));
			szFlashView.setTextSize(getResources().getDimension(R.dimen.font_size_px_22));
		}else{
			dramSummaryView.setTextSize(getResources().getDimension(R.dimen.font_size_px_26));
			flashSummaryView.setTextSize(getResources().getDimension(R.dimen.font_size_px_26));
			hkDramView.setTextSize(getResources().getDimension(R.dimen.font_size_px_26));
			hkFlashView.setTextSize(getResources().getDimension(R.dimen.font_size_px_26));
			szDramView.setTextSize(getResources().getDimension(R.dimen.font_size_px_26));
			szFlashView.setTextSize(getResources().getDimension(R.dimen.font_size_px_26));
		}
	}
	/**
	 * Shows the spinner and hides the retry text, then cancels any request still tagged with this
	 * fragment so that only one load is pending at a time.
	 */
	public void loadingData(){
		progressBarRoot.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		clickText.setVisibility(View.GONE);
		
		final String url = Constant.URL_DAILY_EXPERSS;
		VolleyUtil.getRequestQueue().cancelAll(this);
		StringRequest req=new StringRequest(Request.Method.GET, url, 
		        new Response.Listener<String>() {
		            @Override
		            public void onResponse(String response) {
		            	if(debug){
		            		LogUtil.log("===>DailyExpressFragment.loadingData().new Listener() {...}.onResponse()" + response);
		            	}
		                // The response must be a JSON array; only its last element is kept as the
		                // result. Text that is not JSON, such as an error page, fails like a request.
		                JsonParser parser = new JsonParser();
		    			JsonElement parsed;
		    			try {
		    				parsed = parser.parse(response);
		    			} catch (JsonParseException e) {
		    				// A parse failure ends the same way as a network error: completeLoad
		    				// runs and a toast asks the user to retry.
		    				completeLoad();
		    				toast(getString(R.string.click_retry_net));
		    				return;
		    			}
		    			if(parsed.isJsonArray()){
		    				JsonArray array = parsed.getAsJsonArray();
		    				
		    				DailyExpressEntity result = null;
		    				for (JsonElement json : array) {
		    					result = new Gson().fromJson(json, DailyExpressEntity.class);
		    				}
		            	if(debug){		    				
		        			LogUtil.log("===>DailyExpressFragment.loadingData().new Listener() {...}.onResponse()" + result);
		            	}
		    				
		    				// An empty array gives no result; like a null or empty body, it leaves the
		    				// texts already on screen untouched.
		    				ArrayList<String> markets = result != null ? result.getBody() : null;
		    				if(markets != null){
		    					if(markets.size() > 0){
		    						loadingDetailData(result);
		    					}
		    				}
		    			}			                
		                Log.v("view", " @Market ::: loading data");
		                // This also runs when the response is valid JSON but not an array; in that
		                // case the texts stay unchanged and only the overlay is updated.
		                completeLoad();
		            }
		        },
		        new Response.ErrorListener() {
		            @Override
		            public void onErrorResponse(VolleyError error) {
		            	// After a failure the retry text appears only if a main summary is still
		            	// empty. If both are filled from an earlier load, the overlay is hidden
		            	// and only the toast shows.
		            	completeLoad();
		            	toast(getString(R.string.click_retry_net));
		            	if(debug){
		            		LogUtil.log("===>DailyExpressFragment.loadingData().new ErrorListener() {...}.onErrorResponse()" + error);
		            	}
		            }
		        }
		);
		// The tag ties the request to this fragment for the cancelAll calls in loadingData and
		// onDestroyView.
		req.setTag(this);
		VolleyUtil.getInstance(getActivity()).addStringRequestToQueue(req);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(debug){			
			LogUtil.log("===>DailyExpressFragment.onActivityCreated()==savedInstanceState>" + savedInstanceState);
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.v("view", " @Research ::: onCreateView");
		View rootView = inflater.inflate(R.layout.fra_market_daily_express, container,
				false);
		
		dateView = rootView.findViewById(R.id.fde_time);
		dramSummaryView = rootView.findViewById(R.id.fmde_conspectus1);
		flashSummaryView = rootView.findViewById(R.id.fmde_conspectus2);
		hkDateView = rootView.findViewById(R.id.fde_time2);
		hkDramView = rootView.findViewById(R.id.fmde_conspectus12);
		hkFlashView = rootView.findViewById(R.id.fmde_conspectus22);
		szDateView = rootView.findViewById(R.id.fde_time3);
		szDramView = rootView.findViewById(R.id.fmde_conspectus13);
		szFlashView = rootView.findViewById(R.id.fmde_conspectus23);
		
		progressBarRoot = rootView.findViewById(R.id.fmde_progress_bar_root);
		progressBar = rootView.findViewById(R.id.fmde_progress);
		clickText = rootView.findViewById(R.id.fmde_click_text);
		// The retry text simply starts a new load, which resets the overlay to the spinner.
		clickText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(debug){				
					LogUtil.log("===>MarketDailyExpressFragment.onCreateView(...).new OnClickListener() {...}.onClick()");
				}
				loadingData();
			}
		});
		
		if(savedInstanceState != null) {
			date = savedInstanceState.getString("mDate");					// 此属性向上添加重设并保存，用于取得旋转前状態
			dramSummary = savedInstanceState.getString("mConspectus1");					// 此属性向上添加重设并保存，用于取得旋转前状態
			flashSummary = savedInstanceState.getString("mConspectus2");					// 此属性向上添加重设并保存，用于取得旋转前状態
			hkDate = savedInstanceState.getString("mDateHK");					// 此属性向上添加重设并保存，用于取得旋转前状態
			hkDram = savedInstanceState.getString("mDramHK");					// 此属性向上添加重设并保存，用于取得旋转前状態
			hkFlash = savedInstanceState.getString("mFlashHK");					// 此属性向上添加重设并保存，用于取得旋转前状態
			szDate = savedInstanceState.getString("mDateSZ");					// 此属性向上添加重设并保存，用于取得旋转前状態
			szDram = savedInstanceState.getString("mDramSZ");					// 此属性向上添加重设并保存，用于取得旋转前状態
			szFlash = savedInstanceState.getString("mFlashSZ");					// 此属性向上添加重设并保存，用于取得旋转前状態
		}
		// Restored summaries are shown without a network call. A new instance starts with every
		// field null, so it always loads here.
		if(dramSummary == null || flashSummary == null ||
				"".equals(dramSummary) || "".equals(flashSummary)){
			this.loadingData();
		}
		// The hk and sz dates are set together with the main date because all three always come
		// from the same post date.
		if(date != null){			
			dateView.setText(date);
			hkDateView.setText(hkDate);
			szDateView.setText(szDate);
		}
		if(dramSummary != null){
			setDramText(dramSummary,hkDram,szDram);
		}
		if(flashSummary != null){
			setFlashText(flashSummary,hkFlash,szFlash);
		}
		if(debug){
			LogUtil.log("===>DailyExpressFragment.onCreateView()==>savedInstanceState:" + savedInstanceState +"==mDate>" + date);
		}
		return rootView;
	}
	@Override
	public void onDestroyView(){
		// Cancelling by tag stops any pending response from reaching this fragment's views while
		// they are being torn down.
		VolleyUtil.getRequestQueue().cancelAll(this);
		if(debug){
			LogUtil.log("===>DailyExpressFragment.onDestroyView()");
		}
		super.onDestroyView();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so a font size changed on another screen takes effect when the
		// user returns.
		updateFontSize();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState         ) {
		if(debug){
			LogUtil.log("===>DailyExpressFragment.onSaveInstanceState()"+outState);
		}
		// These keys must match the ones read in onCreateView; a null string is stored as null and
		// read back as null.
		outState.putString("mDate", date);
		outState.putString("mConspectus1", dramSummary);
		outState.putString("mConspectus2", flashSummary);
		outState.putString("mDateHK", hkDate);
		outState.putString("mDramHK", hkDram);
		outState.putString("mFlashHK", hkFlash);
		outState.putString("mDateSZ", szDate);
		outState.putString("mDramSZ", szDram);
		outState.putString("mFlashSZ", szFlash);
		Log.v("InstanceState ::: ", "DailyExpressFragment :::"+((DRAMeXchangeApplication)getActivity().getApplication()).getBundleSizeInBytes(outState));
		super.onSaveInstanceState(outState);
	}

	/**
	 * The texts are rendered as HTML, so markup from the feed is formatted rather than shown
	 * literally.
	 */
	public void setDramText(String dramSummary,String hkDram,String szDram){
		dramSummaryView.setText(Html.fromHtml(dramSummary));
		hkDramView.setText(Html.fromHtml(hkDram));
		szDramView.setText(Html.fromHtml(szDram));
	}
	public void setFlashText(String flashSummary,String hkFlash,String szFlash){
		flashSummaryView.setText(Html.fromHtml(flashSummary));
		hkFlashView.setText(Html.fromHtml(hkFlash));
		szFlashView.setText(Html.fromHtml(szFlash));
	}
}
