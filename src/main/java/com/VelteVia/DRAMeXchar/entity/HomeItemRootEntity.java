/*
 * Serves as the shared base for section rows. It holds a layout type code that picks how a row is
 * drawn, head and ad flags, a name, a description, chart-button text, an id, an alias and a
 * timestamp. It also has nine generic show_value slots whose meaning depends on the type. The type
 * codes are plain ints running 0 through 9 and then 17, and a row's type defaults to the head code
 * 0. Setters store values as given, except setLayout_item_describe, which strips CRLF pairs, and
 * no setter checks a type code against the constants.
 */
package com.VelteVia.DRAMeXchar.entity;

import java.io.Serializable;

/**
 * 此类别为原始各分区资料项目(抽取共同内容), HomeItemEntity只是其中之一
 **/
public class HomeItemRootEntity implements Serializable{

	/**
	 * Subclasses declare their own serialVersionUID, so each class's serialized form is versioned
	 * separately.
	 */
	private static final long serialVersionUID = -5982719385286449825L;
	
	/**
	 * 首頁用
	 */
	public static final int LAYOUT_ITEM_TYPE_HEAD = 0;
	
	/**
	 * 國內內存條現貨大盘價格
	 */
	public static final int LAYOUT_ITEM_TYPE_CNDram = 7;
	
	/**
	 * The digit in some names is not the code: LAYOUT_ITEM_TYPE_3 is 1, LAYOUT_ITEM_TYPE_6 is 3
	 * and LAYOUT_ITEM_TYPE_7 is 4, so compare by constant and never by the number in the name.
	 */
	public static final int LAYOUT_ITEM_TYPE_3 = 1;

	/**
	 * 廣告資料
	 */
	public static final int LAYOUT_ITEM_TYPE_AD = 5;

	/**
	 * 現貨價格資料
	 */
	public static final int LAYOUT_ITEM_TYPE_SPOT = 2;

	/**
	 * 合約類ㄧ
	 */
	public static final int LAYOUT_ITEM_TYPE_6 = 3;
	/**
	 * 合約類二
	 */
	public static final int LAYOUT_ITEM_TYPE_7 = 4;
	/**
	 * SSD
	 */
	public static final int LAYOUT_ITEM_TYPE_SSD = 6;
	/**
	 * 當期現貨合約
	 */
	public static final int LAYOUT_ITEM_TYPE_CONTRACT = 8;

	/**
	 * mCOB與eMMC現貨
	 */
	public static final int LAYOUT_ITEM_TYPE_MCOB_EMMC_SPOT = 9;

	/**
	 * Memory Card
	 */
	public static final int LAYOUT_ITEM_TYPE_MEMCARD_SPOT = 17;

	/**
	 * Starts at LAYOUT_ITEM_TYPE_HEAD, so a row whose type is never set reports 0, the head code.
	 */
	private int layout_item_type = LAYOUT_ITEM_TYPE_HEAD;
	
	private boolean layout_item_ad;
	
	/**
	 * A flag kept apart from the head type code, and nothing here keeps the two in step; for
	 * example, type 2 with this flag true is allowed.
	 */
	private boolean layout_item_head;
	
	private String layout_item_name;
	
	private String layout_item_describe;
	
	private String layout_item_chart_btn;

	private String layout_item_id;

	private String layout_item_aliasName;

	private String layout_item_timestamp;

	/**
	 * Nine untyped display slots; this class gives them no fixed meaning, so what value1 to value9
	 * hold depends on the layout type the caller sets.
	 */
	private String layout_item_show_value1;
	private String layout_item_show_value2;
	private String layout_item_show_value3;
	private String layout_item_show_value4;
	private String layout_item_show_value5;
	private String layout_item_show_value6;
	private String layout_item_show_value7;
	private String layout_item_show_value8;
	private String layout_item_show_value9;
	
	public String getLayout_item_aliasName() {
		return layout_item_aliasName;
	}

	public String getLayout_item_chart_btn() {
		return layout_item_chart_btn;
	}

	public String getLayout_item_describe() {
		return layout_item_describe;
	}

	public String getLayout_item_id() {
		return layout_item_id;
	}

	public String getLayout_item_name() {
		return layout_item_name;
	}

	public String getLayout_item_show_value1() {
		return layout_item_show_value1;
	}

	public String getLayout_item_show_value2() {
		return layout_item_show_value2;
	}

	public String getLayout_item_show_value3() {
		return layout_item_show_value3;
	}

	public String getLayout_item_show_value4() {
		return layout_item_show_value4;
	}

	public String getLayout_item_show_value5() {
		return layout_item_show_value5;
	}

