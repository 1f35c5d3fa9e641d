/*
 * Serializable holder for an account's balance, account number, silver coins, points and status,
 * with plain getters and setters and no logic.
 */
package com.norlerel.dbt.entity;

import java.io.Serializable;

/**
 * 用户账户信息
 */
public class AccountInfo implements Serializable {

	/**
	 * A fixed version id keeps serialized objects readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private double account; // 余额
	private String loginnum; // 多宝号
	private double silver; // 银币
	private int integral; // 积分
	private String state; // 状态，"1"为正常

	public double getAccount() {
		return account;
	}

	public void setAccount(double account) {
		this.account = account;
	}

	public String getLoginnum() {
		return loginnum;
	}

	public void setLoginnum(String loginnum) {
		this.loginnum = loginnum;
	}

	public double getSilver() {
		return silver;
	}

	public void setSilver(double silver) {
		this.silver = silver;
	}

	public int getIntegral() {
		return integral;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
