/*
 * Holds one market-analysis post as a serializable value object with plain getters and setters.
 * The exception is the body: setBody stores the text exactly as given, and getBody returns it
 * passed through EncodingUtil.decode.
 */
package com.VelteVia.DRAMeXchar.entity;

import com.VelteVia.DRAMeXchar.utils.EncodingUtil;

import java.io.Serializable;

/**
 * 市场分析模块Entity
 */
public class ResearchPostEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	private String Schema_;
	private String SectionID;
	private String subject;
	private String PostDate;
	private String Catalog;
	private String Url;
	private String Body;
	
	/**
	 * 更新时间
	 */
	private long Timestamp;


	public String getBody() {
		// When decode throws any Exception, the stored text is returned unchanged, so getBody
		// never fails but may return undecoded text.
		try {
			return EncodingUtil.decode(Body);
		} catch (Exception e) {
			return Body;
		}
	}
	public String getCatalog() {
		return Catalog;
	}
	public String getPostDate() {
		return PostDate;
	}

	public String getSchema_() {
		return Schema_;
	}
	public String getSectionID() {
		return SectionID;
	}


	public String getSubject() {
		return subject;
	}
	public long getTimestamp() {
		return Timestamp;
	}
	
	public String getUrl() {
		return Url;
	}
	public void setBody(String body) {
		Body = body;
	}
	
	
	public void setCatalog(String catalog) {
		Catalog = catalog;
	}
	
	public void setPostDate(String postDate) {
		PostDate = postDate;
	}

	public void setSchema_(String schema_) {
		Schema_ = schema_;
	}
	public void setSectionID(String sectionID) {
		SectionID = sectionID;
	}
	
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public void setTimestamp(long timestamp) {
		Timestamp = timestamp;
	}
	public void setUrl(String url) {
		Url = url;
	}
}
