/*
 * Turns a list of named price sections into flat display rows for three tabs: spot, contract and
 * other. formatHomeData empties the three shared static lists, then sends each HomeEntity by its
 * name to one of the section builders or to the inline SSD branch. Each builder adds one head row,
 * stamped from the first item, and then the section's own items, restyled in place, to the chosen
 * list. The three format methods return a list as it is and only run formatHomeData when that list
 * is empty. The static setters swap the list objects that later builds clear and fill.
 */
package com.VelteVia.DRAMeXchar.db;

import android.util.Log;

import com.VelteVia.DRAMeXchar.entity.HomeEntity;
import com.VelteVia.DRAMeXchar.entity.HomeItemEntity;

import java.util.ArrayList;

public class HomeDataFactory {

	/**
	 * Shared static lists of home rows in display order: each section's head row, then that
	 * section's item rows. They live across calls; each build empties and refills all three.
	 */
	public static ArrayList<HomeItemEntity> spotSet = new ArrayList<HomeItemEntity>();
	public static ArrayList<HomeItemEntity> contractSet = new ArrayList<HomeItemEntity>();
	public static ArrayList<HomeItemEntity> otherSet = new ArrayList<HomeItemEntity>();
	
	// 取得天天報現貨現在的列表
	public static ArrayList<HomeItemEntity> formatSpotData(boolean freeAPP, ArrayList<HomeEntity> homeEntity){
		
		// formatHomeData empties and refills all three lists in one pass, so a rebuild started
		// here also rebuilds the contract and other sections, with their trailer rows.
		if(spotSet == null || spotSet.size() == 0){
			formatHomeData(freeAPP, homeEntity);	
		}
		
		// When spotSet already holds rows, the freeAPP flag and homeEntity passed in are not read,
		// and the cached rows from the last build come back.
		return spotSet;		
	}
	
	// 取得天天報合約現在的列表
	public static ArrayList<HomeItemEntity> formatContractData(boolean freeAPP, ArrayList<HomeEntity> homeEntity){
		
		// contractSet counts as empty only if it was emptied or replaced from outside, because
		// every build ends it with a trailer row.
		if(contractSet == null || contractSet.size() == 0){
			formatHomeData(freeAPP, homeEntity);
		}
		
		return contractSet;
	}
	
	// 取得天天報其他現在的列表
	public static ArrayList<HomeItemEntity> formatOtherData(boolean freeAPP, ArrayList<HomeEntity> homeEntity){
		
		if(otherSet == null || otherSet.size() == 0){
			formatHomeData(freeAPP, homeEntity);
		}
		
		return otherSet;
	}
	
