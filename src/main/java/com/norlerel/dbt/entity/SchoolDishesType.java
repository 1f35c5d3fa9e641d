/*
 * Carries one dish category of a restaurant as a serializable bean, where every field is a plain
 * value read and written through matching accessors with no logic between them.
 */
package com.norlerel.dbt.entity;

import java.io.Serializable;

public class SchoolDishesType implements Serializable {
	/**
	 * Serialization version id; keep it unchanged so previously serialized instances still load.
	 */
	private static final long serialVersionUID = 8143193832802680534L;
	private int count;
	private int badgeCount;
	private int restaurantId;
	private int typeId;
	/**
	 * Only stored here; nothing in this class sorts or compares by it.
	 */
	private int typePriority;
	/**
	 * A string taken as given, never parsed or validated.
	 */
	private String stsDate;
	private String typeName;
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public int getBadgeCount() {
		return badgeCount;
	}
	public void setBadgeCount(int badgeCount) {
		this.badgeCount = badgeCount;
	}
	public int getRestaurantId() {
		return restaurantId;
	}
	public void setRestaurantId(int restaurantId) {
		this.restaurantId = restaurantId;
	}
	public int getTypeId() {
		return typeId;
	}
	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}
	public int getTypePriority() {
		return typePriority;
	}
	public void setTypePriority(int typePriority) {
		this.typePriority = typePriority;
	}
	public String getStsDate() {
		return stsDate;
	}
	public void setStsDate(String stsDate) {
		this.stsDate = stsDate;
	}
	public String getTypeName() {
		return typeName;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

}
