/*
 * Holds a contact name and phone plus five headcounts. It adds the counts into one total, spaces
 * out the phone for display, and resets everything through clear.
 */
package com.norlerel.dbt.entity;

/**
 * 分享名片交换实体类
 */
public class OrderShareEntity {
	
	private String name;
	
	private String phone;
	
	private int adultNum;
	
	private int childNum;
	
	private int studentNum;
	
	private int oldNum;
	
	private int soldierNum;
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getAdultNum() {
		return adultNum;
	}

	public void setAdultNum(int adultNum) {
		this.adultNum = adultNum;
	}

	public int getChildNum() {
		return childNum;
	}

	public void setChildNum(int childNum) {
		this.childNum = childNum;
	}

	public int getStudentNum() {
		return studentNum;
	}

	public void setStudentNum(int studentNum) {
		this.studentNum = studentNum;
	}

	public int getOldNum() {
		return oldNum;
	}

	public void setOldNum(int oldNum) {
		this.oldNum = oldNum;
	}

	public int getSoldierNum() {
		return soldierNum;
	}

	public void setSoldierNum(int soldierNum) {
		this.soldierNum = soldierNum;
	}

	// 11-digit numbers are grouped as 3-4-4
	public String getFormatPhone(){
		// phone must be set first: new StringBuilder(null) throws NullPointerException, which is
		// also the state after clear().
		StringBuilder pPhone = new StringBuilder(phone);
		if(pPhone.length() == 11){
			// Inserting at index 7 before index 3 keeps the later position from shifting:
			// "12345678901" becomes "1234567 8901", then "123 4567 8901". A phone of any other
			// length comes back unchanged.
			pPhone.insert(7, " ");
			pPhone.insert(3, " ");
		}
		return pPhone.toString();
	}
	
	public int getCount(){
		// Sums the five counts; for example adultNum 2, childNum 1 and oldNum 1 give 4, and the
		// result is 0 after clear().
		return adultNum+childNum+studentNum+oldNum+soldierNum;
	}
	
	public void clear(){
		name = null;
		phone = null;
		adultNum = 0;
		childNum = 0;
		studentNum = 0;
		oldNum = 0;
		soldierNum = 0;
	}
}