	// 建立HOME的資料格式
	public static void formatHomeData(boolean freeAPP, ArrayList<HomeEntity> homeEntity){
		
		// allRows gathers the rows of every section, in input order, next to the per-tab lists; it
		// is local and is dropped when this call returns.
		ArrayList<HomeItemEntity> allRows = new ArrayList<HomeItemEntity>();
		ArrayList<HomeItemEntity> tempSet = null;
		String layoutAlias = "";
		String layoutName = "";
		int layoutType = 1;
		// The existing list objects are cleared rather than replaced, so any caller holding a
		// returned list sees it emptied and refilled by this build. Clearing first also stops rows
		// from a previous build from being repeated.
		spotSet.clear();
		contractSet.clear();
		otherSet.clear();
		
		// homeEntity must not be null, since a for-each over null throws. Sections land in their
		// lists in input order. A name matching no branch adds nothing, and a repeated name
		// appends a second head row and item block.
		for(HomeEntity homeEntityItem : homeEntity){
			
			String targetName = homeEntityItem.getName();
			
			// 現貨價格
			if("FlashSpot".equals(targetName)){
				
				// Each builder sets its own row type, so the layoutType chosen in a branch does
				// not reach its rows; FlashSpot rows get type 2 from buildDailySection.
				tempSet = spotSet;
				layoutAlias = "国际 Flash 颗粒现货价格 ($美元)";
				layoutName = "FlashSpot";
				layoutType = 2;
				
				buildDailySection(allRows, tempSet, homeEntityItem, layoutAlias, layoutName, freeAPP);
			}
			else if("DramSpot".equals(targetName)){
				
				tempSet = spotSet;
				layoutAlias = "国际 DRAM 颗粒现货价格 ($美元)";
				layoutName = "DramSpot";
				layoutType = 2;
				
				buildDailySection(allRows, tempSet, homeEntityItem, layoutAlias, layoutName, freeAPP);
			}
			else if("MemCard".equals(targetName)){
				
				// MemCard goes to otherSet, not spotSet, though it is a spot price.
				tempSet = otherSet;
				layoutAlias = "国际闪存卡现货价格 ($美元)";
				layoutName = "MemCard";
				layoutType = 2;
				
				buildDailyChartSection(allRows, tempSet, homeEntityItem, layoutAlias, layoutName, freeAPP);
			}
			else if("eMMCSpot".equals(targetName)){
				
				// eMMCSpot and WaferSpot share buildEarlyTimeSection, which stamps each row with
				// its day plus its time slot.
				tempSet = spotSet;
				layoutAlias = "eMMC 现货价格 ($美元)";
				layoutName = "eMMCSpot";
				layoutType = 9;
				
				buildEarlyTimeSection(allRows, tempSet, homeEntityItem, layoutAlias, layoutName, freeAPP);
			}
			else if("WaferSpot".equals(targetName)){
				
				tempSet = spotSet;
				layoutAlias = "Wafer 现货价格 ($美元)";
				layoutName = "WaferSpot";
				layoutType = 9;
				
				buildEarlyTimeSection(allRows, tempSet, homeEntityItem, layoutAlias, layoutName, freeAPP);
			}
			// 合約價格
			else if("eMMCContract".equals(targetName)){
				
				// eMMCContract and PCC share buildContractSection, which picks its price fields by
				// layoutName.
				tempSet = contractSet;
				layoutAlias = "当期国际 eMMC 合约价格 ($美元)";
				layoutName = "eMMCContract";
				layoutType = 1;
				
				buildContractSection(allRows, tempSet, homeEntityItem, layoutAlias, layoutName, freeAPP);
			}
			else if("PCC".equals(targetName)){
				
				tempSet = contractSet;
				layoutAlias = "PC-Client OEM SSD";
				layoutName = "PCC";
				layoutType = 1;
				
				buildContractSection(allRows, tempSet, homeEntityItem, layoutAlias, layoutName, freeAPP);
			}
			else if("FlashContract".equals(targetName)){
				
				// FlashContract and DramContract also carry high and low change percentages in
				// value4 and value5.
				tempSet = contractSet;
				layoutAlias = "当期国际 FLASH 合约价格 ($美元)";
				layoutName = "FlashContract";
				layoutType = 8;
				
				buildChangeSection(allRows, tempSet, homeEntityItem, layoutAlias, layoutName, freeAPP);
			}
			else if("DramContract".equals(targetName)){
				
				tempSet = contractSet;
				layoutAlias = "当期国际 DRAM 合约价格 ($美元)";
				layoutName = "DramContract";
				layoutType = 8;
				
				buildChangeSection(allRows, tempSet, homeEntityItem, layoutAlias, layoutName, freeAPP);
			}
			// 其他現貨價格
			else if("CNDram".equals(targetName)){
				
				// CNDram rows are stamped by creation date plus a clock time taken from a duration
				// code.
				tempSet = otherSet;
				layoutAlias = "国内内存条现货大盘价格 (CN¥人民币)";
				layoutName = "CNDram";
				layoutType = 7;
				
				buildDurationSection(allRows, tempSet, homeEntityItem, layoutAlias, layoutName, freeAPP);
			}
			// 其他合約價格 (放入其他類列表)
			else if("SSD".equals(targetName)){
				
				tempSet = otherSet;
				layoutAlias = "SSD 国际终端市场 ($美元)";
				layoutName = "SSD";
				layoutType = 6;
				
				// SSD is built inline, not by a helper, and is the only section whose head row and
				// items take their timestamp from getSlotTime.
				HomeItemEntity layoutItem = new HomeItemEntity();
				layoutItem.setLayout_item_name(layoutName);
				layoutItem.setLayout_item_aliasName(layoutAlias);
				layoutItem.setLayout_item_type(layoutType);
				layoutItem.setLayout_item_head(true);
				
				boolean header = true;
				
				for(HomeItemEntity homeItemEntity : homeEntityItem.getItems()){
					
					// The head row is added just before the first item and takes that item's slot
					// time; if getItems is empty no head row is added and the section leaves no
					// rows at all.
					if(header){
						header = false;
						layoutItem.setLayout_item_timestamp(homeItemEntity.getSlotTime());
						allRows.add(layoutItem);
						tempSet.add(layoutItem);
					}
						
					// The input item objects themselves are restyled and stored, so the caller's
					// HomeEntity items and the display lists share the same objects.
					homeItemEntity.setLayout_item_head(false);
					homeItemEntity.setLayout_item_aliasName(layoutAlias);
					homeItemEntity.setLayout_item_name(layoutName);
					homeItemEntity.setLayout_item_type(layoutType);
					homeItemEntity.setLayout_item_timestamp(homeItemEntity.getSlotTime());
					
					// Column mapping for SSD: brand as the label, then series, capacity and high,
					// low, average, with change shown last.
					homeItemEntity.setLayout_item_describe(homeItemEntity.getBrand());
					homeItemEntity.setLayout_item_show_value1(homeItemEntity.getSeries());
					homeItemEntity.setLayout_item_show_value2(homeItemEntity.getCapacity());
					homeItemEntity.setLayout_item_show_value3(homeItemEntity.getHigh());
					homeItemEntity.setLayout_item_show_value4((homeItemEntity.getLow()) + "");
					homeItemEntity.setLayout_item_show_value5((homeItemEntity.getAvg()) + "");
					// A percent sign is appended to the change as text; a change of 2.5 shows as
					// "2.5%".
					homeItemEntity.setLayout_item_show_value6((homeItemEntity.getChange()) + "%");
						
					allRows.add(homeItemEntity);
					tempSet.add(homeItemEntity);
				}
			}
		}
		
		// These trailer rows are added even for empty input, so after any build contractSet and
		// otherSet are never empty and their format methods do not rebuild again; spotSet gets no
		// trailer and stays empty when no spot section arrives, so formatSpotData then reruns the
		// build, from the start, on every call.
		HomeItemEntity layoutItem;
		
		// 合約價格最後面, 分割線
		layoutItem = new HomeItemEntity();
		// The trailer rows have type 5, are flagged as heads and carry only an alias name, with no
		// layout name or timestamp.
		layoutItem.setLayout_item_aliasName("当期国际 NAND Flash Wafer 合约价格");
		layoutItem.setLayout_item_type(5);
		layoutItem.setLayout_item_head(true);
		contractSet.add(layoutItem);
				
		// 其他價格最後面, 分割線
		layoutItem = new HomeItemEntity();
		layoutItem.setLayout_item_aliasName("当期国际 Mobile DRAM 合约价格");
		layoutItem.setLayout_item_type(5);
		layoutItem.setLayout_item_head(true);
		otherSet.add(layoutItem);
	}
	
