/*
 * Represents one price row for the home and detail lists, on top of the layout fields inherited
 * from HomeItemRootEntity. It holds raw market fields such as avg, high, low, spot_hi and the
 * trend and duration values. Alongside them are show_* counterparts for display, plus slotTime,
 * updateTime and two int sort keys. Every accessor reads or writes its field without conversion or
 * checks, so numbers stay text, unset strings are null and unset sort keys are 0. Nothing here
 * copies a raw field into its show_* twin, so each must be set on its own.
 */
package com.VelteVia.DRAMeXchar.entity;

import java.io.Serializable;

public class HomeItemEntity extends HomeItemRootEntity implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable after compatible field changes;
	 * changing it makes older serialized data fail to load.
	 */
	private static final long serialVersionUID = 6047320948879863153L;

	/**
	 * Name with a capital N is separate from show_name and from the inherited layout_item_name.
	 */
	private String Name;
	private String status;

	/**
	 * Prices are kept as text, for example "3.25" rather than 3.25, so sorting or comparing them
	 * needs parsing first.
	 */
	private String avg;
	private String avg_trend;
	private String brand;
	private String Capacity;
	private String Change;
	private String Dur;
	/**
	 * The duration is split over Dur, DurMonth and DurYear, and again over show_duration,
	 * show_Dur, show_DurDay, show_DurMonth and show_DurYear below.
	 */
	private String DurMonth;
	private String DurYear;
	private String Factor;
	private String hi_trend;
	private String high;
	private String Imgtype;
	private String Interface;
	private String kind;
	/**
	 * list_id and ssd_id are held as strings, and show_listid and show_itemid are separate display
	 * copies.
	 */
	private String list_id;
	private String lo_trend;
	private String low;
	private String Organization;
	private String PrevAvg;
	private String Series;
	private String ssd_id;
	private String spec;
	private String spot_hi;
	private String spot_lo;
	private String spot_mid;
	/**
	 * timestamp is distinct from updateTime and from the inherited layout_item_timestamp.
	 */
	private String timestamp;
	private String type;

	private String show_name;
	private String show_avg;
	private String show_avg_change;
	private String show_duration;
	private String show_hi;
	private String show_hi_change;
	private String show_lo;
	private String show_lo_change;
	private String show_itemid;
	private String show_crdate;
	private String show_listid;
	private String show_EarlyTime;
	private String show_change;
	private String show_dailyhi;
	/**
	 * Daily and weekly highs and lows each have their own show_* field and are not derived from
	 * high or low.
	 */
	private String show_dailylo;
	private String show_weekhi;
	private String show_weeklo;
	private String show_Dur;
	private String show_DurDay;
	private String show_DurMonth;
	private String show_DurYear;
	private String show_status;
	private String show_brand;
	private String slotTime;// 顯示價格的時段
	private String updateTime;
	/**
	 * Sort keys default to 0, so rows never given one all tie at 0.
	 */
	private int show_homesort;
	private int show_detailsort;

	/**
	 * Returns Name, not show_name.
	 */
	public String getName() {
		return Name;
	}

	public String getAvg() {
		return avg;
	}

	public String getStatus() {
		return status;
	}

	public String getAvg_trend() {
		return avg_trend;
	}

	public String getBrand() {
		return brand;
	}

	public String getCapacity() {
		return Capacity;
	}

	public String getChange() {
		return Change;
	}

	public String getDur() {
		return Dur;
	}

	public String getDurMonth() {
		return DurMonth;
	}

	public String getDurYear() {
		return DurYear;
	}

	public String getFactor() {
		return Factor;
	}

	public String getHi_trend() {
		return hi_trend;
	}

	public String getHigh() {
		return high;
	}

	public String getImgtype() {
		return Imgtype;
	}

	public String getInterface() {
		return Interface;
	}

	public String getKind() {
		return kind;
	}

	public String getList_id() {
		return list_id;
	}

	public String getLo_trend() {
		return lo_trend;
	}

	public String getLow() {
		return low;
	}

	public String getOrganization() {
		return Organization;
	}

	public String getPrevAvg() {
		return PrevAvg;
	}

	public String getSeries() {
		return Series;
	}

	public String getSsd_id() {
		return ssd_id;
	}

	public String getSpec() {
		return spec;
	}

	public String getSpot_hi() {
		return spot_hi;
	}

	public String getSpot_lo() {
		return spot_lo;
	}

	public String getSpot_mid() {
		return spot_mid;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getType() {
		return type;
	}

	/**
	 * Setters store the value as given, with no trimming or checks; by contrast,
	 * setLayout_item_describe in the base strips CRLF.
	 */
	public void setSsd_id(String ssd_id) {
		this.ssd_id = ssd_id;
	}

	public void setSeries(String series) {
		Series = series;
	}

	public void setPrevAvg(String prevAvg) {
		PrevAvg = prevAvg;
	}

	public void setOrganization(String organization) {
		Organization = organization;
	}

	public void setName(String name) {
		Name = name;
	}

	public void setLow(String low) {
		this.low = low;
	}

	public void setLo_trend(String lo_trend) {
		this.lo_trend = lo_trend;
	}

	public void setList_id(String list_id) {
		this.list_id = list_id;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}

	/**
	 * The parameter is called interface1 because interface is a reserved word in Java.
	 */
	public void setInterface(String interface1) {
		Interface = interface1;
	}

	public void setImgtype(String imgtype) {
		Imgtype = imgtype;
	}

	public void setHigh(String high) {
		this.high = high;
	}

	public void setHi_trend(String hi_trend) {
		this.hi_trend = hi_trend;
	}

	public void setFactor(String factor) {
		Factor = factor;
	}

	public void setDurYear(String durYear) {
		DurYear = durYear;
	}

	public void setDurMonth(String durMonth) {
		DurMonth = durMonth;
	}

	public void setDur(String dur) {
		Dur = dur;
	}

	public void setChange(String change) {
		Change = change;
	}

	public void setCapacity(String capacity) {
		Capacity = capacity;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public void setAvg_trend(String avg_trend) {
		this.avg_trend = avg_trend;
	}

	public void setAvg(String avg) {
		this.avg = avg;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setSpot_mid(String spot_mid) {
		this.spot_mid = spot_mid;
	}

	public void setSpot_lo(String spot_lo) {
		this.spot_lo = spot_lo;
	}

	public void setSpot_hi(String spot_hi) {
		this.spot_hi = spot_hi;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public void setSpec(String spec) {
		this.spec = spec;
	}

	/**
	 * Each show getter returns exactly what its setter last stored, or null if that setter was
	 * never called.
	 */
	public String getShow_avg() {
		return show_avg;
	}

	public String getShow_avg_change() {
		return show_avg_change;
	}

	public String getShow_brand() {
		return show_brand;
	}

	public String getShow_change() {
		return show_change;
	}

	public String getShow_crdate() {
		return show_crdate;
	}

	public String getShow_dailyhi() {
		return show_dailyhi;
	}

	public String getShow_dailylo() {
		return show_dailylo;
	}

	public int getShow_detailsort() {
		return show_detailsort;
	}

	public String getShow_Dur() {
		return show_Dur;
	}

	public String getShow_duration() {
		return show_duration;
	}

	public String getShow_EarlyTime() {
		return show_EarlyTime;
	}

	public String getShow_hi() {
		return show_hi;
	}

	public String getShow_hi_change() {
		return show_hi_change;
	}

	public String getShow_itemid() {
		return show_itemid;
	}

	public String getShow_listid() {
		return show_listid;
	}

	public String getShow_lo() {
		return show_lo;
	}

	public String getShow_lo_change() {
		return show_lo_change;
	}

	public String getShow_name() {
		return show_name;
	}

	public String getShow_status() {
		return show_status;
	}

	/**
	 * Returns 0 when never set, since an int field cannot be null.
	 */
	public int getShow_homesort() {
		return show_homesort;
	}

	public String getShow_weekhi() {
		return show_weekhi;
	}

	public String getShow_weeklo() {
		return show_weeklo;
	}

	public void setShow_weekhi(String show_weekhi) {
		this.show_weekhi = show_weekhi;
	}

	public void setShow_weeklo(String show_weeklo) {
		this.show_weeklo = show_weeklo;
	}


	public String getShow_DurDay() {
		return show_DurDay;
	}

	public String getShow_DurMonth() {
		return show_DurMonth;
	}

	public String getShow_DurYear() {
		return show_DurYear;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setShow_Dur(String show_Dur) {
		this.show_Dur = show_Dur;
	}

	public void setShow_DurDay(String show_DurDay) {
		this.show_DurDay = show_DurDay;
	}

	public void setShow_DurMonth(String show_DurMonth) {
		this.show_DurMonth = show_DurMonth;
	}

	public void setShow_DurYear(String show_DurYear) {
		this.show_DurYear = show_DurYear;
	}

	public void setShow_avg(String show_avg) {
		this.show_avg = show_avg;
	}

	public void setShow_avg_change(String show_avg_change) {
		this.show_avg_change = show_avg_change;
	}

	public void setShow_brand(String show_brand) {
		this.show_brand = show_brand;
	}

	public void setShow_change(String show_change) {
		this.show_change = show_change;
	}

	public void setShow_crdate(String show_crdate) {
		this.show_crdate = show_crdate;
	}

	public void setShow_dailyhi(String show_dailyhi) {
		this.show_dailyhi = show_dailyhi;
	}

	public void setShow_dailylo(String show_dailylo) {
		this.show_dailylo = show_dailylo;
	}

	public void setShow_detailsort(int show_detailsort) {
		this.show_detailsort = show_detailsort;
	}

	public void setShow_duration(String show_duration) {
		this.show_duration = show_duration;
	}

	public void setShow_EarlyTime(String show_EarlyTime) {
		this.show_EarlyTime = show_EarlyTime;
	}

	public void setShow_hi(String show_hi) {
		this.show_hi = show_hi;
	}

	public void setShow_hi_change(String show_hi_change) {
		this.show_hi_change = show_hi_change;
	}

	public void setShow_homesort(int show_homesort) {
		this.show_homesort = show_homesort;
	}

	public void setShow_itemid(String show_itemid) {
		this.show_itemid = show_itemid;
	}

	public void setShow_listid(String show_listid) {
		this.show_listid = show_listid;
	}

	public void setShow_lo(String show_lo) {
		this.show_lo = show_lo;
	}


	public void setShow_lo_change(String show_lo_change) {
		this.show_lo_change = show_lo_change;
	}

	public void setShow_name(String show_name) {
		this.show_name = show_name;
	}

	public void setShow_status(String show_status) {
		this.show_status = show_status;
	}

	/**
	 * These accessors use show_day, which is declared further down; a method may refer to a field
	 * declared later in the class.
	 */
	public String getShow_day() {
		return show_day;
	}

	public void setShow_day(String show_day) {
		this.show_day = show_day;
	}

	/**
	 * Null until setShow_day is called, like the other string fields.
	 */
	private String show_day;

 	public String getSlotTime() {
		return slotTime;
	}

	public void setSlotTime(String slotTime) {
		this.slotTime = slotTime;
	}

}
