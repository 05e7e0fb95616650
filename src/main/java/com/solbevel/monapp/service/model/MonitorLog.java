/*
 * Holds one monitored transaction as a mutable, serializable bean: when and where the demand came
 * from, which transaction ran, its result and error, its parameter maps, and its sizes and timing.
 * Every getter returns its field directly and every setter stores its argument directly, with no
 * checks or copies, so callers share the objects they pass in. Numeric fields are boxed, so a
 * field that was never set reads as null rather than zero, which lets readers tell "not recorded"
 * apart from a real zero.
 */
package com.solbevel.monapp.service.model;

import java.io.Serializable;
import java.util.Date;
import java.util.LinkedHashMap;

public class MonitorLog implements Serializable {

	/**
	 * Fixed serialization version; Java compares it when reading a stored object, so keep it
	 * unchanged while the field layout stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Date is mutable and is stored as the very instance passed in, so later changes to that
	 * instance by the caller show up in this log.
	 */
	private Date date;
	private String applicationCode;
	private String applicationComponent; 
	private String demandIP;
	private String demandChannel;
	private String demandCode;
	private String transactionName;
	private String transactionResult;
	/**
	 * LinkedHashMap keeps keys in insertion order, so iterating these parameters gives them back
	 * in the order they were put in.
	 */
	private LinkedHashMap<String,String> transactionParams;
	private LinkedHashMap<String,String> providerParams;
	private String errorCode;
	private String errorText;
	private String sesionCode;
	private String server;
	/**
	 * Boxed types stay null when unset, unlike the primitive counters in Statistic, which read as
	 * zero.
	 */
	private Integer requestSize;
	private Integer responseSize;
	private Integer responseCount;
	private Long responseTime;
	
	public Date getDate() {
		return date;
	}
	public void setDate(Date date) {
		this.date = date;
	}
	public String getApplicationCode() {
		return applicationCode;
	}
	public void setApplicationCode(String applicationCode) {
		this.applicationCode = applicationCode;
	}
	public String getApplicationComponent() {
		return applicationComponent;
	}
	public void setApplicationComponent(String applicationComponent) {
		this.applicationComponent = applicationComponent;
	}
	public String getDemandChannel() {
		return demandChannel;
	}
	public void setDemandChannel(String demandChannel) {
		this.demandChannel = demandChannel;
	}
	public String getTransactionName() {
		return transactionName;
	}
	public void setTransactionName(String transactionName) {
		this.transactionName = transactionName;
	}
	public String getTransactionResult() {
		return transactionResult;
	}
	public void setTransactionResult(String transactionResult) {
		this.transactionResult = transactionResult;
	}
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
	public String getSesionCode() {
		return sesionCode;
	}
	public void setSesionCode(String sesionCode) {
		this.sesionCode = sesionCode;
	}

	public String getDemandIP() {
		return demandIP;
	}

	public void setDemandIP(String demandIP) {
		this.demandIP = demandIP;
	}

	public String getDemandCode() {
		return demandCode;
	}

	public void setDemandCode(String demandCode) {
		this.demandCode = demandCode;
	}

	/**
	 * Returns the stored map itself, so changes made through the result change this log's
	 * parameters.
	 */
	public LinkedHashMap<String, String> getTransactionParams() {
		return transactionParams;
	}

	/**
	 * Keeps the caller's map by reference; the provider map setter below works the same way.
	 */
	public void setTransactionParams(LinkedHashMap<String, String> transactionParams) {
		this.transactionParams = transactionParams;
	}

	public LinkedHashMap<String, String> getProviderParams() {
		return providerParams;
	}

	public void setProviderParams(LinkedHashMap<String, String> providerParams) {
		this.providerParams = providerParams;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public Integer getRequestSize() {
		return requestSize;
	}

	public void setRequestSize(Integer requestSize) {
		this.requestSize = requestSize;
	}

	public Integer getResponseSize() {
		return responseSize;
	}

	public void setResponseSize(Integer responseSize) {
		this.responseSize = responseSize;
	}

	public Integer getResponseCount() {
		return responseCount;
	}

	public void setResponseCount(Integer responseCount) {
		this.responseCount = responseCount;
	}

	public Long getResponseTime() {
		return responseTime;
	}

	public void setResponseTime(Long responseTime) {
		this.responseTime = responseTime;
	}
}