	// 日期中的 "T" 換成空白, 失敗時回傳空字串
	protected static String getDayWithSpace(HomeItemEntity homeItemEntity){
		
		// Used by buildContractSection for both the head row and item timestamps.
		String day = "";
		
		try{
			// String.replace swaps every "T", not only the first one. Any exception, such as a
			// null day, leaves the result as an empty string.
			day = homeItemEntity.getShow_day().replace("T", " ");
		}
		catch(Exception e){
			// 無日期時保留空字串
		}
		
		return day;
	}
	
	// 日期加上時段, 失敗時回傳空字串
	protected static String getDayAndEarlyTime(HomeItemEntity homeItemEntity){
		
		// Used by buildDailySection and buildDailyChartSection.
		String dayAndTime = "";
		
		try{
			String earlyTime = homeItemEntity.getShow_EarlyTime();
			// String concatenation turns a null day or time into the text "null" without throwing,
			// so the empty-string fallback is used only when a getter itself throws.
			dayAndTime = homeItemEntity.getShow_day() + " " + earlyTime;
		}
		catch(Exception e){
			// 無日期時保留空字串
		}
		
		return dayAndTime;
	}
	
	// 合約類(eMMC, PCC)價格列表版型
	protected static void buildContractSection(ArrayList<HomeItemEntity> allRows, ArrayList<HomeItemEntity> tempSet, HomeEntity homeEntityItem, String layoutAlias, String layoutName, boolean freeAPP){
		
		// The head row and every item row get type 1 here, whatever the caller chose.
		HomeItemEntity layoutItem = new HomeItemEntity();
		layoutItem.setLayout_item_aliasName(layoutAlias);
		layoutItem.setLayout_item_name(layoutName);
		int layoutType = 1;
		layoutItem.setLayout_item_type(layoutType);
		layoutItem.setLayout_item_head(true);
		
		// 檔頭只有一筆資料
		boolean header = true;
		
		// 面密度資料順序(高, 低, 均值)
		int dataType = 0;
		// dataType picks the source fields: 0 (eMMCContract) reads daily high and low, 1 (PCC)
		// reads plain high and low, and any other name gets 2.
		if(layoutName.equals("eMMCContract")){
			dataType = 0;
		}
		else if(layoutName.equals("PCC")){
			dataType = 1;
		}
		else{
			dataType = 2;
		}
		
		// As in the other builders, the head row goes in only when the first item arrives, so an
		// empty item list adds nothing.
		for(HomeItemEntity homeItemEntity : homeEntityItem.getItems()){
			
			if(header){
				header = false;
				layoutItem.setLayout_item_timestamp(getDayWithSpace(homeItemEntity));
				allRows.add(layoutItem);
				tempSet.add(layoutItem);
			}
						
			homeItemEntity.setLayout_item_head(false);
			homeItemEntity.setLayout_item_name(layoutName);
			homeItemEntity.setLayout_item_type(layoutType);
			homeItemEntity.setLayout_item_timestamp(getDayWithSpace(homeItemEntity));
			homeItemEntity.setLayout_item_aliasName(layoutAlias);
			
			// Both cases fill value1 to value3 as high, low and average, turned into text by
			// appending "".
			switch (dataType) {
			case 0:
				// eMMCContract
				homeItemEntity.setLayout_item_describe(homeItemEntity.getShow_name());
				homeItemEntity.setLayout_item_show_value1((homeItemEntity.getShow_dailyhi()) + "");
				homeItemEntity.setLayout_item_show_value2((homeItemEntity.getShow_dailylo()) + "");
				homeItemEntity.setLayout_item_show_value3((homeItemEntity.getShow_avg()) + "");
				break;
				
			case 1:
				//PCC
				homeItemEntity.setLayout_item_describe(homeItemEntity.getShow_name());
				homeItemEntity.setLayout_item_show_value1((homeItemEntity.getShow_hi()) + "");
				homeItemEntity.setLayout_item_show_value2((homeItemEntity.getShow_lo()) + "");
				homeItemEntity.setLayout_item_show_value3((homeItemEntity.getShow_avg()) + "");
				break;
				
			// dataType 2 sets no label or values, so such rows keep only their names, type and
			// timestamp.
			default:	
				break;
			}
			
			allRows.add(homeItemEntity);
			tempSet.add(homeItemEntity);
		}
	}
	
