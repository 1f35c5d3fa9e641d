/*
 * Serializable ticket record. Ticket id, name, description, price and stock come from the server,
 * while count is set locally by the user's choice.
 */
package com.norlerel.dbt.entity;

import java.io.Serializable;

/**
 * 景区门票
 */
public class ProjectTourTicket implements Serializable {

	private static final long serialVersionUID = 1L;

	private int ticketId;
	private String ticketName;
	private String ticketDesc;
	private double price;
	private int stock; // 库存
	/**
	 * Kept next to stock so a quantity picker can limit count to stock.
	 */
	private int count; // 购买数量（本地选择）

	public int getTicketId() {
		return ticketId;
	}

	public void setTicketId(int ticketId) {
		this.ticketId = ticketId;
	}

	public String getTicketName() {
		return ticketName;
	}

	public void setTicketName(String ticketName) {
		this.ticketName = ticketName;
	}

	public String getTicketDesc() {
		return ticketDesc;
	}

	public void setTicketDesc(String ticketDesc) {
		this.ticketDesc = ticketDesc;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getStock() {
		return stock;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
