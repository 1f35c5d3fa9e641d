/*
 * Holds one hotel room booking row as a plain Serializable bean. Each private field has a public
 * getter and setter that store and return the value unchanged, with no checks, parsing or derived
 * values. Dates and times are kept as raw strings and prices as doubles, so any formatting, date
 * comparison or rounding is left to the code that fills or reads the object.
 */
package com.norlerel.dbt.entity;

import java.io.Serializable;

public class HotelRoomListEntity implements Serializable {

	/**
	 * The serialVersionUID is fixed, so serialized copies still read back after compatible field
	 * changes; changing this number makes older serialized copies fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 5398521463904631894L;
	private String bookDate;//'预订日',
	private int agencyId;//'代理ID',
	private String agencyLoginNum;//'代理loginNum',
	private String agencyName;//'代理名字',
	private String agencyPersonName;//'代理联系人名字',
	private String agencyPersonPhone;//'代理联系人电话',
	/**
	 * Held as a double, so a sum of several settle prices can carry binary rounding error; round
	 * before display or comparison.
	 */
	private double agencySettlePrice;//'代理跟卖家的结算价格',
	private String orderCode;//'订单号',
	/**
	 * Int ids and counts in this class read 0 until set, so an unset id cannot be told apart from
	 * an id of 0.
	 */
	private int orderId;//'订单ID',
	
	private String payFlag;//'代理给卖家付款状态'
	private String checkinDate;//'入住日期',
	private String checkinLasttime;//'保留到几点钟'
	private String sellerName;//'卖家名称',
	private int sellerId;//'卖家ID',
	/**
	 * The field and its accessors keep the spelling chonnectPerson, so callers must use
	 * getChonnectPerson and setChonnectPerson by these exact names; renaming the field alone
	 * leaves the accessor names as they are.
	 */
	private String chonnectPerson;//'联系人',
	private String connectPhone;//联系电话
	/**
	 * A status string separate from orderSts; the setters write each one independently and nothing
	 * here keeps the two in step.
	 */
	private String agencyOrderSts;
	private double orderPrice;
	private int userId;
	
	private String receiptFlag;//'卖家是否开发票'
	private String roomName;
	private int roomId;//'房间ID',
	
	private String loginNum;//'买家电话',
	private String checkinPreference;//'入住偏好'
	/**
	 * roomCount is never combined with a price here, so any total over several rooms must be
	 * computed by the caller.
	 */
	private int roomCount;


	/**
	 * Status and flag fields such as this one are free strings: no value passed to a setter is
	 * checked, so any string, including null, is stored as given.
	 */
	private String orderSts;//状态

	public String getOrderSts() {
		return orderSts;
	}
	public void setOrderSts(String orderSts) {
		this.orderSts = orderSts;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public int getRoomId() {
		return roomId;
	}

	public void setChonnectPerson(String chonnectPerson) {
		this.chonnectPerson = chonnectPerson;
	}

	public String getChonnectPerson() {
		return chonnectPerson;
	}

	public void setAgencyPersonName(String agencyPersonName) {
		this.agencyPersonName = agencyPersonName;
	}

	public String getAgencyPersonName() {
		return agencyPersonName;
	}

	public void setCheckinDate(String checkinDate) {
		this.checkinDate = checkinDate;
	}

	public String getCheckinDate() {
		return checkinDate;
	}

	public void setAgencyId(int agencyId) {
		this.agencyId = agencyId;
	}

	public int getAgencyId() {
		return agencyId;
	}

	public void setAgencyOrderSts(String agencyOrderSts) {
		this.agencyOrderSts = agencyOrderSts;
	}

	public String getAgencyOrderSts() {
		return agencyOrderSts;
	}

	public void setPayFlag(String payFlag) {
		this.payFlag = payFlag;
	}

	public String getPayFlag() {
		return payFlag;
	}

	public void setAgencySettlePrice(double agencySettlePrice) {
		this.agencySettlePrice = agencySettlePrice;
	}

	public double getAgencySettlePrice() {
		return agencySettlePrice;
	}

	public void setRoomCount(int roomCount) {
		this.roomCount = roomCount;
	}

	public int getRoomCount() {
		return roomCount;
	}

	public void setBookDate(String bookDate) {
		this.bookDate = bookDate;
	}

	public String getBookDate() {
		return bookDate;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getUserId() {
		return userId;
	}

	public void setConnectPhone(String connectPhone) {
		this.connectPhone = connectPhone;
	}

	public String getConnectPhone() {
		return connectPhone;
	}

	public void setAgencyLoginNum(String agencyLoginNum) {
		this.agencyLoginNum = agencyLoginNum;
	}

	public String getAgencyLoginNum() {
		return agencyLoginNum;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public int getOrderId() {
		return orderId;
	}

	public void setLoginNum(String loginNum) {
		this.loginNum = loginNum;
	}

	public String getLoginNum() {
		return loginNum;
	}

	public void setSellerName(String sellerName) {
		this.sellerName = sellerName;
	}

	public String getSellerName() {
		return sellerName;
	}

	public void setAgencyName(String agencyName) {
		this.agencyName = agencyName;
	}

	public String getAgencyName() {
		return agencyName;
	}

	public void setAgencyPersonPhone(String agencyPersonPhone) {
		this.agencyPersonPhone = agencyPersonPhone;
	}

	public String getAgencyPersonPhone() {
		return agencyPersonPhone;
	}

	public void setSellerId(int sellerId) {
		this.sellerId = sellerId;
	}

	public int getSellerId() {
		return sellerId;
	}

	public void setReceiptFlag(String receiptFlag) {
		this.receiptFlag = receiptFlag;
	}

	public String getReceiptFlag() {
		return receiptFlag;
	}

	public void setOrderPrice(double orderPrice) {
		this.orderPrice = orderPrice;
	}

	public double getOrderPrice() {
		return orderPrice;
	}

	public void setCheckinPreference(String checkinPreference) {
		this.checkinPreference = checkinPreference;
	}

	public String getCheckinPreference() {
		return checkinPreference;
	}

	public void setCheckinLasttime(String checkinLasttime) {
		this.checkinLasttime = checkinLasttime;
	}

	public String getCheckinLasttime() {
		return checkinLasttime;
	}
}
