/*
 * Serializable type with no fields beyond its version id.
 */
package com.norlerel.dbt.entity;

import java.io.Serializable;

/**
 * 菜品分类
 */
public class DishCate implements Serializable {

	private static final long serialVersionUID = 1L;
}
