/*
 * Serializable pair of an account number and its nickname, as returned by an account lookup.
 */
package com.norlerel.dbt.entity;

import java.io.Serializable;

/**
 * 按账号查询到的用户
 */
public class LoginnumInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String loginnum;
	private String nickname;

	public String getLoginnum() {
		return loginnum;
	}

	public void setLoginnum(String loginnum) {
		this.loginnum = loginnum;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
