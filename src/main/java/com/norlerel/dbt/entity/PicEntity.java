/*
 * Holds one picture entry: the pic string, its message text and an id, all stored as given.
 */
package com.norlerel.dbt.entity;

import java.io.Serializable;

public class PicEntity implements Serializable {

	private static final long serialVersionUID = -750927877018305782L;
	
	private String pic;
	private String pic_message;
	private String p_id;

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getPic_message() {
		return pic_message;
	}

	public void setPic_message(String pic_message) {
		this.pic_message = pic_message;
	}
	
	/**
	 * Anything that prints or concatenates this object gets the pic value alone; toString returns
	 * null while pic is unset.
	 */
	@Override
	public String toString() {
		return pic;
	}

	public String getP_id() {
		return p_id;
	}

	public void setP_id(String p_id) {
		this.p_id = p_id;
	}
	
}
