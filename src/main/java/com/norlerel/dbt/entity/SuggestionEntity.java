/*
 * Holds one feedback entry (date, text, id, phone, reply and user id), with a getter and setter
 * for each and no validation.
 */
package com.norlerel.dbt.entity;

import java.io.Serializable;

/**
 * 意见反馈
 */
public class SuggestionEntity implements Serializable {

	private static final long serialVersionUID = -1465316627527343685L;
	/**
	 * The date is kept as a String; nothing here parses it or checks its format.
	 */
	private String stsDate;
	private String sugComtext;
	/**
	 * sugId and userId are primitive ints, so an entry that was never filled in reads 0 rather
	 * than null; check for 0 where absence matters.
	 */
	private int sugId;
	/**
	 * 电话
	 */
	private String sugPhone;
	private String sugReply;
	private int userId;

	public void setStsDate(String stsDate) {
		this.stsDate = stsDate;
	}

	public String getStsDate() {
		return this.stsDate;
	}

	public void setSugComtext(String sugComtext) {
		this.sugComtext = sugComtext;
	}

	public String getSugComtext() {
		return this.sugComtext;
	}

	public void setSugId(int sugId) {
		this.sugId = sugId;
	}

	public int getSugId() {
		return this.sugId;
	}

	public void setSugPhone(String sugPhone) {
		this.sugPhone = sugPhone;
	}

	public String getSugPhone() {
		return this.sugPhone;
	}

	public void setSugReply(String sugReply) {
		this.sugReply = sugReply;
	}

	public String getSugReply() {
		return this.sugReply;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getUserId() {
		return this.userId;
	}
}