	// 合約類(Flash, DRAM漲跌百分比)價格列表版型
	protected static void buildChangeSection(ArrayList<HomeItemEntity> allRows, ArrayList<HomeItemEntity> tempSet, HomeEntity homeEntityItem, String layoutAlias, String layoutName, boolean freeAPP){
		
		// Rows here get type 8 and a chart button id taken from getShow_listid.
		HomeItemEntity layoutItem = new HomeItemEntity();
		layoutItem.setLayout_item_aliasName(layoutAlias);
		layoutItem.setLayout_item_name(layoutName);
		layoutItem.setLayout_item_type(8);
		layoutItem.setLayout_item_head(true);
		
		// 檔頭只有一筆資料
		boolean header = true;
		
		for(HomeItemEntity homeItemEntity : homeEntityItem.getItems()){
			
			if(header){
				header = false;
				// The raw getShow_day is used here, so unlike buildContractSection any "T" in the
				// date stays as it is.
				layoutItem.setLayout_item_timestamp(homeItemEntity.getShow_day());
				allRows.add(layoutItem);
				tempSet.add(layoutItem);
			}
						
			homeItemEntity.setLayout_item_head(false);
			homeItemEntity.setLayout_item_aliasName(layoutAlias);
			homeItemEntity.setLayout_item_name(layoutName);
			homeItemEntity.setLayout_item_type(8);
			homeItemEntity.setLayout_item_timestamp(homeItemEntity.getShow_day());
			homeItemEntity.setLayout_item_describe(homeItemEntity.getShow_name());
			
			// FlashContract, DramContract
			homeItemEntity.setLayout_item_show_value1((homeItemEntity.getShow_hi()) + "");
			homeItemEntity.setLayout_item_show_value2((homeItemEntity.getShow_lo()) + "");
			homeItemEntity.setLayout_item_show_value3((homeItemEntity.getShow_avg()) + "");
			// 漲跌百分比
			homeItemEntity.setLayout_item_show_value4((homeItemEntity.getShow_hi_change()) + "%");
			homeItemEntity.setLayout_item_show_value5((homeItemEntity.getShow_lo_change()) + "%");

			// Verbose log of the chart id each row will carry.
			Log.v("PRICE ::: ", "setLayout_item_chart_btn ::: " + homeItemEntity.getShow_listid());
			homeItemEntity.setLayout_item_chart_btn(homeItemEntity.getShow_listid());
				
			allRows.add(homeItemEntity);
			tempSet.add(homeItemEntity);
		}
	}
	
