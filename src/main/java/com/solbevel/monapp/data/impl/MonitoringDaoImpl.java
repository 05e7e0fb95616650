/*
 * Builds MongoDB aggregation queries over monitoring records and returns the cursors they produce.
 * Each public method opens the inherited connection and builds a filter from addDateQuery plus
 * optional equality fields. It then adds either a group stage with counts, sums and averages or a
 * field projection, sets a sort, and runs the result through the inherited query method. When a
 * date is given, changeCollection(date) may switch the shared current collection before the query.
 * The finally block restores it, so later calls on the same instance start from the default
 * collection again.
 */
package com.solbevel.monapp.data.impl;

import com.solbevel.monapp.data.MongoConnection;
import com.solbevel.monapp.data.MonitoringDao;
import com.solbevel.monapp.data.model.AggregationQuery;
import com.mongodb.MongoClient;
import com.mongodb.MongoException;
import com.mongodb.client.MongoCursor;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.apache.log4j.Logger;
import org.bson.Document;
import org.springframework.stereotype.Service;

@Service
public class MonitoringDaoImpl extends MongoConnection implements MonitoringDao {

	private static final Logger logger = Logger.getLogger(MonitoringDaoImpl.class);

	/**
	 * Applied only by aggByChannel, aggError and aggErrorSummary when time is null. The other
	 * queries pass null on, which makes addDateQuery cover the day up to the given time.
	 */
	private static final Integer DEFAULT_TIME = 60; // in minutes

	public MonitoringDaoImpl(MongoClient mongoClient) {
		super(mongoClient);
	}

	public MonitoringDaoImpl() {
	}
	
	/**
	 * Groups matching records per application, component, channel, transaction name and result,
	 * counting them and giving the total and average response time and response count. A null time
	 * is not replaced by the default, so the filter runs from midnight to the given time, or
	 * covers the whole day when that time is 00:00.
	 */
	@Override
	public MongoCursor<Document> aggByComponent(String appcode, String appcomponent, String channel, String trsname, Date date,
			Integer time) throws Exception {
		MongoCursor<Document> output = null;
		AggregationQuery aggQuery = new AggregationQuery();
		boolean isCollChanged = false;
		
		try {
			super.getConnection();
			
			// ***  where clause
			Document where = new Document();
			
			// --- date query
			where = addDateQuery(date, time);
			
			// --- other params
			addParamsQuery(where, appcode, appcomponent, channel, trsname);
			aggQuery.setWhereFields(where);
			
			Document grp = new Document ("id1" , "$appcode");
			grp.put("id2" , "$appcomponent");
			grp.put("id5" , "$demandchannel");
			grp.put("id3" , "$trsname");
			grp.put("id4" , "$trsresult");
			
			Document groupFields = new Document ("_id" , grp);		
			groupFields.put ("registros" , new Document("$sum", 1));
			groupFields.put ("tiempo" , new Document("$sum", "$responsetime"));
			groupFields.put ("resultados" , new Document("$sum", "$responsecount"));
			groupFields.put ("avgtiempo" , new Document("$avg", "$responsetime"));
			groupFields.put ("avgresultados" , new Document("$avg", "$responsecount"));
			
			aggQuery.setGroupFields(groupFields);

			// Sorting on the whole _id document compares the key fields in the order they were
			// put: application, component, channel, name, result.
			Document srt = new Document("_id", 1);
			aggQuery.setOrderFields(srt);
			
			//*** change collection
			if (date != null) {
				// changeCollection reports whether it switched, and that flag decides whether the
				// finally block restores the default collection. Without a date the default
				// collection is queried.
				isCollChanged = super.changeCollection(date);
			}

			output = super.query(aggQuery);

		} catch (MongoException e) {
			// A MongoException is logged and rethrown as it is. Other exceptions are wrapped.
			logger.error("There was an error retrieving data summary error: " + e.getMessage(), e);
			throw e;
		} catch (Exception e) {
			logger.error("There was an error retrieving data component: " + e.getMessage(), e);
			throw new Exception("There was an error retrieving data component: " + e.getMessage(), e);
		} finally{
			// restore default collection
			if (isCollChanged) {
				// This runs even when the query fails, so a switched collection does not stay
				// selected for the next call on this instance.
				super.setCurrentCollection();
			}
			
		}
		return output;
	}

