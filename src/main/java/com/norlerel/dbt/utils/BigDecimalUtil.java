/*
 * Adds and subtracts doubles through BigDecimal so money values come back without binary rounding
 * noise.
 */
package com.norlerel.dbt.utils;

import java.math.BigDecimal;

/**
 * 金额精确加减，避免double运算误差
 */
public class BigDecimalUtil {

	public static double add(double v1, double v2) {
		// valueOf goes through the double's shortest string form, so add(0.1, 0.2) gives 0.3 where
		// plain double addition gives 0.30000000000000004.
		return BigDecimal.valueOf(v1).add(BigDecimal.valueOf(v2)).doubleValue();
	}

	public static double subtract(double v1, double v2) {
		return BigDecimal.valueOf(v1).subtract(BigDecimal.valueOf(v2)).doubleValue();
	}
}
