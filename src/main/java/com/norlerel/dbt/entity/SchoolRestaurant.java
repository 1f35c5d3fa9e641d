/*
 * Holds a restaurant record as a serializable bean. Apart from the boolean flag, whose accessors
 * follow the boolean naming pattern, every field is a plain string or int passed through its
 * getter and setter unchanged.
 */
package com.norlerel.dbt.entity;

import java.io.Serializable;

/**
 * 校园餐饮实体类
 */
public class SchoolRestaurant implements Serializable {
	private static final long serialVersionUID = -7558088461543395830L;
	private int commentCount;
	private int restaurantId;
	private int sellerId;
	private String conciseDesc;
	/**
	 * Unlike the float rating in SchoolMenu, this rating is kept as a string and never parsed.
	 */
	private String restaurantApprise;
	private String restaurantBgphoto;
	private String restaurantDesc;
	private String restaurantLogo;
	private String restaurantName;
	private String restaurantService;
	private String stsDate;
	/**
	 * btnDesc, originalImage, clickedImage and advType are stored exactly as set; no accessor
	 * inspects or transforms them.
	 */
	private String btnDesc;
	private String originalImage;
	private String clickedImage;
	private String advType;
	/**
	 * Defaults to false until setExsit is called.
	 */
	private boolean isExsit;
	
	/**
	 * The getter drops the get prefix and shares the field's name, so the property is read as
	 * isExsit().
	 */
	public boolean isExsit() {
		return isExsit;
	}
	/**
	 * The setter strips the is prefix from the field name, which means code looking for setIsExsit
	 * will not find it.
	 */
	public void setExsit(boolean isExsit) {
		this.isExsit = isExsit;
	}
	public String getAdvType() {
		return advType;
	}
	public void setAdvType(String advType) {
		this.advType = advType;
	}
	public String getClickedImage() {
		return clickedImage;
	}
	public void setClickedImage(String clickedImage) {
		this.clickedImage = clickedImage;
	}
	public String getOriginalImage() {
		return originalImage;
	}
	public void setOriginalImage(String originalImage) {
		this.originalImage = originalImage;
	}
	public String getBtnDesc() {
		return btnDesc;
	}
	public void setBtnDesc(String btnDesc) {
		this.btnDesc = btnDesc;
	}
	public int getSellerId() {
		return sellerId;
	}
	public void setSellerId(int sellerId) {
		this.sellerId = sellerId;
	}
	public int getRestaurantId() {
		return restaurantId;
	}
	public void setRestaurantId(int restaurantId) {
		this.restaurantId = restaurantId;
	}
	public int getCommentCount() {
		return commentCount;
	}
	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}
	public String getConciseDesc() {
		return conciseDesc;
	}
	public void setConciseDesc(String conciseDesc) {
		this.conciseDesc = conciseDesc;
	}
	public String getRestaurantApprise() {
		return restaurantApprise;
	}
	public void setRestaurantApprise(String restaurantApprise) {
		this.restaurantApprise = restaurantApprise;
	}
	public String getRestaurantBgphoto() {
		return restaurantBgphoto;
	}
	public void setRestaurantBgphoto(String restaurantBgphoto) {
		this.restaurantBgphoto = restaurantBgphoto;
	}
	public String getRestaurantDesc() {
		return restaurantDesc;
	}
	public void setRestaurantDesc(String restaurantDesc) {
		this.restaurantDesc = restaurantDesc;
	}
	public String getRestaurantLogo() {
		return restaurantLogo;
	}
	public void setRestaurantLogo(String restaurantLogo) {
		this.restaurantLogo = restaurantLogo;
	}
	public String getRestaurantName() {
		return restaurantName;
	}
	public void setRestaurantName(String restaurantName) {
		this.restaurantName = restaurantName;
	}
	public String getRestaurantService() {
		return restaurantService;
	}
	public void setRestaurantService(String restaurantService) {
		this.restaurantService = restaurantService;
	}
	public String getStsDate() {
		return stsDate;
	}
	public void setStsDate(String stsDate) {
		this.stsDate = stsDate;
	}
}