	/**
	 * Uses the same filter and totals as aggByComponent, but the group key leaves out the channel,
	 * so records of one component from different channels are added together.
	 */
	@Override
	public MongoCursor<Document> aggByComponentZabbix(String appcode, String appcomponent, String channel, String trsname,
			Date date, Integer time) throws Exception {
		MongoCursor<Document> output = null;
		AggregationQuery aggQuery = new AggregationQuery();
		boolean isCollChanged = false;
		
		try {
			super.getConnection();
			
			// ***  where clause
			Document where = new Document();
			
			// --- date query
			where = addDateQuery(date, time);
			
			// --- other params
			addParamsQuery(where, appcode, appcomponent, channel, trsname);
			aggQuery.setWhereFields(where);
			
			Document grp = new Document ("id1" , "$appcode");
			grp.put("id2" , "$appcomponent");
			grp.put("id3" , "$trsname");
			grp.put("id4" , "$trsresult");
			
			Document groupFields = new Document ("_id" , grp);		
			groupFields.put ("registros" , new Document("$sum", 1));
			groupFields.put ("tiempo" , new Document("$sum", "$responsetime"));
			groupFields.put ("resultados" , new Document("$sum", "$responsecount"));
			groupFields.put ("avgtiempo" , new Document("$avg", "$responsetime"));
			groupFields.put ("avgresultados" , new Document("$avg", "$responsecount"));
			
			aggQuery.setGroupFields(groupFields);

			Document srt = new Document("_id", 1);
			aggQuery.setOrderFields(srt);
			
			//*** change collection
			if (date != null) {
				isCollChanged = super.changeCollection(date);
			}

			output = super.query(aggQuery);

		} catch (MongoException e) {
			logger.error("There was an error retrieving data summary error: " + e.getMessage(), e);
			throw e;
		} catch (Exception e) {
			logger.error("There was an error retrieving data component: " + e.getMessage(), e);
			throw new Exception("There was an error retrieving data component: " + e.getMessage(), e);
		} finally{
			// restore default collection
			if (isCollChanged) {
				super.setCurrentCollection();
			}
			
		}
		return output;
	}

	@Override
	public MongoCursor<Document> aggByChannel(String appcode, String appcomponent, String channel, String trsname, Date date,
			Integer time) throws Exception {
		MongoCursor<Document> output = null;
		AggregationQuery aggQuery = new AggregationQuery();
		boolean isCollChanged = false;
		
		try {
			super.getConnection();

			// Here a null time becomes the 60-minute default, so the filter covers a window ending
			// at the given time instead of the day so far.
			if (time == null ) {
				time = DEFAULT_TIME;
			}
		
			// ***  where clause
			Document where = new Document();
			
			// --- date query
			where = addDateQuery(date, time);
			
			// --- other params
			addParamsQuery(where, appcode, appcomponent, channel, trsname);
			aggQuery.setWhereFields(where);
			
			// Callers read the component from id5 and the channel from id2, the reverse labels of
			// aggByComponent. The insertion order, and so the sort order, stays application,
			// component, channel.
			Document grp = new Document ("id1" , "$appcode");
			grp.put("id5" , "$appcomponent");
			grp.put("id2" , "$demandchannel");
			grp.put("id3" , "$trsname");
			grp.put("id4" , "$trsresult");
			
			Document groupFields = new Document ("_id" , grp);		
			groupFields.put ("registros" , new Document("$sum", 1));
			groupFields.put ("tiempo" , new Document("$sum", "$responsetime"));
			groupFields.put ("resultados" , new Document("$sum", "$responsecount"));
			groupFields.put ("avgtiempo" , new Document("$avg", "$responsetime"));
			groupFields.put ("avgresultados" , new Document("$avg", "$responsecount"));
			
			aggQuery.setGroupFields(groupFields);
			
			Document srt = new Document("_id", 1);
			aggQuery.setOrderFields(srt);
			
			//*** change collection
			if (date != null) {
				isCollChanged = super.changeCollection(date);
			}

			output = super.query(aggQuery);
			

		} catch (MongoException e) {
			logger.error("There was an error retrieving data summary error: " + e.getMessage(), e);
			throw e;
		} catch (Exception e) {
			logger.error("There was an error retrieving data by channel: " + e.getMessage(), e);
			throw new Exception("There was an error retrieving by channel: " + e.getMessage(), e);
		}  finally{
			// restore default collection
			if (isCollChanged) {
				super.setCurrentCollection();
			}
		}
		return output;
	}

