/*
 * A serializable value holder for one ticket order, with every field a String set and read through
 * plain getters and setters. Price-like and count-like values such as zPrice or jfNumber are also
 * kept as text, so any arithmetic needs the caller to parse them first. Nothing here validates,
 * defaults or links fields, so any of them may be null until set.
 */
package com.js.theatre.model;

import java.io.Serializable;

/**
 * Implements Serializable so an order can go through Java object serialization as a whole; every
 * field is a String, which is itself serializable.
 */
public class TicketOrder implements Serializable {
	private String ordersId;//订单id
	private String orderSource;
	private String seat;
	private String starus;
	private String payStatus;
	private String productId;
	private String name;
	private String pbigImg;
	private String venuesId;
	private String vName;
	private String showDate;
	/**
	 * These four values are kept as text exactly as received; a value such as "12.50" must be
	 * parsed before it can be compared or summed.
	 */
	private String zPrice;
	private String nZprice;
	private String yckPrice;
	private String jfNumber;

	/**
	 * The display value and its id are set separately, and nothing keeps the two in step.
	 */
	private String ticketType;
	private String ticketTypeId;

	public String getOrdersId() {
		return ordersId;
	}

	public void setOrdersId(String ordersId) {
		this.ordersId = ordersId;
	}

	public String getOrderSource() {
		return orderSource;
	}

	public void setOrderSource(String orderSource) {
		this.orderSource = orderSource;
	}

	public String getSeat() {
		return seat;
	}

	public void setSeat(String seat) {
		this.seat = seat;
	}

	public String getStarus() {
		return starus;
	}

	public void setStarus(String starus) {
		this.starus = starus;
	}

	public String getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPbigImg() {
		return pbigImg;
	}

	public void setPbigImg(String pbigImg) {
		this.pbigImg = pbigImg;
	}

	public String getVenuesId() {
		return venuesId;
	}

	public void setVenuesId(String venuesId) {
		this.venuesId = venuesId;
	}

	/**
	 * The capitalised accessor names here, for VName, ZPrice and NZprice, mean JavaBeans
	 * introspection reports those properties as "VName", "ZPrice" and "NZprice", not by the
	 * lowercase field names.
	 */
	public String getVName() {
		return vName;
	}

	public void setVName(String vName) {
		this.vName = vName;
	}

	public String getShowDate() {
		return showDate;
	}

	public void setShowDate(String showDate) {
		this.showDate = showDate;
	}

	public String getZPrice() {
		return zPrice;
	}

	public void setZPrice(String zPrice) {
		this.zPrice = zPrice;
	}

	public String getNZprice() {
		return nZprice;
	}

	public void setNZprice(String nZprice) {
		this.nZprice = nZprice;
	}

	public String getYckPrice() {
		return yckPrice;
	}

	public void setYckPrice(String yckPrice) {
		this.yckPrice = yckPrice;
	}

	public String getJfNumber() {
		return jfNumber;
	}

	public void setJfNumber(String jfNumber) {
		this.jfNumber = jfNumber;
	}

	public String getTicketType() {
		return ticketType;
	}

	public void setTicketType(String ticketType) {
		this.ticketType = ticketType;
	}

	public String getTicketTypeId() {
		return ticketTypeId;
	}

	public void setTicketTypeId(String ticketTypeId) {
		this.ticketTypeId = ticketTypeId;
	}
}
