/*
 * Reads per-minute access-feed counts either from a SQL table through a JdbcTemplate or from the
 * front_log MongoDB database through the inherited MongoConnection. getAccessFeeds depends on
 * setDataSource having been called first, because that is the only place the template is built.
 * getAccessFeedsMongo selects the database and collection on the shared connection state. It then
 * fills an AggregationQuery with group, filter and sort documents and hands it to the inherited
 * query method.
 */
package com.solbevel.monapp.data.impl;

import com.solbevel.monapp.data.AccessFeedDao;
import com.solbevel.monapp.data.MongoConnection;
import com.solbevel.monapp.data.model.AccessFeed;
import com.solbevel.monapp.data.model.AggregationQuery;
import com.solbevel.monapp.data.model.MonitoringException;
import com.solbevel.monapp.data.rowmapper.AccessFeedsRowMapper;
import com.mongodb.MongoClient;
import com.mongodb.client.MongoCursor;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.sql.DataSource;

import org.apache.log4j.Logger;
import org.bson.Document;
import org.springframework.jdbc.core.JdbcTemplate;

public class AccessFeedDaoImpl extends MongoConnection implements AccessFeedDao {

	private static final Logger logger = Logger.getLogger(AccessFeedDaoImpl.class);
	private static final String FRONT_DB = "front_log";
	private static final String COLLECTION = "xml_feeds_acceso";

	private JdbcTemplate jdbcTemplate;

	public AccessFeedDaoImpl(MongoClient mongoClient) {
		super(mongoClient);
	}
	
	public AccessFeedDaoImpl() {
	}
	
	/**
	 * Counts rows per day, hour, minute and product type. The first two parameters are the
	 * inclusive start and exclusive end as dd/MM/yyyy HH24:mi:ss text, and the third is matched
	 * against fac_dia_semana.
	 */
	private static final String GET_FEEDS_ACCESO = 
			  new StringBuilder().append("SELECT COUNT(*) TOTAL_PETICIONES, to_char(fac_fecha, 'dd/MM/yyyy') FECHA, to_char(fac_fecha, 'HH24') HORA, to_char(fac_fecha, 'MI') MINUTO, ")
				.append("\t\tfac_tprod TIPO_PRODUCTO ")
				.append("  FROM xml_feeds_acceso ")
				.append(" WHERE fac_fecha >= TO_DATE(?, 'dd/MM/yyyy HH24:mi:ss') ")
				.append("\tAND fac_fecha < TO_DATE(?, 'dd/MM/yyyy HH24:mi:ss') ")
				.append("\tAND fac_dia_semana = ? ")
				.append(" GROUP BY TO_CHAR(fac_fecha, 'dd/MM/yyyy'), TO_CHAR(fac_fecha, 'HH24'), TO_CHAR(fac_fecha, 'MI') ,fac_tprod ")
				.append(" ORDER BY fecha asc, hora asc, minuto asc").toString();

	@Override
	public void setDataSource(DataSource dataSource) {
		jdbcTemplate = new JdbcTemplate(dataSource);
	}

	@Override
	public List<AccessFeed> getAccessFeeds(Date from, Date to, Integer weekDay) throws Exception {
		// The pattern mirrors the TO_DATE mask in the query, so a start at 10:05:00 is sent as
		// text the database parses back to the same time. A new formatter is built per call
		// because SimpleDateFormat keeps mutable state.
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		try {
			String fromQry = sdf.format(from);
			String toQry = sdf.format(to);
			
			return jdbcTemplate.query(GET_FEEDS_ACCESO
					, new Object[] {fromQry, toQry, weekDay }
					, new AccessFeedsRowMapper.AccessFeedsRowMapper1()) ;
		}
		catch (Exception e) {
			// Only the message is logged, and the same exception is rethrown to the caller.
			logger.error("There was an error getting access Feeds: " + e.getMessage());
			throw e;
		}
	}

	@Override
	public MongoCursor<Document> getAccessFeedsMongo(Date from, Date to, Integer weekDay)
			throws MonitoringException, Exception {
		MongoCursor<Document> output = null;
		AggregationQuery aggQuery = new AggregationQuery();
		try{
			// The database has to be selected before getDatabase is used to pick the collection on
			// the shared connection state.
			super.getConnection(FRONT_DB);
			super.setCollection (super.getDatabase().getCollection(COLLECTION));
			
			// The group key holds the hour and minute of fac_fecha but no day, so records at 10:05
			// on different days fall into the same group, unlike in the SQL query.
			Document grp = new Document ("id1" , "$registros");
			grp.put("fac_tprod" , "$fac_tprod");
			grp.put("h" , new Document("$hour", "$fac_fecha"));
			grp.put("m" , new Document("$minute", "$fac_fecha"));
			
			Document groupFields = new Document ("_id" , grp);
			groupFields.put ("registros" , new Document("$sum", 1));		
						
			aggQuery.setGroupFields(groupFields);
			
			Document where = new Document ("fac_dia_semana", weekDay);
			// Both bounds are inclusive here, whereas the SQL query leaves out the end instant.
			Document timeCond = new Document ("$gte", from);
			timeCond.put("$lte", to);
			where.put("fac_fecha", timeCond);
			
			aggQuery.setWhereFields(where);
			
			Document srt = new Document();
			// Sorting on the hour and then the minute of the group key gives clock order within a
			// day.
			srt.put("_id.h", 1);
			srt.put("_id.m", 1);
			aggQuery.setOrderFields(srt);
			
			output = super.query(aggQuery);
		}
		catch (MonitoringException e) {
			logger.error("There was an error getting mongo access Feeds: " + e.getMessage());
			throw e;
		}
		catch (Exception e) {
			logger.error("There was an error getting mongo access Feeds: " + e.getMessage());
			throw e;
		}
		
		return output;
	}	

}
