/*
 * Holds one home-page section: a name and its list of HomeItemEntity rows. It also defines two
 * sets of string constants: the TITLE_* headings, which are user-facing text, and the NAME_*
 * values, which are short ASCII section keys. Nothing in this class links a key to its heading or
 * checks a name against the keys.
 */
package com.VelteVia.DRAMeXchar.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeEntity implements Serializable {

	private static final long serialVersionUID = -392060556396008594L;

	/**
	 * 首頁DRAM現貨TITLE
	 */
	public static final String TITLE_DRAMSPOT = "国际 DRAM 颗粒现货价格";
	/**
	 * 首頁國內內存條現貨TITLE
	 */
	public static final String TITLE_CNDRAM = "国内内存条现货大盘价格";
	/**
	 * 首頁DRAM合約TITLE
	 */
	public static final String TITLE_DRAMCONTRACT = "当期国际 DRAM 合约价格";
	/**
	 * 首頁MCP、eMMC現貨TITLE
	 */
	public static final String TITLE_EMMCSPOT = "eMMC 现货价格";
	/**
	 * 首頁MCP、eMMC合約TITLE
	 */
	public static final String TITLE_EMMCCONTRACT = "当期国际 eMMC 合约价格";
	/**
	 * 首頁閃存現貨TITLE
	 */
	public static final String TITLE_FLASHSPOT = "国际 Flash 颗粒现货价格";
	/**
	 * 首頁閃存合約TITLE
	 */
	public static final String TITLE_FLASHCONTRACT = "当期国际 FLASH 合约价格";
	/**
	 * 首頁Client SSD OEM TITLE
	 */
	public static final String TITLE_PCC = "PC-Client OEM SSD";
	/**
	 * 首頁存儲卡TITLE
	 */
	public static final String TITLE_MEMCARD = "国际闪存卡现货价格";
	/**
	 * 首頁SSD TITLE
	 */
	public static final String TITLE_SSD = "SSD 国际终端市场";
	/**
	 * 首頁Wafer TITLE
	 */
	public static final String TITLE_WAFERSPOT = "Wafer 现货价格";


	/**
	 * A free string; setName stores whatever it is given, whether or not it is one of the NAME_*
	 * keys.
	 */
	private String name;
	/**
	 * Null until setItems is called; getItems returns the stored list itself, so a caller's
	 * changes to it show up here.
	 */
	private ArrayList<HomeItemEntity> items;

	/**
	 * 首頁DRAM現貨
	 */
	public static final String NAME_DRAMSPOT = "DramSpot";
	/**
	 * 首頁國內內存條現貨
	 */
	public static final String NAME_CNDRAM = "CNDram";
	/**
	 * 首頁DRAM合約
	 */
	public static final String NAME_DRAMCONTRACT = "DramContract";
	/**
	 * 首頁MCP、eMMC現貨
	 */
	public static final String NAME_EMMCSPOT = "eMMCSpot";
	/**
	 * 首頁MCP、eMMC合約
	 */
	public static final String NAME_EMMCCONTRACT = "eMMCContract";
	/**
	 * 首頁閃存現貨
	 */
	public static final String NAME_FLASHSPOT = "FlashSpot";
	/**
	 * 首頁閃存合約
	 */
	public static final String NAME_FLASHCONTRACT = "FlashContract";
	/**
	 * 首頁Client SSD OEM
	 */
	public static final String NAME_PCC = "PCC";
	/**
	 * 首頁存儲卡
	 */
	public static final String NAME_MEMCARD = "MemCard";
	/**
	 * 首頁SSD
	 */
	public static final String NAME_SSD = "SSD";
	/**
	 * 首頁Wafer
	 */
	public static final String NAME_WAFERSPOT = "WaferSpot";

	/**
	 * mCOBSpot has a key but no matching TITLE_* heading in this class.
	 */
	public static final String NAME_MCOBSPOT = "mCOBSpot";


	public ArrayList<HomeItemEntity> getItems() {
		return items;
	}

	public String getName() {
		return name;
	}

	public void setItems(ArrayList<HomeItemEntity> items) {
		this.items = items;
	}

	public void setName(String name) {
		this.name = name;
	}

}
