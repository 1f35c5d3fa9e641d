/*
 * Carries one review as plain strings: score, text, time added, user nickname and review type.
 * Nothing is parsed or checked, so score and add_time arrive as text, every field is null until
 * set, and callers convert values themselves.
 */
package com.norlerel.dbt.entity;

import java.io.Serializable;

public class ShopReviewEntity implements Serializable {

	private static final long serialVersionUID = 8420280976137533921L;

	private String score, rev_text, add_time;

	private String user_nickname;
	
	private String rev_type;

	public String getRev_type() {
		return rev_type;
	}

	public void setRev_type(String rev_type) {
		this.rev_type = rev_type;
	}

	public String getUser_nickname() {
		return user_nickname;
	}

	public void setUser_nickname(String user_nickname) {
		this.user_nickname = user_nickname;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getRev_text() {
		return rev_text;
	}

	public void setRev_text(String rev_text) {
		this.rev_text = rev_text;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
}
