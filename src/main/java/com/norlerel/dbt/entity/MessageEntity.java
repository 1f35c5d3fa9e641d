/*
 * Holds one message record as a plain bean: content, type, read flag and times, plus the sender
 * and receiver login numbers. Each sits behind a getter and setter that store the value unchanged.
 */
package com.norlerel.dbt.entity;

import java.io.Serializable;

public class MessageEntity implements Serializable {
	
	/**
	 * Times are plain strings with no parsing, so ordering messages by createtime needs the caller
	 * to parse them.
	 */
	private String createtime;
	
	public String getCreatetime() {
		return createtime;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	private int id;
	/**
	 * An int rather than a boolean, and no helper here turns it into one; the numbers meaning read
	 * and unread come from the data.
	 */
	private int isread;
	private String mcontent;
	private String mtype;
	private String readtime;
	private String receiveloginnum;
	private String sendloginnum;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getIsread() {
		return isread;
	}
	public void setIsread(int isread) {
		this.isread = isread;
	}
	public String getMcontent() {
		return mcontent;
	}
	public void setMcontent(String mcontent) {
		this.mcontent = mcontent;
	}
	public String getMtype() {
		return mtype;
	}
	public void setMtype(String mtype) {
		this.mtype = mtype;
	}
	public String getReadtime() {
		return readtime;
	}
	public void setReadtime(String readtime) {
		this.readtime = readtime;
	}
	public String getReceiveloginnum() {
		return receiveloginnum;
	}
	public void setReceiveloginnum(String receiveloginnum) {
		this.receiveloginnum = receiveloginnum;
	}
	public String getSendloginnum() {
		return sendloginnum;
	}
	public void setSendloginnum(String sendloginnum) {
		this.sendloginnum = sendloginnum;
	}
	

}