	// 現貨類(eMMC, WAFER)不同時段價格列表版型
	protected static void buildEarlyTimeSection(ArrayList<HomeItemEntity> allRows, ArrayList<HomeItemEntity> tempSet, HomeEntity homeEntityItem, String layoutAlias, String layoutName, boolean freeAPP){
		
		// Rows get type 9; the chart button id comes from getShow_itemid, not the list id.
		HomeItemEntity layoutItem = new HomeItemEntity();
		layoutItem.setLayout_item_aliasName(layoutAlias);
		layoutItem.setLayout_item_name(layoutName);
		layoutItem.setLayout_item_type(9);
		layoutItem.setLayout_item_head(true);
		
		// 檔頭只有一筆資料
		boolean header = true;
		
		for(HomeItemEntity homeItemEntity : homeEntityItem.getItems()){
			
			homeItemEntity.setLayout_item_head(false);
			homeItemEntity.setLayout_item_name(layoutName);
			// showTime is built once per item and used for both the item and, on the first item,
			// the head row.
			String showTime = homeItemEntity.getShow_day() + " " + homeItemEntity.getShow_EarlyTime();
			homeItemEntity.setLayout_item_type(9);
			homeItemEntity.setLayout_item_timestamp(showTime);
			homeItemEntity.setLayout_item_aliasName(layoutAlias);
			homeItemEntity.setLayout_item_describe(homeItemEntity.getShow_name());
			
			// eMMC, Wafer
			homeItemEntity.setLayout_item_show_value1((homeItemEntity.getShow_dailyhi()) + "");
			homeItemEntity.setLayout_item_show_value2((homeItemEntity.getShow_dailylo()) + "");
			homeItemEntity.setLayout_item_show_value3((homeItemEntity.getShow_avg()) + "");
			// 漲跌百分比
			homeItemEntity.setLayout_item_show_value4((homeItemEntity.getShow_change()) + "%");
			
			Log.v("PRICE ::: ", "setLayout_item_chart_btn ::: " + homeItemEntity.getShow_itemid());
			homeItemEntity.setLayout_item_chart_btn(homeItemEntity.getShow_itemid());
			
			// The head row is added only after the first item's fields are set, but still before
			// that item, so the list order stays head row then items.
			if(header){
				header = false;
				layoutItem.setLayout_item_timestamp(showTime);
				allRows.add(layoutItem);
				tempSet.add(layoutItem);
			}
			
			Log.v("PRICE ::: ", "homeItemEntity ::: " + homeItemEntity.getName());
			
			allRows.add(homeItemEntity);
			tempSet.add(homeItemEntity);
		}
	}
	
