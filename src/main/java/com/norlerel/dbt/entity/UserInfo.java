/*
 * Serializable profile of the signed-in user: avatar, contact details, nickname, account
 * identifiers and a spending limit for paying without a password. Every value is a plain field
 * with getter and setter and no checks.
 */
package com.norlerel.dbt.entity;

import java.io.Serializable;

/**
 * 用户信息
 */
public class UserInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String icon; // 头像
	private String mobile;
	/**
	 * Only "1" is given a meaning in this code; no other value is spelled out here.
	 */
	private String sex; // "1"为男
	private String nickname;
	private String address;
	private String email;
	/**
	 * Held as a String, so leading zeros or non-digit characters survive unchanged.
	 */
	private String loginnum; // 多宝号
	private String aliAccount; // 支付宝账号
	/**
	 * Upper-case field name with the matching getIDCardNumber and setIDCardNumber accessors;
	 * bean-style mappers work from the accessor names, so renaming one side changes how the value
	 * is bound.
	 */
	private String IDCardNumber; // 身份证号
	/**
	 * A float amount; compare or add it through BigDecimalUtil where exact cents matter.
	 */
	private float maxNopassMoney; // 免密支付限额

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getLoginnum() {
		return loginnum;
	}

	public void setLoginnum(String loginnum) {
		this.loginnum = loginnum;
	}

	public String getAliAccount() {
		return aliAccount;
	}

	public void setAliAccount(String aliAccount) {
		this.aliAccount = aliAccount;
	}

	public String getIDCardNumber() {
		return IDCardNumber;
	}

	public void setIDCardNumber(String IDCardNumber) {
		this.IDCardNumber = IDCardNumber;
	}

	public float getMaxNopassMoney() {
		return maxNopassMoney;
	}

	public void setMaxNopassMoney(float maxNopassMoney) {
		this.maxNopassMoney = maxNopassMoney;
	}
}