	public String getLayout_item_show_value6() {
		return layout_item_show_value6;
	}

	public String getLayout_item_show_value7() {
		return layout_item_show_value7;
	}

	public String getLayout_item_show_value8() {
		return layout_item_show_value8;
	}

	public String getLayout_item_show_value9() {
		return layout_item_show_value9;
	}
	
	public String getLayout_item_timestamp() {
		return layout_item_timestamp;
	}

	public int getLayout_item_type() {
		return layout_item_type;
	}
	
	/**
	 * Returns false until setLayout_item_head(true) is called.
	 */
	public boolean isLayout_item_head() {
		return layout_item_head;
	}

	/**
	 * @param layout_item_aliasName
	 *            the layout_item_aliasName to set
	 */
	public void setLayout_item_aliasName(String layout_item_aliasName) {
		this.layout_item_aliasName = layout_item_aliasName;
	}

	public void setLayout_item_chart_btn(String layout_item_chart_btn) {
		this.layout_item_chart_btn = layout_item_chart_btn;
	}

	/**
	 * @param layout_item_describe
	 *            the layout_item_describe to set
	 */
	public void setLayout_item_describe(String layout_item_describe) {
		// Removes every exact CRLF pair, so "a\r\nb" becomes "ab", while a lone "\n" or "\r" is
		// kept; the pattern has no regex metacharacters, so replaceAll matches it literally, and
		// null is stored as null.
		if(layout_item_describe != null)layout_item_describe = layout_item_describe.replaceAll("\r\n", "");
		this.layout_item_describe = layout_item_describe;
	}

	public void setLayout_item_head(boolean layout_item_head) {
		this.layout_item_head = layout_item_head;
	}
	/**
	 * @param layout_item_id
	 *            the layout_item_id to set
	 */
	public void setLayout_item_id(String layout_item_id) {
		this.layout_item_id = layout_item_id;
	}

	/**
	 * @param layout_item_name
	 *            the layout_item_name to set
	 */
	public void setLayout_item_name(String layout_item_name) {
		this.layout_item_name = layout_item_name;
	}

	/**
	 * @param layout_item_show_value1
	 *            the layout_item_show_value1 to set
	 */
	public void setLayout_item_show_value1(String layout_item_show_value1) {
		this.layout_item_show_value1 = layout_item_show_value1;
	}

	/**
	 * @param layout_item_show_value2
	 *            the layout_item_show_value2 to set
	 */
	public void setLayout_item_show_value2(String layout_item_show_value2) {
		this.layout_item_show_value2 = layout_item_show_value2;
	}

	/**
	 * @param layout_item_show_value3
	 *            the layout_item_show_value3 to set
	 */
	public void setLayout_item_show_value3(String layout_item_show_value3) {
		this.layout_item_show_value3 = layout_item_show_value3;
	}

	/**
	 * @param layout_item_show_value4
	 *            the layout_item_show_value4 to set
	 */
	public void setLayout_item_show_value4(String layout_item_show_value4) {
		this.layout_item_show_value4 = layout_item_show_value4;
	}

	/**
	 * @param layout_item_show_value5
	 *            the layout_item_show_value5 to set
	 */
	public void setLayout_item_show_value5(String layout_item_show_value5) {
		this.layout_item_show_value5 = layout_item_show_value5;
	}

	/**
	 * @param layout_item_show_value6
	 *            the layout_item_show_value6 to set
	 */
	public void setLayout_item_show_value6(String layout_item_show_value6) {
		this.layout_item_show_value6 = layout_item_show_value6;
	}

	/**
	 * @param layout_item_show_value7
	 *            the layout_item_show_value7 to set
	 */
	public void setLayout_item_show_value7(String layout_item_show_value7) {
		this.layout_item_show_value7 = layout_item_show_value7;
	}

	/**
	 * @param layout_item_show_value8
	 *            the layout_item_show_value8 to set
	 */
	public void setLayout_item_show_value8(String layout_item_show_value8) {
		this.layout_item_show_value8 = layout_item_show_value8;
	}

	/**
	 * @param layout_item_show_value9
	 *            the layout_item_show_value9 to set
	 */
	public void setLayout_item_show_value9(String layout_item_show_value9) {
		this.layout_item_show_value9 = layout_item_show_value9;
	}
	
	public void setLayout_item_timestamp(String layout_item_timestamp) {
		this.layout_item_timestamp = layout_item_timestamp;
	}

	/**
	 * @param layout_item_type
	 *            the layout_item_type to set
	 */
	public void setLayout_item_type(int layout_item_type) {
		// Accepts any int, including codes 10 to 16 that no constant names.
		this.layout_item_type = layout_item_type;
	}

}