	// 現貨類(Flash, DRAM)當天統計價格列表版型
	protected static void buildDailySection(ArrayList<HomeItemEntity> allRows, ArrayList<HomeItemEntity> tempSet, HomeEntity homeEntityItem, String layoutAlias, String layoutName, boolean freeAPP){
		
		// The head row and items get type 2, and both are stamped through getDayAndEarlyTime.
		HomeItemEntity layoutItem = new HomeItemEntity();
		layoutItem.setLayout_item_aliasName(layoutAlias);
		layoutItem.setLayout_item_name(layoutName);
		int layoutType = 2;
		layoutItem.setLayout_item_type(layoutType);
		layoutItem.setLayout_item_head(true);
		
		// 檔頭只有一筆資料
		boolean header = true;
		
		for(HomeItemEntity homeItemEntity : homeEntityItem.getItems()){
			
			if(header){
				header = false;
				layoutItem.setLayout_item_timestamp(getDayAndEarlyTime(homeItemEntity));
				allRows.add(layoutItem);
				tempSet.add(layoutItem);
			}
						
			homeItemEntity.setLayout_item_head(false);
			homeItemEntity.setLayout_item_aliasName(layoutAlias);
			homeItemEntity.setLayout_item_name(layoutName);
			homeItemEntity.setLayout_item_type(layoutType);
			homeItemEntity.setLayout_item_timestamp(getDayAndEarlyTime(homeItemEntity));			
			homeItemEntity.setLayout_item_describe(homeItemEntity.getShow_name());
			homeItemEntity.setLayout_item_show_value1((homeItemEntity.getShow_dailyhi()) + "");
			homeItemEntity.setLayout_item_show_value2((homeItemEntity.getShow_dailylo()) + "");
			homeItemEntity.setLayout_item_show_value3((homeItemEntity.getShow_avg()) + "");
			homeItemEntity.setLayout_item_show_value4((homeItemEntity.getShow_change()) + "%");

			Log.v("PRICE ::: ", "setLayout_item_chart_btn ::: " + homeItemEntity.getShow_itemid());
			// The chart button id comes from getShow_itemid, as in buildEarlyTimeSection.
			homeItemEntity.setLayout_item_chart_btn(homeItemEntity.getShow_itemid());

			allRows.add(homeItemEntity);
			tempSet.add(homeItemEntity);
		}
	}
	
	// 閃存卡現貨價格列表版型
	protected static void buildDailyChartSection(ArrayList<HomeItemEntity> allRows, ArrayList<HomeItemEntity> tempSet, HomeEntity homeEntityItem, String layoutAlias, String layoutName, boolean freeAPP){
		
		// This body matches buildDailySection field for field; it is called only for MemCard,
		// whose rows go to otherSet.
		HomeItemEntity layoutItem = new HomeItemEntity();
		layoutItem.setLayout_item_aliasName(layoutAlias);
		layoutItem.setLayout_item_name(layoutName);
		int layoutType = 2;
		layoutItem.setLayout_item_type(layoutType);
		layoutItem.setLayout_item_head(true);

		boolean header = true;
		
		for(HomeItemEntity homeItemEntity : homeEntityItem.getItems()){
			
			if(header){
				header = false;
				layoutItem.setLayout_item_timestamp(getDayAndEarlyTime(homeItemEntity));
				allRows.add(layoutItem);
				tempSet.add(layoutItem);
			}

			homeItemEntity.setLayout_item_head(false);
			homeItemEntity.setLayout_item_aliasName(layoutAlias);
			homeItemEntity.setLayout_item_name(layoutName);
			homeItemEntity.setLayout_item_type(layoutType);
			homeItemEntity.setLayout_item_timestamp(getDayAndEarlyTime(homeItemEntity));
			homeItemEntity.setLayout_item_describe(homeItemEntity.getShow_name());
			homeItemEntity.setLayout_item_show_value1((homeItemEntity.getShow_dailyhi()) + "");
			homeItemEntity.setLayout_item_show_value2((homeItemEntity.getShow_dailylo()) + "");
			homeItemEntity.setLayout_item_show_value3((homeItemEntity.getShow_avg()) + "");
			homeItemEntity.setLayout_item_show_value4((homeItemEntity.getShow_change()) + "%");

			Log.v("PRICE ::: ", "setLayout_item_chart_btn ::: " + homeItemEntity.getShow_itemid());
			homeItemEntity.setLayout_item_chart_btn(homeItemEntity.getShow_itemid());

			allRows.add(homeItemEntity);
			tempSet.add(homeItemEntity);
		}
	}
	
