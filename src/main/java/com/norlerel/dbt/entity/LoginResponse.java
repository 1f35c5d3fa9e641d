/*
 * Serializable login reply with a session key, user id, account number, an agent flag and a
 * password-reset flag, held with plain accessors.
 */
package com.norlerel.dbt.entity;

import java.io.Serializable;

/**
 * 登录返回
 */
public class LoginResponse implements Serializable {

	/**
	 * A fixed version id keeps serialized objects readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String sessionId; // 会话密钥
	private String userId;
	private String loginNum; // 多宝号
	private boolean isisAgencyPerson; // 是否代理商
	private boolean resetpwd; // 是否需要重设密码

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getLoginNum() {
		return loginNum;
	}

	public void setLoginNum(String loginNum) {
		this.loginNum = loginNum;
	}

	/**
	 * Both accessors keep the field name as written, isisAgencyPerson.
	 */
	public boolean getIsisAgencyPerson() {
		return isisAgencyPerson;
	}

	public void setIsisAgencyPerson(boolean isisAgencyPerson) {
		this.isisAgencyPerson = isisAgencyPerson;
	}

	public boolean isResetpwd() {
		return resetpwd;
	}

	public void setResetpwd(boolean resetpwd) {
		this.resetpwd = resetpwd;
	}
}
