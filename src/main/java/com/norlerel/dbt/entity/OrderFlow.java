/*
 * Holds one flow record tied to an order by both orderId and orderCode, with the flow text, order
 * type and timestamp stored as plain strings behind simple accessors.
 */
package com.norlerel.dbt.entity;

import java.io.Serializable;

public class OrderFlow implements Serializable {
	/**
	 * Keep this number unchanged so previously serialized instances still deserialize.
	 */
	private static final long serialVersionUID = -8742156061555216669L;
	private int flowId;//'流水id',
	/**
	 * orderCode and orderId are set independently, so nothing here ensures they name the same
	 * order.
	 */
	private String orderCode;//'订单编号',
	private String orderFlow;
	private int orderId;//'订单id',
	private String orderType;
	private String stsDate;
	
	public int getFlowId() {
		return flowId;
	}
	public void setFlowId(int flowId) {
		this.flowId = flowId;
	}
	public String getOrderCode() {
		return orderCode;
	}
	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}
	public String getOrderFlow() {
		return orderFlow;
	}
	public void setOrderFlow(String orderFlow) {
		this.orderFlow = orderFlow;
	}
	public int getOrderId() {
		return orderId;
	}
	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}
	public String getOrderType() {
		return orderType;
	}
	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}
	
	public String getStsDate() {
		return stsDate;
	}
	public void setStsDate(String stsDate) {
		this.stsDate = stsDate;
	}
	
}
