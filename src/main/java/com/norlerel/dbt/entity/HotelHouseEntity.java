/*
 * Serializable type with no fields beyond its version id.
 */
package com.norlerel.dbt.entity;

import java.io.Serializable;

/**
 * 酒店房间
 */
public class HotelHouseEntity implements Serializable {

	private static final long serialVersionUID = 1L;
}
