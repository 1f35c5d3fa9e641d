/*
 * Serializable pair of an order type and its count of unhandled orders, both kept as strings as
 * received.
 */
package com.norlerel.dbt.entity;

import java.io.Serializable;

/**
 * 代理商未处理订单数
 */
public class AllUntreatedOrder implements Serializable {

	private static final long serialVersionUID = 1L;

	private String orderType; // tourOrder为旅游订单，否则为酒店订单
	private String total; // 未处理数量

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}
}
