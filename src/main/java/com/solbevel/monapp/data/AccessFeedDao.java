package com.solbevel.monapp.data;

import com.solbevel.monapp.data.model.AccessFeed;
import com.solbevel.monapp.data.model.MonitoringException;
import com.mongodb.client.MongoCursor;

import java.util.Date;
import java.util.List;

import javax.sql.DataSource;

import org.bson.Document;

/**
 * Clase auxiliar para obtener la información de los accesos de un canal
 */
public interface AccessFeedDao {

	public static final String SERVICENAME = "accessFeedDao";
	
	/**
	 * getAccessFeeds returns a list, whereas getAccessFeedsMongo returns an open MongoCursor that
	 * the caller must close once it has been read.
	 */
	List<AccessFeed> getAccessFeeds(Date initDate, Date endDate, Integer limit) throws Exception;
	
	/**
	 * Obtiene los accessFeeds en formato mongo para ser procesados directamente en
	 * la base de datos
	 * 
	 * @param initDate
	 * @param endTimestamp
	 * @param limit
	 * @return
	 * @throws MonitoringException
	 * @throws Exception
	 */
	public MongoCursor<Document> getAccessFeedsMongo(Date initDate, Date endTimestamp, Integer limit)
			throws MonitoringException, Exception;
	
	void setDataSource(DataSource ds);

}
