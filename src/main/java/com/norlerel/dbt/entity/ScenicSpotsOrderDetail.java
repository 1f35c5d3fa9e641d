/*
 * Serializable data holder for the detail view of one scenic-spot order: project, type, price,
 * head count, ticket list, use date, two separate status strings, agency contact data, the order's
 * contact person, usage notes and seller id. It only stores values through getters and setters and
 * does no formatting or checks of its own.
 */
package com.norlerel.dbt.entity;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 景区订单详情
 */
public class ScenicSpotsOrderDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	private String projectName;
	private String typeName;
	private double price;
	/**
	 * Plain int with no lower bound enforced; zero is accepted.
	 */
	private int personCount;
	/**
	 * Holds whatever list the caller sets, and stays null until setTickList is called, so readers
	 * must handle a null list.
	 */
	private List<ProjectTourTicket> tickList;
	private Date useDate; // 使用日期
	/**
	 * The order's own status, kept apart from agencyOrderSts below; the two are set independently.
	 */
	private String orderSts; // 订单状态
	private String agencyOrderSts; // 代理商处理状态
	/**
	 * These three describe the agency side, while connectPerson and connectPhone below hold the
	 * order's own contact.
	 */
	private String agencyName;
	private String agencyPersonName;
	private String agencyPersonPhone;
	private String connectPerson;
	private String connectPhone;
	/**
	 * Free text shown as usage notes; no length or format rule applies here.
	 */
	private String useDirection; // 使用说明
	/**
	 * Same int seller id that ScenicSpotsOrder carries, letting a detail be tied back to its
	 * seller.
	 */
	private int sellerId;

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getPersonCount() {
		return personCount;
	}

	public void setPersonCount(int personCount) {
		this.personCount = personCount;
	}

	public List<ProjectTourTicket> getTickList() {
		return tickList;
	}

	public void setTickList(List<ProjectTourTicket> tickList) {
		this.tickList = tickList;
	}

	public Date getUseDate() {
		return useDate;
	}

	public void setUseDate(Date useDate) {
		this.useDate = useDate;
	}

	public String getOrderSts() {
		return orderSts;
	}

	public void setOrderSts(String orderSts) {
		this.orderSts = orderSts;
	}

	public String getAgencyOrderSts() {
		return agencyOrderSts;
	}

	public void setAgencyOrderSts(String agencyOrderSts) {
		this.agencyOrderSts = agencyOrderSts;
	}

	public String getAgencyName() {
		return agencyName;
	}

	public void setAgencyName(String agencyName) {
		this.agencyName = agencyName;
	}

	public String getAgencyPersonName() {
		return agencyPersonName;
	}

	public void setAgencyPersonName(String agencyPersonName) {
		this.agencyPersonName = agencyPersonName;
	}

	public String getAgencyPersonPhone() {
		return agencyPersonPhone;
	}

	public void setAgencyPersonPhone(String agencyPersonPhone) {
		this.agencyPersonPhone = agencyPersonPhone;
	}

	public String getConnectPerson() {
		return connectPerson;
	}

	public void setConnectPerson(String connectPerson) {
		this.connectPerson = connectPerson;
	}

	public String getConnectPhone() {
		return connectPhone;
	}

	public void setConnectPhone(String connectPhone) {
		this.connectPhone = connectPhone;
	}

	public String getUseDirection() {
		return useDirection;
	}

	public void setUseDirection(String useDirection) {
		this.useDirection = useDirection;
	}

	public int getSellerId() {
		return sellerId;
	}

	public void setSellerId(int sellerId) {
		this.sellerId = sellerId;
	}
}
