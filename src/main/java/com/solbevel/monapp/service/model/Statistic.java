/*
 * Holds aggregated figures for one application, component, transaction name and demand channel as
 * a serializable bean: transaction and result counts split into OK and KO, average results and
 * times split the same way, and an OK ratio. It computes nothing; every value is stored exactly as
 * a caller sets it. Its counters are primitives, so anything never set reads as 0, or 0.0 for the
 * ratio. This differs from MonitorLog, whose null fields mark missing data.
 */
package com.solbevel.monapp.service.model;

import java.io.Serializable;

public class Statistic implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private String appCode;
	private String appComponent;
	private String appNameComponent;
	private String trsName;
	private String demandChannel;
	/**
	 * Nothing here keeps transactionsOK plus transactionsKO equal to totalTransactions; the class
	 * stores whatever each setter receives.
	 */
	private int totalTransactions;
	private int transactionsOK;
	private int transactionsKO;
	private int totalResults;
	private int resultsOK;
	private int resultsKO;
	/**
	 * The averages are longs, so any fractional part must be dropped by the caller before it sets
	 * them here.
	 */
	private long avgResults;
	private long avgResultsOK;
	private long avgResultsKO;
	private long avgTime;
	private long avgTimeOK;
	private long avgTimeKO;
	/**
	 * Only a double field in the class, so it can keep a fractional ratio, and it defaults to 0.0
	 * when unset. It is never recomputed from the counters above.
	 */
	private double ratioTransactionOK;
	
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
	public int getTotalTransactions() {
		return totalTransactions;
	}
	public void setTotalTransactions(int totalTransactions) {
		this.totalTransactions = totalTransactions;
	}
	public int getTransactionsOK() {
		return transactionsOK;
	}
	public void setTransactionsOK(int transactionsOK) {
		this.transactionsOK = transactionsOK;
	}
	public int getTransactionsKO() {
		return transactionsKO;
	}
	public void setTransactionsKO(int transactionsKO) {
		this.transactionsKO = transactionsKO;
	}
	public int getTotalResults() {
		return totalResults;
	}
	public void setTotalResults(int totalResults) {
		this.totalResults = totalResults;
	}
	public int getResultsOK() {
		return resultsOK;
	}
	public void setResultsOK(int resultsOK) {
		this.resultsOK = resultsOK;
	}
	public int getResultsKO() {
		return resultsKO;
	}
	public void setResultsKO(int resultsKO) {
		this.resultsKO = resultsKO;
	}
	public long getAvgResults() {
		return avgResults;
	}
	public void setAvgResults(long avgResults) {
		this.avgResults = avgResults;
	}
	public long getAvgResultsOK() {
		return avgResultsOK;
	}
	public void setAvgResultsOK(long avgResultsOK) {
		this.avgResultsOK = avgResultsOK;
	}
	public long getAvgResultsKO() {
		return avgResultsKO;
	}
	public void setAvgResultsKO(long avgResultsKO) {
		this.avgResultsKO = avgResultsKO;
	}
	public long getAvgTime() {
		return avgTime;
	}
	public void setAvgTime(long avgTime) {
		this.avgTime = avgTime;
	}
	public long getAvgTimeOK() {
		return avgTimeOK;
	}
	public void setAvgTimeOK(long avgTimeOK) {
		this.avgTimeOK = avgTimeOK;
	}
	public long getAvgTimeKO() {
		return avgTimeKO;
	}
	public void setAvgTimeKO(long avgTimeKO) {
		this.avgTimeKO = avgTimeKO;
	}
	public double getRatioTransactionOK() {
		return ratioTransactionOK;
	}
	public void setRatioTransactionOK(double ratioTransactionOK) {
		this.ratioTransactionOK = ratioTransactionOK;
	}

}