	/**
	 * Lists individual error records rather than groups, newest first, using the same date window
	 * and filters plus an error code condition.
	 */
	@Override
	public MongoCursor<Document> aggError(String errorcode, String appcode, String appcomponent, String channel, String trsname, Date date, Integer time)
			throws Exception, MongoException {
		MongoCursor<Document> output = null;
		AggregationQuery aggQuery = new AggregationQuery();
		boolean isCollChanged = false;
		
		try {
			super.getConnection();
			
			if (time == null) {
				time = DEFAULT_TIME;
			}

			// ***  where clause
			Document where = new Document();
			
			// --- date query
			where = addDateQuery(date, time);
			
			// --- other params
			addParamsQuery(where, appcode, appcomponent, channel, trsname);			

			// --- errorcode param
			if (errorcode == null || "".equals(errorcode)) {
				// Without a code, $ne null keeps only records whose errorcode exists and is not
				// null. With a code, only that exact value matches.
				Document notNullCond = new Document("$ne", null);
				where.put("errorcode", notNullCond);
			}
			else {
				where.put("errorcode", errorcode);
			}

			aggQuery.setWhereFields(where);
			
			// Projects each record into these output names, renaming errortext to error and
			// trsparams to params.
			Document fls = new Document ("errorcode" , "$errorcode");
			fls.put("appcode" , "$appcode");
			fls.put("appcomponent" , "$appcomponent");
			fls.put("demandchannel" , "$demandchannel");
			fls.put("trsname" , "$trsname");
			fls.put("date" , "$date");
			fls.put("time" , "$time");
			fls.put("error" , "$errortext");
			fls.put("session" , "$session");
			fls.put("server" , "$server");
			fls.put("params" , "$trsparams");
			
			aggQuery.setFields(fls);
			
			Document srt = new Document();
			// Descending yyyyMMdd and HH:mm strings put the newest first, because both formats are
			// zero-padded and run from the largest unit to the smallest.
			srt.put("date", -1);
			srt.put("time", -1);
			srt.put("errorcode", 1);
			srt.put("appcode", 1);
			srt.put("appcomponent", 1);
			srt.put("trsname", 1);
			
			aggQuery.setOrderFields(srt);
			
			//*** change collection
			if (date != null) {
				isCollChanged = super.changeCollection(date);
			}

			output = super.query(aggQuery);
			
			
		} catch (MongoException e) {
			logger.error("There was an error retrieving data error: " + e.getMessage(), e);
			// The exception is rebuilt from its code and message only, so its original stack trace
			// survives only in the log entry above.
			throw new MongoException(e.getCode(), e.getMessage());
		} catch (Exception e) {
			logger.error("There was an error retrieving data error: " + e.getMessage(), e);
			throw new Exception("There was an error retrieving data error: " + e.getMessage(), e);
		} finally{
			// restore default collection
			if (isCollChanged) {
				super.setCurrentCollection();
			}
			
		}
		return output;
	}

