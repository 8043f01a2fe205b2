/*
 * Extends the shared row base with CType and SType, kept as raw Gson JsonArray trees that callers
 * walk themselves; both stay null until set.
 */
package com.VelteVia.DRAMeXchar.entity;

import com.google.gson.JsonArray;

import java.io.Serializable;

public class DramContractItemEntity extends HomeItemRootEntity implements Serializable{
	
	private JsonArray CType;
	private JsonArray SType;
	
	public JsonArray getCType() {
		return CType;
	}
	public JsonArray getSType() {
		return SType;
	}
	public void setCType(JsonArray cType) {
		CType = cType;
	}
	public void setSType(JsonArray sType) {
		SType = sType;
	}

}
