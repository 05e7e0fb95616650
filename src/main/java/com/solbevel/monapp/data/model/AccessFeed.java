/*
 * Holds the request count of one product type for a single minute, with date, hour and minute kept
 * as separate strings in the formats the class comment gives. The getters and setters only store
 * and return, with no parsing or checks.
 */
package com.solbevel.monapp.data.model;

import java.io.Serializable;

/**
 * Accesos de un tipo de producto en un minuto: date is dd/MM/yyyy, hour HH24 and minute MI.
 */
public class AccessFeed implements Serializable {

	private static final long serialVersionUID = 1L;
	private String productType;
	/**
	 * As an int, the count is 0 until it is set, never null.
	 */
	private int totalRequest;
	private String date;
	private String hour;
	private String minute;

	public String getProductType() {
		return productType;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public int getTotalRequest() {
		return totalRequest;
	}

	public void setTotalRequest(int totalRequest) {
		this.totalRequest = totalRequest;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getHour() {
		return hour;
	}

	public void setHour(String hour) {
		this.hour = hour;
	}

	public String getMinute() {
		return minute;
	}

	public void setMinute(String minute) {
		this.minute = minute;
	}

}
