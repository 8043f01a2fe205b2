/*
 * Holds one research post as a serializable value object. The constructor sets only PostID and
 * subject; every other field keeps its Java default (0, null or false) until its setter is called.
 * toString renders all nine fields as single-quoted key/value pairs in a brace-wrapped, JSON-like
 * string.
 */
package com.VelteVia.DRAMeXchar.entity;

import java.io.Serializable;

public class ResearchEntity implements Serializable{

	/**
	 * Fixed at 1, so Java serialization treats instances as compatible as long as this value stays
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private long ROWID;
	
	private long PostID;
	private String subject;
	private String PostDate;
	private String Conspectus;
	private String SectionId;
	
	
	private String Catalog;
	private long Timestamp;
	
	private boolean ad;
	
	
	
	
	
	/**
	 * ROWID and Timestamp stay 0, the four strings stay null and ad stays false until set.
	 */
	public ResearchEntity(long PostID,String subject){
		super();
		this.PostID=PostID;
		this.subject=subject;
	}
	
	
	
	public String getCatalog() {
		return Catalog;
	}
	public String getConspectus() {
		return Conspectus;
	}
	public String getPostDate() {
		return PostDate;
	}
	public long getPostID() {
		return PostID;
	}
	
	public long getROWID() {
		return ROWID;
	}
	
	
	public String getSectionId() {
		return SectionId;
	}
	public String getSubject() {
		return subject;
	}
	public long getTimestamp() {
		return Timestamp;
	}
	
	public boolean isAd() {
		return ad;
	}
	
	public void setAd(boolean ad) {
		this.ad = ad;
	}
	
	public void setCatalog(String catalog) {
		Catalog = catalog;
	}
	public void setConspectus(String conspectus) {
		Conspectus = conspectus;
	}
	
	public void setPostDate(String postDate) {
		PostDate = postDate;
	}
	public void setPostID(long postID) {
		PostID = postID;
	}
	
	public void setROWID(long rOWID) {
		ROWID = rOWID;
	}
	
	public void setSectionId(String sectionId) {
		SectionId = sectionId;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	
	public void setTimestamp(long timestamp) {
		Timestamp = timestamp;
	}
	
	
	@Override
	public String toString() {
		// Every value is wrapped in single quotes, numbers and booleans included, and a null
		// string prints as the text null, for example 'Conspectus':'null'.
		return "{'ROWID':'"+ROWID+"', " +
				"'PostID':'"+PostID+"', " +
				"'subject':'"+subject+"', " +
				"'PostDate':'"+PostDate+"', " +
				"'Conspectus':'"+Conspectus+"', " +
				"'SectionId':'"+SectionId+"', " +
				"'Catalog':'"+Catalog+"', " +
				"'Timestamp':'"+Timestamp+"', " +
				"'ad':'"+ad+"'}";
	};
	
	
	

}
