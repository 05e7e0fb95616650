/*
 * Carries the details of one error occurrence as a mutable, serializable bean: the error's own
 * code and text plus the application, component, channel, session and server involved. Values pass
 * only through plain setters and getters, with no validation or derived fields, and anything left
 * unset stays null, or 0 for the result count.
 */
package com.solbevel.monapp.service.model;

import java.io.Serializable;
import java.util.Date;

/**
* <p>Clase Error</p>
* 
*/

public class Error implements Serializable {

	/**
	 * Set explicitly so that serialized instances stay readable after fields are added; changing
	 * it makes previously serialized data fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * constructor de la clase
	 */
	public Error() {
		// Leaves every field at its default. Inside this package, the simple name Error refers to
		// this class rather than java.lang.Error.
		super();
	}
	
	private String errorCode;
	private String errorName;
	private String errorText;
	private String appCode;
	private String appComponent;
	private String appNameComponent;
	private String trsName;
	private String demandChannel;
	private String session;
	/**
	 * A primitive, so an unset count reads as 0 and cannot be told apart from an explicit zero.
	 */
	private int    totalResults;
	private Date   timestamp;
	private String parameters;
	private String server;
		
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

	public String getAppCode() {
		return appCode;
	}

	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}

	public String getAppComponent() {
		return appComponent;
	}

	public void setAppComponent(String appComponent) {
		this.appComponent = appComponent;
	}

	public String getAppNameComponent() {
		return appNameComponent;
	}

	public void setAppNameComponent(String appNameComponent) {
		this.appNameComponent = appNameComponent;
	}

	public String getTrsName() {
		return trsName;
	}

	public void setTrsName(String trsName) {
		this.trsName = trsName;
	}

	public String getDemandChannel() {
		return demandChannel;
	}

	public void setDemandChannel(String demandChannel) {
		this.demandChannel = demandChannel;
	}

	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
	}

	public int getTotalResults() {
		return totalResults;
	}

	public void setTotalResults(int totalResults) {
		this.totalResults = totalResults;
	}

	public Date getTimestamp() {
		return timestamp;
	}

	/**
	 * Keeps the caller's Date instance itself, so a later change made to that object through
	 * either reference is seen by both.
	 */
	public void setTimestamp(Date timestamp) {
		this.timestamp = timestamp;
	}

	public String getParameters() {
		return parameters;
	}

	public void setParameters(String parameters) {
		this.parameters = parameters;
	}

	public String getErrorName() {
		return errorName;
	}

	public void setErrorName(String errorName) {
		this.errorName = errorName;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}
		

}