	/**
	 * Counts matching error records per error code and keeps the highest timestamp value of each.
	 * The most frequent code comes first because of the descending count sort.
	 */
	@Override
	public MongoCursor<Document> aggErrorSummary(String errorcode, Date date, Integer time) throws Exception {
		MongoCursor<Document> output = null;
		AggregationQuery aggQuery = new AggregationQuery();
		boolean isCollChanged = false;
		
		try {
			super.getConnection();
			
			if (time == null) {
				time = DEFAULT_TIME;
			}

			// ***  where clause
			Document where = new Document();
			
			// --- date query
			where = addDateQuery(date, time);
			
			// --- others params			
			if (errorcode != null && !"".equals(errorcode)) {
				where.put("errorcode", errorcode);
			}
			else {
				Document notNullCond = new Document("$ne", null);
				where.put("errorcode", notNullCond);
			}
			aggQuery.setWhereFields(where);
			
			Document grp = new Document ("errorcode" , "$errorcode");
			
			Document groupFields = new Document ("_id" , grp);		
			groupFields.put ("registros" , new Document("$sum", 1));
			groupFields.put ("timestamp" , new Document("$max", "$timestamp"));
			
			aggQuery.setGroupFields(groupFields);
			
			Document srt = new Document("registros", -1);
			aggQuery.setOrderFields(srt);
			
			//*** change collection
			if (date != null) {
				isCollChanged = super.changeCollection(date);
			}

			output = super.query(aggQuery);

		} catch (MongoException e) {
			logger.error("There was an error retrieving data summary error: " + e.getMessage(), e);
			throw e;
		} catch (Exception e) {
			logger.error("There was an error retrieving data summary error: " + e.getMessage(), e);
			throw new Exception("There was an error retrieving data summary error: " + e.getMessage(), e);
		}
		finally{
			// restore default collection
			if (isCollChanged) {
				super.setCurrentCollection();
			}
			
		}
		return output;
	}
	
	/**
	 * Builds the date and time filter for a window ending at date, which is now when null. The
	 * start is date minus minutes, or midnight of that day when minutes is null. The date field
	 * gets the yyyyMMdd of the start, and the time field gets exclusive HH:mm bounds. Example:
	 * date 10:30 with minutes 60 gives time > "09:30" and < "10:30". With minutes null it gives
	 * time > "00:00" and < "10:30". A date at exactly 00:00 with minutes null gets no time
	 * condition and matches the whole day.
	 */
	private Document addDateQuery(Date date, Integer minutes) throws Exception {
		Document query = new Document();
		SimpleDateFormat sdfDate = new SimpleDateFormat("yyyyMMdd");
		SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm");
		Calendar cal = new GregorianCalendar();
		boolean dateWithHours = true;
		
		try {
			
			if (date == null) {
				date = new Date();
			}
			cal.setTimeInMillis(date.getTime());
			
			// A time of exactly 00:00 is taken as a bare date, which means the whole day is wanted
			// when no window length is given.
			if ( cal.get(Calendar.HOUR_OF_DAY) == 0 && cal.get(Calendar.MINUTE) == 0) {
				dateWithHours = false;
			}
			
			// time
			if (minutes != null) {
				// When the window crosses midnight the calendar moves to the previous day, and the
				// date field below takes that earlier day.
				cal.add(Calendar.MINUTE, minutes * -1);
			}
			else {
				cal.set(Calendar.HOUR_OF_DAY, 0);
				cal.set(Calendar.MINUTE, 0);
			}

			query.put("date", sdfDate.format(cal.getTime()));

			// search date, from time to time
			if (minutes != null || dateWithHours) {
				// HH:mm strings are zero-padded, so string comparison follows clock order. Both
				// bounds are exclusive, so records stamped exactly at either minute are left out.
				Document timeCond = new Document ("$gt", sdfTime.format(cal.getTime()));
				timeCond.put ("$lt", sdfTime.format(date));
				query.put("time", timeCond);
			}
		}
		catch(Exception e) {
			logger.error("There was an error setting date query: " + e.getMessage(), e);
			throw new Exception("There was an error setting date query: " + e.getMessage(), e);
		}
		
		return query;
	}
	
