/*
 * Declares the monitoring service. It writes monitor logs one at a time or in batches. It reads
 * statistics, errors and error summaries, filtered by application, component, channel and
 * operation over a window of minutes or a date. Several read methods return lists of strings
 * instead of model objects. The error reads also declare MongoDB's MongoException.
 * clearCollections takes no filter at all.
 */
package com.solbevel.monapp.service;

import com.solbevel.monapp.service.model.ErrorSummary;
import com.solbevel.monapp.service.model.MonitorLog;
import com.solbevel.monapp.service.model.Statistic;
import com.mongodb.MongoException;

import java.util.Date;
import java.util.List;

/**
 * Interfaz Monitoring Manager.
 *
 */
public interface MonitoringManager 
{
	static final String SERVICENAME = "monitoringManager";
	
	void addLog(MonitorLog logs) throws Exception;
	
	void addLogs(List<MonitorLog> logs) throws Exception;	
	
	List<Statistic> getStaticsByComponent(String application, String component, String channel, String operation, Date date, Integer minutes) throws Exception;
	
	List<Statistic> getStaticsByChannel(String application, String component, String channel, String operation, Date date, Integer minutes) throws Exception;
	
	List<String> getZabbixStats(String application, String component, String channel, Integer minutes) throws Exception;
	
	List<String> getZabbixStatsByDate(String application, String component, String channel, Date date, boolean grouped, String entityName) throws Exception;
	
	/**
	 * Uses the fully qualified service model Error so that it does not clash with java.lang.Error.
	 */
	List<com.solbevel.monapp.service.model.Error> getErrors(String application, String component, String channel, String operation, String statuses, String messages, Date date, Integer minutes) throws Exception, MongoException;
	
	List<String> getZabbixErrors(String application, String component, String channel, Integer minutes, String operation, String statuses) throws Exception, MongoException;
	
	List<ErrorSummary> getErrorSummary(String application, String component, Date date, Integer minutes) throws Exception;	
	
	void clearCollections() throws Exception;
	
	List<String> getZabbixStatsByHours(String application, String component, String channel, String filter, String operation, String status, Date date) throws Exception;
	
}
