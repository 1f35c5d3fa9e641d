/*
 * Carries one meal order as read back with its dishes: top-level order fields plus a list of
 * OrderDetails lines, each line holding one dish with its count and amount. All members are plain
 * accessors. Nothing here sums the lines or checks them against orderPrice, so totals and status
 * checks belong to the code that uses the object.
 */
package com.norlerel.dbt.entity;

import java.io.Serializable;
import java.util.List;

public class MealOrderFormDetail implements Serializable {

	private static final long serialVersionUID = 4945465621533321043L;
	private String bookDate;//'预订日期',
	private String connectPerson;//'联系人',
	private String connectPhone;//'联系电话',
	private String loginNum;//'买家电话',
	private String orderCode;//'订单号',
	/**
	 * The getter returns this very list and the setter stores the caller's list without copying,
	 * so changes made through either reference show up in both; the field stays null until set.
	 */
	private List<OrderDetails> orderDetails;
	private int orderId;//'订单ID',
	/**
	 * orderPrice is a double while each line's detailPrice is a float, so adding up the line
	 * amounts mixes precisions; convert before comparing with this total.
	 */
	private double orderPrice;//'总消费',
	private String orderSts;//订单状态
	private String orderWords;//'客户留言',
	private String paySts;//付款状态
	/**
	 * Ints default to 0 and strings to null, so a detail built without restaurantId or sellerId
	 * reports 0 for them.
	 */
	private int restaurantId;//'酒店ID',
	private String restaurantName;//'酒店名称',
	private int sellerId;//'卖家ID',
	private String stsDate;//'订单提交时间',
	private String takeDate;//'取餐时间',
	private int userId;//点单人ID

	/**
	 * The matching field on MealOrderParameter is named connectAddress, so the two classes do not
	 * line up by field name here.
	 */
	private String address;

	public void setBookDate(String bookDate) {
		this.bookDate = bookDate;
	}

	public String getBookDate() {
		return bookDate;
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

	public String getConnectPhone() {
		return connectPhone;
	}

	public void setLoginNum(String loginNum) {
		this.loginNum = loginNum;
	}

	public String getLoginNum() {
		return loginNum;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderDetails(List<OrderDetails> orderDetails) {
		this.orderDetails = orderDetails;
	}

	public List<OrderDetails> getOrderDetails() {
		return orderDetails;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public int getOrderId() {
		return orderId;
	}

	public void setOrderPrice(double orderPrice) {
		this.orderPrice = orderPrice;
	}

	public double getOrderPrice() {
		return orderPrice;
	}

	public void setOrderSts(String orderSts) {
		this.orderSts = orderSts;
	}

	public String getOrderSts() {
		return orderSts;
	}

	public void setOrderWords(String orderWords) {
		this.orderWords = orderWords;
	}

	public String getOrderWords() {
		return orderWords;
	}

	public void setPaySts(String paySts) {
		this.paySts = paySts;
	}

	public String getPaySts() {
		return paySts;
	}

	public void setRestaurantId(int restaurantId) {
		this.restaurantId = restaurantId;
	}

	public int getRestaurantId() {
		return restaurantId;
	}

	public void setRestaurantName(String restaurantName) {
		this.restaurantName = restaurantName;
	}

	public String getRestaurantName() {
		return restaurantName;
	}

	public void setSellerId(int sellerId) {
		this.sellerId = sellerId;
	}

	public int getSellerId() {
		return sellerId;
	}

	public void setStsDate(String stsDate) {
		this.stsDate = stsDate;
	}

	public String getStsDate() {
		return stsDate;
	}

	public void setTakeDate(String takeDate) {
		this.takeDate = takeDate;
	}

	public String getTakeDate() {
		return takeDate;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddress() {
		return address;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getUserId() {
		return userId;
	}

	/**
	 * OrderDetails is a non-static inner class, so each instance can only be created through an
	 * enclosing MealOrderFormDetail, as in outer.new OrderDetails(), and keeps a reference to that
	 * outer object.
	 */
	public class OrderDetails implements Serializable {
		private String cuisineLogo;
		private int cuisineCount;//'菜品数量',
		private int cuisineId;//'菜品id',
		private String cuisineName;//'菜品名称',
		private int detailId;//'详情id',
		/**
		 * A float carries about seven significant decimal digits, fewer than the double used for
		 * the order total.
		 */
		private float detailPrice;//'菜品金额',
		/**
		 * Repeats the enclosing order's id; nothing here makes the two match.
		 */
		private int orderId;//'外键 订单ID',
		private String stsDate;
		
		public String getCuisineLogo() {
			return cuisineLogo;
		}
		public void setCuisineLogo(String cuisineLogo) {
			this.cuisineLogo = cuisineLogo;
		}
		public void setCuisineCount(int cuisineCount) {
			this.cuisineCount = cuisineCount;
		}
		public int getCuisineCount() {
			return cuisineCount;
		}
		public void setCuisineId(int cuisineId) {
			this.cuisineId = cuisineId;
		}
		public int getCuisineId() {
			return cuisineId;
		}
		public void setCuisineName(String cuisineName) {
			this.cuisineName = cuisineName;
		}
		public String getCuisineName() {
			return cuisineName;
		}
		public void setDetailId(int detailId) {
			this.detailId = detailId;
		}
		public int getDetailId() {
			return detailId;
		}
		public void setDetailPrice(float detailPrice) {
			this.detailPrice = detailPrice;
		}
		public float getDetailPrice() {
			return detailPrice;
		}
		public void setOrderId(int orderId) {
			this.orderId = orderId;
		}
		public int getOrderId() {
			return orderId;
		}
		public void setStsDate(String stsDate) {
			this.stsDate = stsDate;
		}
		public String getStsDate() {
			return stsDate;
		}
	}
}
