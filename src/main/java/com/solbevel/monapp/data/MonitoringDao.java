/*
 * Contract of the monitoring log store: insert one log or a batch, drop the stored collections,
 * and run aggregations. Each aggregation filters by application code, component, channel and
 * transaction name over a window set by a Date and an Integer time, and returns a MongoCursor of
 * Documents, which is Closeable and belongs to the caller.
 */
package com.solbevel.monapp.data;

import com.mongodb.MongoException;
import com.mongodb.client.MongoCursor;

import java.util.Date;
import java.util.List;

import org.bson.Document;

/**
 * Clase auxiliar que guarda los logs de supervision y los agrega por componente, canal y error
 */
public interface MonitoringDao {

	public static final String SERVICENAME = "monitoringDao";

	void insert(Document log) throws Exception;

	void insert(List<Document> logs) throws Exception;

	void clearCollections() throws Exception;

	MongoCursor<Document> aggByComponent(String appcode, String appcomponent, String channel, String trsname, Date date,
			Integer time) throws Exception;

	MongoCursor<Document> aggByComponentZabbix(String appcode, String appcomponent, String channel, String trsname,
			Date date, Integer time) throws Exception;

	MongoCursor<Document> aggByChannel(String appcode, String appcomponent, String channel, String trsname, Date date,
			Integer time) throws Exception;

	/**
	 * This variant takes the error code first and also lists the driver's MongoException.
	 */
	MongoCursor<Document> aggError(String errorcode, String appcode, String appcomponent, String channel, String trsname, Date date, Integer time)
			throws Exception, MongoException;

	/**
	 * The summary filters only by error code and window, not by application, component, channel or
	 * transaction.
	 */
	MongoCursor<Document> aggErrorSummary(String errorcode, Date date, Integer time) throws Exception;

	MongoCursor<Document> aggByErrorCodeZabbix(String appcode, String appcomponent, String channel, String trsname,
			Date date, Integer time, String errorCode) throws Exception;

}
