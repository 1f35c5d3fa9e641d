/*
 * Holds one tour project as text fields, prices as strings, image addresses, two numeric ids and
 * an existence flag. Each field has a plain getter and setter, with no derived values. The class
 * implements Serializable so instances can go through Java serialization.
 */
package com.norlerel.dbt.entity;

import java.io.Serializable;

public class SimpleTourProject implements Serializable{
	private static final long serialVersionUID = 6297531164086101072L;
	
	private String projectDesc,//项目描述
			projectApprise,// 享受的服务描述
			projectLogo,// 项目logo
			projectName,// 项目名
			projectPrice,//项目价格
			projectBgPhoto,//项目背景图片
			useDirection;//使用说明
	
	
	private String originalImage;// 旅游项目图片 URL 字符串必需 图片地址为全路径
	/**
	 * Stored independently of originalImage; nothing here falls back to originalImage when this is
	 * null.
	 */
	private String clickedImage;//点完之后的图片
	private String advType;//广告类型，link为链接，mine为我的，scenic为景点
	/**
	 * Primitive ints default to 0, so a project never given an id reads as 0, indistinguishable
	 * from a real id of 0.
	 */
	private int projectId,sellerId;
	private String btnDesc;
	/**
	 * showPrice and projectPrice are separate strings, and neither setter touches the other, so
	 * the two can disagree.
	 */
	private String showPrice;
	/**
	 * A boolean field named isExsit with accessors isExsit() and setExsit(). JavaBeans
	 * introspection therefore names the property exsit, while tools that map fields directly see
	 * isExsit. It defaults to false.
	 */
	private boolean isExsit;
	
	
	
	public boolean isExsit() {
		return isExsit;
	}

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

	public String getShowPrice() {
		return showPrice;
	}

	public void setShowPrice(String showPrice) {
		this.showPrice = showPrice;
	}

	public int getProjectId() {
		return projectId;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	public int getSellerId() {
		return sellerId;
	}

	public void setSellerId(int sellerId) {
		this.sellerId = sellerId;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getProjectLogo() {
		return projectLogo;
	}

	public void setProjectLogo(String projectLogo) {
		this.projectLogo = projectLogo;
	}

	public String getProjectApprise() {
		return projectApprise;
	}

	public void setProjectApprise(String projectApprise) {
		this.projectApprise = projectApprise;
	}

	public String getProjectDesc() {
		return projectDesc;
	}

	public void setProjectDesc(String projectDesc) {
		this.projectDesc = projectDesc;
	}

	
	public String getProjectPrice() {
		return projectPrice;
	}

	public void setProjectPrice(String projectPrice) {
		this.projectPrice = projectPrice;
	}

	public String getUseDirection() {
		return useDirection;
	}

	public void setUseDirection(String useDirection) {
		this.useDirection = useDirection;
	}

	public String getProjectBgPhoto() {
		return projectBgPhoto;
	}

	public void setProjectBgPhoto(String projectBgPhoto) {
		this.projectBgPhoto = projectBgPhoto;
	}
	
	
}
