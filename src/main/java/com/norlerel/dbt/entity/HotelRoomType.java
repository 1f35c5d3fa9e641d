/*
 * Describes one priced room type as a Serializable bean, with plain accessors plus two boolean
 * helpers that read the string fields openSwitch and typeFlag.
 */
package com.norlerel.dbt.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class HotelRoomType implements Serializable {
	private static final long serialVersionUID = 5173060729571874929L;
	private int typeId;
	private int roomId;
	/**
	 * An int here, while ProjectPayType keeps its afterDate as a String.
	 */
	private int afterDate;
	private String currEndtime;
	/**
	 * currentPrice and sourcePrice are set independently; nothing here keeps one at or below the
	 * other.
	 */
	private double currentPrice;
	private String openSwitch;
	private double sourcePrice;
	private String typeDesc;
	private String typeFlag;
	private String typeName;
	private String stsDate;
	private String warmTips;

	public String getWarmTips() {
		return warmTips;
	}
	public void setWarmTips(String warmTips) {
		this.warmTips = warmTips;
	}
	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}
	public int getTypeId() {
		return typeId;
	}
	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}
	public int getRoomId() {
		return roomId;
	}
	public void setAfterDate(int afterDate) {
		this.afterDate = afterDate;
	}
	public int getAfterDate() {
		return afterDate;
	}
	public void setCurrEndtime(String currEndtime) {
		this.currEndtime = currEndtime;
	}
	public String getCurrEndtime() {
		return currEndtime;
	}
	public void setCurrentPrice(double currentPrice) {
		this.currentPrice = currentPrice;
	}
	public double getCurrentPrice() {
		return currentPrice;
	}
	public void setOpenSwitch(String openSwitch) {
		this.openSwitch = openSwitch;
	}
	public String getOpenSwitch() {
		return openSwitch;
	}
	public void setSourcePrice(double sourcePrice) {
		this.sourcePrice = sourcePrice;
	}
	public double getSourcePrice() {
		return sourcePrice;
	}
	public void setTypeDesc(String typeDesc) {
		this.typeDesc = typeDesc;
	}
	public String getTypeDesc() {
		return typeDesc;
	}
	public void setTypeFlag(String typeFlag) {
		this.typeFlag = typeFlag;
	}
	public String getTypeFlag() {
		return typeFlag;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	public String getTypeName() {
		return typeName;
	}
	public void setStsDate(String stsDate) {
		this.stsDate = stsDate;
	}
	public String getStsDate() {
		return stsDate;
	}
	
	/**
	 * TextUtils.equals accepts null, so a null openSwitch gives false instead of throwing; the
	 * match is exact and case-sensitive, so "True" or " true" also give false.
	 */
	public boolean isOpenSwitch(){
		return TextUtils.equals(openSwitch, "true");
	}
	
	/**
	 * True only when typeFlag is exactly "1"; null, "01" or any other value gives false, while
	 * getTypeFlag still returns the raw string.
	 */
	public boolean isSpotPay(){
		return TextUtils.equals(typeFlag, "1");
	}
}
