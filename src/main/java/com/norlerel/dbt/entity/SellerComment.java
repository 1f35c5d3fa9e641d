/*
 * Serializable data holder for one review of a seller: reviewer nickname, review time, text and a
 * score.
 */
package com.norlerel.dbt.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 商家评论
 */
public class SellerComment implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userNiCheng; // 评论人昵称
	private Date stsDate; // 评论时间
	private String content;
	/**
	 * Kept as text even though it holds a number, so any caller that computes with it must parse
	 * it and handle a value that is not numeric.
	 */
	private String apprise; // 评分（数字字符串）

	public String getUserNiCheng() {
		return userNiCheng;
	}

	public void setUserNiCheng(String userNiCheng) {
		this.userNiCheng = userNiCheng;
	}

	public Date getStsDate() {
		return stsDate;
	}

	public void setStsDate(Date stsDate) {
		this.stsDate = stsDate;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getApprise() {
		return apprise;
	}

	public void setApprise(String apprise) {
		this.apprise = apprise;
	}
}