	// 國內內存條(依時段)價格列表版型
	protected static void buildDurationSection(ArrayList<HomeItemEntity> allRows, ArrayList<HomeItemEntity> tempSet, HomeEntity homeEntityItem, String layoutAlias, String layoutName, boolean freeAPP){
		
		// Rows get type 7; the label comes from getName, not getShow_name as in the other
		// builders.
		HomeItemEntity layoutItem = new HomeItemEntity();
		layoutItem.setLayout_item_aliasName(layoutAlias);
		layoutItem.setLayout_item_name(layoutName);
		int layoutType = 7;
		layoutItem.setLayout_item_type(layoutType);
		layoutItem.setLayout_item_head(true);
		
		boolean header = true;
		
		for(HomeItemEntity homeItemEntity : homeEntityItem.getItems()){
			
			// showTime starts as the creation date, and a clock time is then added from the
			// duration code.
			String showTime = homeItemEntity.getShow_crdate();
			String showDuration = homeItemEntity.getShow_duration();

			// 時段代碼轉成時間
			switch (showDuration){
				case "1":{
					showTime += " 12:30";
					break;
				}

				case "2":{
					showTime += " 15:00";
					break;
				}

				case "3":{
					showTime += " 18:00";
					break;
				}
			}
				
			homeItemEntity.setLayout_item_head(false);
			homeItemEntity.setLayout_item_name(layoutName);
			homeItemEntity.setLayout_item_type(layoutType);
			homeItemEntity.setLayout_item_timestamp(showTime);
			homeItemEntity.setLayout_item_aliasName(layoutAlias);
			homeItemEntity.setLayout_item_describe(homeItemEntity.getName());
			
			homeItemEntity.setLayout_item_show_value1((homeItemEntity.getShow_hi()) + "");
			homeItemEntity.setLayout_item_show_value2((homeItemEntity.getShow_lo()) + "");
			homeItemEntity.setLayout_item_show_value3((homeItemEntity.getShow_avg()) + "");
			homeItemEntity.setLayout_item_show_value4((homeItemEntity.getShow_change()) + "%");

			Log.v("PRICE ::: ", "setLayout_item_chart_btn ::: " + homeItemEntity.getShow_listid());
			homeItemEntity.setLayout_item_chart_btn(homeItemEntity.getShow_listid());

			// The head row copies the first item's showTime, so the section header shows that
			// item's date and slot.
			if(header){
				header = false;
				layoutItem.setLayout_item_timestamp(showTime);
				allRows.add(layoutItem);
				tempSet.add(layoutItem);
			}
			
			Log.v("PRICE ::: ", "homeItemEntity ::: " + homeItemEntity.getName());
			
			allRows.add(homeItemEntity);
			tempSet.add(homeItemEntity);
		}
	}
	
	/**
	 * The getters return the live static lists, which the next build clears and refills in place.
	 */
	public static ArrayList<HomeItemEntity> getContractSet(){
		return contractSet;
	}
	
	public static ArrayList<HomeItemEntity> getOtherSet(){
		return otherSet;
	}
	
	public static ArrayList<HomeItemEntity> getSpotSet(){
		return spotSet;
	}
	
	/**
	 * The setters replace the lists outright. The next formatHomeData clears and fills whatever
	 * list was set, and a format method rebuilds when the list it returns is set to an empty one.
	 */
	public static void setContractSet(ArrayList<HomeItemEntity> contractSet){
		HomeDataFactory.contractSet = contractSet;
	}
	
	public static void setOtherSet(ArrayList<HomeItemEntity> otherSet){
		HomeDataFactory.otherSet = otherSet;
	}
	
	public static void setSpotSet(ArrayList<HomeItemEntity> spotSet){
		HomeDataFactory.spotSet = spotSet;
	}
}
