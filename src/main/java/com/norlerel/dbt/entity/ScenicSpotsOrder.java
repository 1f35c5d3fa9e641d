/*
 * Serializable data holder for one scenic-spot order as shown in an order list, with plain
 * accessors for each value. Two extra getters turn the stored dates into display text through
 * TimeUtils and yield an empty string instead of failing when a date is unset.
 */
package com.norlerel.dbt.entity;

import cn.trinea.android.common.util.TimeUtils;
import java.io.Serializable;
import java.util.Date;

/**
 * 景区订单
 */
public class ScenicSpotsOrder implements Serializable {

	/**
	 * Kept fixed so serialized instances stay readable while the field set is unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private String orderCode;
	private String projectName;
	private String typeName;
	private String orderSts; // 订单状态
	private Date useDate; // 使用日期
	private Date stsDate; // 下单时间
	/**
	 * Stored as a double, so exact sums should go through BigDecimalUtil rather than plain
	 * arithmetic.
	 */
	private double price;
	/**
	 * This count and the next are independent values set by the caller; nothing here keeps their
	 * total in step with any order size.
	 */
	private int verifyPassCount; // 已验证数
	private int noverifyPassCount; // 未验证数
	private boolean typeFlag; // 为true则不允许退订
	private int sellerId;

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getOrderSts() {
		return orderSts;
	}

	public void setOrderSts(String orderSts) {
		this.orderSts = orderSts;
	}

	public Date getUseDate() {
		return useDate;
	}

	public void setUseDate(Date useDate) {
		this.useDate = useDate;
	}

	public Date getStsDate() {
		return stsDate;
	}

	public void setStsDate(Date stsDate) {
		this.stsDate = stsDate;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getVerifyPassCount() {
		return verifyPassCount;
	}

	public void setVerifyPassCount(int verifyPassCount) {
		this.verifyPassCount = verifyPassCount;
	}

	public int getNoverifyPassCount() {
		return noverifyPassCount;
	}

	public void setNoverifyPassCount(int noverifyPassCount) {
		this.noverifyPassCount = noverifyPassCount;
	}

	public boolean isTypeFlag() {
		return typeFlag;
	}

	public void setTypeFlag(boolean typeFlag) {
		this.typeFlag = typeFlag;
	}

	public int getSellerId() {
		return sellerId;
	}

	public void setSellerId(int sellerId) {
		this.sellerId = sellerId;
	}

	/**
	 * Date only, in the yyyy-MM-dd pattern; a null useDate gives "" rather than a
	 * NullPointerException inside TimeUtils.
	 */
	public String getUseDateFormat() {
		return useDate == null ? "" : TimeUtils.format(useDate, "yyyy-MM-dd");
	}

	/**
	 * Formats stsDate, the order time, down to the minute with yyyy-MM-dd HH:mm; a null stsDate
	 * gives "".
	 */
	public String getStartDateFormat() {
		return stsDate == null ? "" : TimeUtils.format(stsDate, "yyyy-MM-dd HH:mm");
	}

}
