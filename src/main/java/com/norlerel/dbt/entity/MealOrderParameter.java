/*
 * Collects what is needed to submit a meal order: buyer and contact data, the restaurant and
 * seller ids, the total price and the list of dishes as DetailData items. Setters store values as
 * given and getters return them, with no validation and no totals worked out here.
 */
package com.norlerel.dbt.entity;

import java.io.Serializable;
import java.util.List;

public class MealOrderParameter implements Serializable{

	private static final long serialVersionUID = 6031964103972872801L;
	private String loginNum;
	/**
	 * Set separately from the dish lines; nothing here checks this total against detailData.
	 */
	private double orderPrice;

	/**
	 * A String here, unlike the int userId of MealOrderFormDetail, so callers convert between the
	 * two.
	 */
	private String userId;
	private String bookDate;
	private String takeDate;
	private String connectPerson;
	private String connectPhone;
	private String connectAddress;
	private String orderWords;
	private int restaurantId;
	private int sellerId;
	/**
	 * Stored and returned as the same list object with no copy; the field is null until
	 * setDetailData is called.
	 */
	private List<DetailData> detailData;
	
	public void setOrderPrice(double orderPrice) {
		this.orderPrice = orderPrice;
	}
	public double getOrderPrice() {
		return orderPrice;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getUserId() {
		return userId;
	}
	public void setLoginNum(String loginNum) {
		this.loginNum = loginNum;
	}
	public String getLoginNum() {
		return loginNum;
	}
	public void setRestaurantId(int restaurantId) {
		this.restaurantId = restaurantId;
	}
	public int getRestaurantId() {
		return restaurantId;
	}
	public void setSellerId(int sellerId) {
		this.sellerId = sellerId;
	}
	public int getSellerId() {
		return sellerId;
	}
	public void setOrderWords(String orderWords) {
		this.orderWords = orderWords;
	}
	public String getOrderWords() {
		return orderWords;
	}
	public void setBookDate(String bookDate) {
		this.bookDate = bookDate;
	}
	public String getBookDate() {
		return bookDate;
	}
	public void setTakeDate(String takeDate) {
		this.takeDate = takeDate;
	}
	public String getTakeDate() {
		return takeDate;
	}
	public void setConnectPerson(String connectPerson) {
		this.connectPerson = connectPerson;
	}
	public String getConnectPerson() {
		return connectPerson;
	}
	public void setConnectPhone(String connectPhone) {
		this.connectPhone = connectPhone;
	}
	public String getConnectAddress() {
		return connectAddress;
	}
	public void setConnectAddress(String connectAddress) {
		this.connectAddress = connectAddress;
	}
	public String getConnectPhone() {
		return connectPhone;
	}
	
	
	public void setDetailData(List<DetailData> detailData) {
		this.detailData = detailData;
	}
	public List<DetailData> getDetailData() {
		return detailData;
	}
	/**
	 * DetailData is a non-static inner class, so instances are made through an enclosing parameter
	 * object, for example param.new DetailData().
	 */
	public class DetailData {
		private int cuisineId;
		private int cuisineCount;
		/**
		 * A double here, while the matching line amount on MealOrderFormDetail.OrderDetails is a
		 * float.
		 */
		private double detailPrice;
		
		public void setCuisineId(int cuisineId) {
			this.cuisineId = cuisineId;
		}
		public int getCuisineId() {
			return cuisineId;
		}
		public void setCuisineCount(int cuisineCount) {
			this.cuisineCount = cuisineCount;
		}
		public int getCuisineCount() {
			return cuisineCount;
		}
		public void setDetailPrice(double detailPrice) {
			this.detailPrice = detailPrice;
		}
		public double getDetailPrice() {
			return detailPrice;
		}
	}
}
