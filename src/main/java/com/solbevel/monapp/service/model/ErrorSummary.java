/*
 * Aggregated view of one error code: how many logs carried it, the text shown for it, and the date
 * of the latest one. All fields are plain get/set pairs.
 */
package com.solbevel.monapp.service.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Resumen de errores por código: cuántos hubo y el último.
 */
public class ErrorSummary implements Serializable {

	private static final long serialVersionUID = 1L;
	private String errorCode;
	private String errorText;
	/**
	 * Integer rather than int, so it stays null until set.
	 */
	private Integer errorQuantity;
	/**
	 * In MonitoringJobsTest this is the date of the latest log with the code, e.g. 14:18 yesterday
	 * for W-DIS-1001.
	 */
	private Date errorLast;

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorText() {
		return errorText;
	}

	public void setErrorText(String errorText) {
		this.errorText = errorText;
	}

	public Integer getErrorQuantity() {
		return errorQuantity;
	}

	public void setErrorQuantity(Integer errorQuantity) {
		this.errorQuantity = errorQuantity;
	}

	public Date getErrorLast() {
		return errorLast;
	}

	public void setErrorLast(Date errorLast) {
		this.errorLast = errorLast;
	}

}