	/**
	 * Adds an equality condition for each argument that is neither null nor empty, so an omitted
	 * filter matches every value. The channel argument is matched against the demandchannel field.
	 */
	private void addParamsQuery(Document query, String appcode, String appcomponent, String channel, String trsname) throws Exception {
		try{
			if (appcode != null && !"".equals(appcode)) {
				query.put("appcode", appcode);
			}
			if (appcomponent != null && !"".equals(appcomponent)) {
				query.put("appcomponent", appcomponent);
			}
			if (channel != null && !"".equals(channel)) {
				query.put("demandchannel", channel);
			}
			if (trsname != null && !"".equals(trsname)) {
				query.put("trsname", trsname);
			}
		}
		catch (Exception e){
			logger.error("There was an error setting query: " + e.getMessage(), e);
			throw new Exception("There was an error setting query: " + e.getMessage(), e);
		} 
	}

	/**
	 * Takes the same optional filters as addParamsQuery plus an optional error code, and it
	 * restricts records to trsresult KO in every case.
	 */
	private void addParamsQueryError(Document query, String appcode, String appcomponent, String channel, String trsname, String errorCode) throws Exception {
		try{
			if (appcode != null && !"".equals(appcode)) {
				query.put("appcode", appcode);
			}
			if (appcomponent != null && !"".equals(appcomponent)) {
				query.put("appcomponent", appcomponent);
			}
			if (channel != null && !"".equals(channel)) {
				query.put("demandchannel", channel);
			}
			if (trsname != null && !"".equals(trsname)) {
				query.put("trsname", trsname);
			}
			if (errorCode != null && !"".equals(errorCode)) {
				query.put("errorcode", errorCode);
			}
			query.put("trsresult", "KO");
		}
		catch (Exception e){
			logger.error("There was an error setting query: " + e.getMessage(), e);
			throw new Exception("There was an error setting query: " + e.getMessage(), e);
		} 
	}

	
	/**
	 * Groups KO records by application, component, transaction name and result, with a fifth key
	 * taken from errorCode, and gives the same totals as aggByComponent. Unlike aggError, a
	 * missing error code adds no condition, and a null time is not defaulted.
	 */
	@Override
	public MongoCursor<Document> aggByErrorCodeZabbix(String appcode, String appcomponent, String channel, String trsname,
			Date date, Integer time, String errorCode) throws Exception {
		MongoCursor<Document> output = null;
		AggregationQuery aggQuery = new AggregationQuery();
		boolean isCollChanged = false;
		
		try {
			super.getConnection();
			
			// ***  where clause
			Document where = new Document();
			
			// --- date query
			where = addDateQuery(date, time);
			
			// --- other params
			addParamsQueryError(where, appcode, appcomponent, channel, trsname, errorCode);
			aggQuery.setWhereFields(where);
			
			Document grp = new Document ("id1" , "$appcode");
			grp.put("id2" , "$appcomponent");
			grp.put("id3" , "$trsname");
			grp.put("id4" , "$trsresult");
			grp.put("id5" , "$errorCode");
			
			Document groupFields = new Document ("_id" , grp);		
			groupFields.put ("registros" , new Document("$sum", 1));
			groupFields.put ("tiempo" , new Document("$sum", "$responsetime"));
			groupFields.put ("resultados" , new Document("$sum", "$responsecount"));
			groupFields.put ("avgtiempo" , new Document("$avg", "$responsetime"));
			groupFields.put ("avgresultados" , new Document("$avg", "$responsecount"));
			
			aggQuery.setGroupFields(groupFields);

			Document srt = new Document("_id", 1);
			aggQuery.setOrderFields(srt);
			
			//*** change collection
			if (date != null) {
				isCollChanged = super.changeCollection(date);
			}

			output = super.query(aggQuery);

		} catch (MongoException e) {
			logger.error("There was an error retrieving data summary error: " + e.getMessage(), e);
			throw e;
		} catch (Exception e) {
			logger.error("There was an error retrieving data component: " + e.getMessage(), e);
			throw new Exception("There was an error retrieving data component: " + e.getMessage(), e);
		} finally{
			// restore default collection
			if (isCollChanged) {
				super.setCurrentCollection();
			}
			
		}
		return output;
	}

}
