/*
 * Describes one payment type of a project: prices, rebate, timing fields and two string flags. It
 * has plain accessors plus two boolean helpers that test the flags against "1".
 */
package com.norlerel.dbt.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class ProjectPayType implements Serializable {
	
	private static final long serialVersionUID = -2347425209539202543L;
	private int typeId;
	
	private int projectId;
	
	private String typeName;
	
	private String typeDesc;
	
	private String typeFlag;
	
	private double currentPrice;
	
	private double sourcePrice;
	
	/**
	 * Stored beside currentPrice and sourcePrice but never derived from them here, so setting a
	 * price does not update it.
	 */
	private double rebate;
	
	private int passTime;
	
	/**
	 * A String here but an int in HotelRoomType, so values cannot move between the two without
	 * conversion.
	 */
	private String afterDate;
	
	/**
	 * passTime and blockDate are ints that read 0 until set.
	 */
	private int blockDate;
	
	private String currEndTime;
	
	private String time;
	
	private String xianchangfuFlag;

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public int getProjectId() {
		return projectId;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getTypeDesc() {
		return typeDesc;
	}

	public void setTypeDesc(String typeDesc) {
		this.typeDesc = typeDesc;
	}

	public String getTypeFlag() {
		return typeFlag;
	}

	public void setTypeFlag(String typeFlag) {
		this.typeFlag = typeFlag;
	}

	public double getCurrentPrice() {
		return currentPrice;
	}

	public void setCurrentPrice(double currentPrice) {
		this.currentPrice = currentPrice;
	}

	public double getSourcePrice() {
		return sourcePrice;
	}

	public void setSourcePrice(double sourcePrice) {
		this.sourcePrice = sourcePrice;
	}

	public double getRebate() {
		return rebate;
	}

	public void setRebate(double rebate) {
		this.rebate = rebate;
	}

	public int getPassTime() {
		return passTime;
	}

	public void setPassTime(int passTime) {
		this.passTime = passTime;
	}

	public String getAfterDate() {
		return afterDate;
	}

	public void setAfterDate(String afterDate) {
		this.afterDate = afterDate;
	}

	public int getBlockDate() {
		return blockDate;
	}

	public void setBlockDate(int blockDate) {
		this.blockDate = blockDate;
	}

	public String getCurrEndTime() {
		return currEndTime;
	}

	public void setCurrEndTime(String currEndTime) {
		this.currEndTime = currEndTime;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
	
	public String getXianchangfuFlag() {
		return xianchangfuFlag;
	}

	public void setXianchangfuFlag(String xianchangfuFlag) {
		this.xianchangfuFlag = xianchangfuFlag;
	}
	
	/**
	 * TextUtils.equals accepts null: the result is true only for exactly "1" and false for null or
	 * any other text, while getXianchangfuFlag still returns the raw string.
	 */
	public boolean isXianchangfuFlag(){
		return TextUtils.equals(xianchangfuFlag, "1");
	}
	
	/**
	 * Same test applied to typeFlag; the two helpers read separate fields, so both can be true at
	 * once.
	 */
	public boolean isTypeFlag(){
		return TextUtils.equals(typeFlag, "1");
	}

}
