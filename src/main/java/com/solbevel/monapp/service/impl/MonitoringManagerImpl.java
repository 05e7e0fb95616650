/*
 * Turns monitoring log entries into MongoDB documents and stores them through a MonitoringDao. It
 * also turns the DAO's aggregation cursors into statistics, error lists and space-separated metric
 * lines. Writes go from addLog or addLogs through createLog to the DAO's insert. Statistic reads
 * go from a DAO aggregation to mapStats, which merges OK and KO rows of one group, and then to
 * recoverFinalStats, which derives totals and averages. The line-producing methods emit "key
 * metric seconds value" lines and end with a summary line giving the elapsed milliseconds. The
 * only shared state is the DAO, which must be set by injection, the MongoClient constructor or the
 * setter before any method runs.
 */
package com.solbevel.monapp.service.impl;

import com.solbevel.monapp.data.MonitoringDao;
import com.solbevel.monapp.data.impl.MonitoringDaoImpl;
import com.solbevel.monapp.service.MonitoringManager;
import com.solbevel.monapp.service.model.ApplicationEnum;
import com.solbevel.monapp.service.model.Error;
import com.solbevel.monapp.service.model.ErrorSummary;
import com.solbevel.monapp.service.model.MonitorLog;
import com.solbevel.monapp.service.model.MonitorLogExceptionEnum;
import com.solbevel.monapp.service.model.Statistic;
import com.solbevel.monapp.service.model.TransactionEnum;
import com.mongodb.MongoClient;
import com.mongodb.MongoException;
import com.mongodb.client.MongoCursor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.bson.Document;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.util.StringUtils;

public class MonitoringManagerImpl implements MonitoringManager {
	// -------------------------------------------------------
	// CONSTANTS
	// -------------------------------------------------------
	private static final String CRITERIA_FORM_MONGO_SESSION = "session";
	/**
	 * Field names under which createLog stores each log value; mapErrors reads several of the same
	 * names as literals ("errorcode", "appcode", "trsname", "date", "time", "session", "server"),
	 * so renaming one here without changing those literals breaks error mapping.
	 */
	private static final String CRITERIA_FORM_MONGO_DATE = "date";
	private static final String CRITERIA_FORM_MONGO_TIME = "time";
	private static final String CRITERIA_FORM_MONGO_TIMESTAMP = "timestamp";
	private static final String CRITERIA_FORM_MONGO_APP_CODE = "appcode";
	private static final String CRITERIA_FORM_MONGO_APP_COMP = "appcomponent";
	private static final String CRITERIA_FORM_MONGO_DCHANNEL = "demandchannel";
	private static final String CRITERIA_FORM_MONGO_DIP = "demandip";
	private static final String CRITERIA_FORM_MONGO_DCODE = "demandcode";
	private static final String CRITERIA_FORM_MONGO_TRS_NAME = "trsname";
	private static final String CRITERIA_FORM_MONGO_TRS_RESULT = "trsresult";
	private static final String CRITERIA_FORM_MONGO_TRS_PARAMS = "trsparams";
	private static final String CRITERIA_FORM_MONGO_PRV_PARAMS = "prvparams";
	private static final String CRITERIA_FORM_MONGO_ERROR_CODE = "errorcode";
	private static final String CRITERIA_FORM_MONGO_ERROR_TEXT = "errortext";
	private static final String CRITERIA_FORM_MONGO_REQUEST_SIZE = "requestsize";
	private static final String CRITERIA_FORM_MONGO_RESPONSE_SIZE = "responsesize";
	private static final String CRITERIA_FORM_MONGO_RESPONSE_COUNT = "responsecount";
	private static final String CRITERIA_FORM_MONGO_RESPONSE_TIME = "responsetime";
	private static final String CRITERIA_FORM_MONGO_SERVER = "server";

	// -------------------------------------------------------
	// ATTRIBUTES
	// -------------------------------------------------------
	private static final Logger logger = Logger.getLogger(MonitoringManagerImpl.class);

	/**
	 * Filled by Spring when the bean is container-built; the no-argument constructor leaves it
	 * null until injection or setMonitoringDao.
	 */
	@Autowired
	@Qualifier("monitoringDao")
	private MonitoringDao monitoringDao;

	// -------------------------------------------------------
	// BUILDER
	// -------------------------------------------------------
	public MonitoringManagerImpl() {}

	/**
	 * Builds its own DAO over the given client, for use outside the container.
	 */
	public MonitoringManagerImpl(MongoClient mongoClient) {
		this.monitoringDao = new MonitoringDaoImpl(mongoClient);
	}

	// -------------------------------------------------------
	// METHODS
	// -------------------------------------------------------
	@Override
	public void addLog(MonitorLog mLog) throws Exception {
		// Any failure in createLog or the insert is logged and rethrown as a generic Exception
		// carrying the same message and the original as cause.
		try {
			monitoringDao.insert(createLog(mLog));
		}
		catch (Exception e) {
			logger.error("[addLog] There was a problem inserting the log: " + e.getMessage());
			throw new Exception(e.getMessage(), e);
		}
	}

	@Override
	public void addLogs(List<MonitorLog> mLogs) throws Exception {
		try {
			List<Document> documents = new ArrayList<Document>();

			// An entry that fails createLog is only logged and skipped, so one bad entry does not
			// stop the rest of the batch from being inserted.
			for(MonitorLog mLog : mLogs) {
				try {
					documents.add(createLog(mLog));
				}
				catch(Exception e) {
					logger.info("[addLogs] createLog. There was a problem inserting the log: " + e.getMessage());
				}
			}

			// All converted entries go to the DAO in a single insert call; a null list fails in
			// the loop and is wrapped by the outer catch.
			monitoringDao.insert(documents);
		}
		catch (Exception e) {
			logger.error("[addLogs] There was a problem inserting the log: " + e.getMessage());
			throw new Exception(e.getMessage(), e);
		}
	}

	/**
	 * Maps every MonitorLog property to a document field. It fills in the current time when no
	 * date is given and turns null sizes and counts into 0. The formatters are local to each call,
	 * so no SimpleDateFormat instance is shared between threads.
	 */
	public Document createLog(MonitorLog mLog) {
		Document document = new Document();
		SimpleDateFormat sdfDate = new SimpleDateFormat("yyyyMMdd");
		SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm:ss");
		Date currentDate = mLog.getDate();

		// A null date is replaced by now, so the date, time and timestamp fields below all come
		// from the same instant.
		if(currentDate == null) {
			currentDate = new Date();
		}

		Calendar cal = Calendar.getInstance();
	    cal.setTime(currentDate);
	    // Milliseconds are cleared so the stored timestamp matches the second-level date and time
	    // strings; e.g. hh:mm:05.789 is stored as hh:mm:05.000.
	    cal.set(Calendar.MILLISECOND, 0);

		document.put(CRITERIA_FORM_MONGO_SESSION, mLog.getSesionCode());
		document.put(CRITERIA_FORM_MONGO_DATE, sdfDate.format(currentDate));
		document.put(CRITERIA_FORM_MONGO_TIME, sdfTime.format(currentDate));
		document.put(CRITERIA_FORM_MONGO_TIMESTAMP, cal.getTime());
		document.put(CRITERIA_FORM_MONGO_APP_CODE, mLog.getApplicationCode());
		document.put(CRITERIA_FORM_MONGO_APP_COMP, mLog.getApplicationComponent());
		document.put(CRITERIA_FORM_MONGO_DCHANNEL, mLog.getDemandChannel());
		document.put(CRITERIA_FORM_MONGO_DIP, mLog.getDemandIP());
		document.put(CRITERIA_FORM_MONGO_DCODE, mLog.getDemandCode());
		document.put(CRITERIA_FORM_MONGO_TRS_NAME, mLog.getTransactionName());
		document.put(CRITERIA_FORM_MONGO_TRS_RESULT, mLog.getTransactionResult());
		document.put(CRITERIA_FORM_MONGO_TRS_PARAMS, mLog.getTransactionParams());
		document.put(CRITERIA_FORM_MONGO_PRV_PARAMS, mLog.getProviderParams());
		document.put(CRITERIA_FORM_MONGO_ERROR_CODE, mLog.getErrorCode());
		document.put(CRITERIA_FORM_MONGO_ERROR_TEXT, mLog.getErrorText());

		// Request size, response size and response count are never null in stored documents,
		// unlike responsetime and the other fields, which are stored exactly as given.
		Integer reqSize = 0;
		if(mLog.getRequestSize() != null) {
			reqSize = mLog.getRequestSize();
		}

		document.put(CRITERIA_FORM_MONGO_REQUEST_SIZE, reqSize);

		Integer resSize = 0;
		if(mLog.getResponseSize() != null) {
			resSize = mLog.getResponseSize();
		}

		document.put(CRITERIA_FORM_MONGO_RESPONSE_SIZE, resSize);

		Integer rCount = 0;
		if(mLog.getResponseCount() != null) {
			rCount = mLog.getResponseCount();
		}

		document.put(CRITERIA_FORM_MONGO_RESPONSE_COUNT, rCount);
		document.put(CRITERIA_FORM_MONGO_RESPONSE_TIME, mLog.getResponseTime());
		document.put(CRITERIA_FORM_MONGO_SERVER, mLog.getServer());

		return document;
	}

	@Override
	public List<Statistic> getStaticsByComponent(String appcode, String appcomponent, String channel, String trsname, Date date, Integer time) throws Exception {
		List<Statistic> stats = new ArrayList<Statistic>();

		try {
			// A null cursor from the DAO yields an empty list rather than an error.
			MongoCursor<Document> results = monitoringDao.aggByComponent(appcode, appcomponent, channel, trsname, date, time);

			if(results != null) {
				stats = mapStats(results);
			}

			return stats;
		}
		catch (Exception e) {
			logger.error("[getStaticsByComponent] Unable to retrieve log data: " + e.getMessage());
			throw new Exception(e.getMessage(), e);
		}
	}

	@Override
	public List<Statistic> getStaticsByChannel(String appcode, String appcomponent, String channel, String trsname, Date date, Integer time) throws Exception {
		List<Statistic> stats = new ArrayList<Statistic>();

		try {
			// Same flow as getStaticsByComponent, with the DAO grouping by channel instead of
			// component.
			MongoCursor<Document> results = monitoringDao.aggByChannel(appcode, appcomponent, channel, trsname, date, time);

			if(results != null) {
				stats = mapStats(results);
			}

			return stats;
		}
		catch (Exception e) {
			logger.error("[getStaticsByChannel] Unable to retrieve log data: " + e.getMessage());
			throw new Exception(e.getMessage(), e);
		}
	}

	/**
	 * Each cursor row's _id holds group fields id1, id2, id3 and id5 plus the result in id4; rows
	 * whose keys match (ignoring id4) are merged into one Statistic, with OK rows filling the OK
	 * fields and every other result filling the KO fields. Rows with the same key must arrive
	 * consecutively: a key that reappears after a different key gets a fresh Statistic that
	 * replaces the earlier one in the map.
	 */
	private List<Statistic> mapStats(MongoCursor<Document> results) throws Exception {

		// LinkedHashMap keeps keys in first-seen order, so the returned list follows the cursor
		// order.
		Map<String, Statistic> lstats = new LinkedHashMap<String, Statistic>();
		List<Statistic> stats = new ArrayList<Statistic>();

		try {
			Statistic stat = null;
			String key = "";
			String oldKey= "";

			while(results.hasNext()) {
				Document obj = results.next();
				// Rows without id4 keep the empty result and are therefore counted on the KO side.
				String result = "";

				if(obj.get("_id") != null) {
					Document idObj = (Document) obj.get("_id");
					key = getGroupKey(idObj);
					// The comparison ignores case; only a change of key from the previous row
					// creates a new Statistic and copies the group fields into it.
					if(!oldKey.equalsIgnoreCase(key)){
						stat = new Statistic();
						lstats.put(key,stat);
						if(idObj.get("id1") != null) {
							stat.setAppCode((String)idObj.get("id1"));
						}
						if(idObj.get("id2") != null) {
							String component = (String)idObj.get("id2");
							stat.setAppComponent(component);
							// The component code is also turned into a display name through the
							// application enum.
							stat.setAppNameComponent(ApplicationEnum.ApplicationComponentEnum.fromString(component));
						}
						if(idObj.get("id3") != null) {
							// An id3 that is not a TransactionTypeEnum constant is only logged,
							// leaving trsName unset instead of failing the whole mapping.
							try {
								TransactionEnum.TransactionTypeEnum trsName = TransactionEnum.TransactionTypeEnum.valueOf((String)idObj.get("id3"));
								stat.setTrsName(trsName.toString());
							}
							catch(Exception e) {
								logger.warn("The transaction has not been mapped correctly: " + e.getMessage());
							}
						}
						if(idObj.get("id5") != null) {
							String channel = (String)idObj.get("id5");
							stat.setDemandChannel(channel);
						}
					}
					else{
						stat = lstats.get(key);
					}
					// The result is read for every row, whether it created a new Statistic or
					// merged into an existing one.
					if(idObj.get("id4") != null) {
						result = (String)idObj.get("id4");
					}
				}
				// Setters overwrite rather than add, so each group is expected to have at most one
				// OK row and one KO row.
				if(obj.get("registros") != null) {
					if(result.equalsIgnoreCase("OK")){
						stat.setTransactionsOK((Integer)obj.get("registros"));
					}
					else{
						stat.setTransactionsKO((Integer)obj.get("registros"));
					}
				}
				if(obj.get("resultados") != null) {
					if(result.equalsIgnoreCase("OK")){
						stat.setResultsOK((Integer)obj.get("resultados"));
					}
					else{
						stat.setResultsKO((Integer)obj.get("resultados"));
					}
				}
				if(obj.get("avgresultados") != null) {
					if(result.equalsIgnoreCase("OK")){
						// Math.round on the Double gives the nearest whole number; e.g. 2.5
						// becomes 3 and 2.4 becomes 2.
						stat.setAvgResultsOK(Math.round((Double)obj.get("avgresultados")));
					}
					else{
						stat.setAvgResultsKO(Math.round((Double)obj.get("avgresultados")));
					}
				}
				// The average time may arrive as Long or Double; the Long cast is tried first, and
				// a Double is truncated, so 12.9 becomes 12. Any other type fails both casts and
				// aborts the mapping through the outer catch.
				if(obj.get("avgtiempo") != null) {
					Long avgTime = null;
					try{
						avgTime = (Long)obj.get("avgtiempo");
					}
					catch(Exception e){
						avgTime = ((Double)obj.get("avgtiempo")).longValue();
					}
					if(result.equalsIgnoreCase("OK")){
						stat.setAvgTimeOK(avgTime);
					}
					else{
						stat.setAvgTimeKO(avgTime);
					}
				}
				
				// Remembered so the next row can tell whether it continues the same group.
				oldKey = key;
			}
			// Totals and derived values are computed only after every row has been merged.
			stats = recoverFinalStats(lstats.values());
			return stats;
		}
		catch(Exception e) {
			logger.error("[mapStats] There whas an error mapping results: " + e.getMessage());
			throw new Exception(e.getMessage(), e);
		}
	}

	/**
	 * Bucle que recalcula valores finales.
	 */
	private List<Statistic> recoverFinalStats(Collection<Statistic> stats){
		List<Statistic> result = new ArrayList<Statistic>();

		for (Statistic stat: stats){
			// Totals are plain sums of the OK and KO halves; e.g. 3 OK and 1 KO give 4
			// transactions, and with an OK average of 100 and a KO average of 200 the weighted
			// average below is (3*100 + 1*200)/4 = 125.
			stat.setTotalResults(stat.getResultsOK() + stat.getResultsKO());
			stat.setTotalTransactions(stat.getTransactionsOK() + stat.getTransactionsKO());
			// The overall average time is the mean of the OK and KO averages, weighted by their
			// transactions.
			stat.setAvgTime((stat.getAvgTimeOK() * stat.getTransactionsOK() + stat.getAvgTimeKO() * stat.getTransactionsKO()) / stat.getTotalTransactions());
			// Floating-point division, so 7 OK out of 9 transactions gives 77.77...
			stat.setRatioTransactionOK((stat.getTransactionsOK()*100.0)/stat.getTotalTransactions());
			result.add(stat);
		}
		
		return result;
	}

	/**
	 * Joins the present values of id1, id2, id3 and id5, each followed by '#', and leaves out id4
	 * so that OK and KO rows of one group share a key; e.g. id1 "A", id2 "B", id5 "C" give
	 * "A#B#C#". A non-string value fails the cast and is replaced by a generic exception.
	 */
	private String getGroupKey( Document idObj ) throws Exception{
		StringBuilder key = new StringBuilder();
		
		try {
			if(idObj.get("id1") != null) {
				key.append((String)idObj.get("id1")+'#');
			}
			if(idObj.get("id2") != null) {
				key.append((String)idObj.get("id2")+'#');
			}
			if(idObj.get("id3") != null) {
				key.append((String)idObj.get("id3")+'#');
			}
			if(idObj.get("id5") != null) {
				key.append((String)idObj.get("id5")+'#');
			}
		}
		catch(Exception e) {
			throw new Exception("Fail while it getting key");
		}
		
		return key.toString();
	}
	
	/**
	 * Produces one line per metric per cursor row in the form "id1 id2 id3 id4 METRIC_<time>MIN
	 * <seconds> <value>", and finally a summary line for the whole call.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List<String> getZabbixStats(String appcode, String appcomponent, String trsname, Integer time) throws Exception {

		long initTime = System.currentTimeMillis();
		List<String> stats = new ArrayList<String>();

		StringBuilder sbKey = new StringBuilder();
		MongoCursor<Document> out = null;
		Date date = new Date();
		String timestamp = "";

		try {

			timestamp = String.valueOf(date.getTime());
			// Dropping the last three digits turns epoch milliseconds into seconds; e.g.
			// "12345678" becomes "12345".
			timestamp = timestamp.substring(0, timestamp.length() - 3);

			// The channel is always null here, and the current time is passed as the reference
			// instant.
			out = monitoringDao.aggByComponentZabbix(appcode,  appcomponent, null,  trsname, date, time);

			// A null cursor is not checked here and surfaces as the wrapped exception from the
			// catch below.
			while(out.hasNext()) {
				Document obj = out.next();
				if(obj.get("_id") != null) {
					// The key is rebuilt only when _id exists, so a row without one reuses the
					// previous row's key; a missing id field appends "null ".
					sbKey = new StringBuilder();
					Document idObj = (Document) obj.get("_id");
					sbKey.append((String)idObj.get("id1")+' ');
					sbKey.append((String)idObj.get("id2")+' ');
					sbKey.append((String)idObj.get("id3")+' ');
					sbKey.append((String)idObj.get("id4")+' ');
				}

				String value = "";
				
				if(obj.get("registros") != null) {
					value = ((Integer)obj.get("registros")).toString();
					// Example line: "APP COMP TRS OK NUM_TRA_5MIN 12345 42". A null time fails on
					// toString and is wrapped by the catch.
					stats.add(sbKey.toString()+"NUM_TRA_"+time.toString()+ "MIN" + " " + timestamp + " "+value);
				}
				if(obj.get("avgresultados") != null) {
					// intValue truncates, unlike the rounding in mapStats; e.g. 2.9 is emitted as
					// 2.
					value = Integer.toString(((Double)obj.get("avgresultados")).intValue());
					stats.add(sbKey.toString()+"AVG_NRESP_"+time.toString()+ "MIN" + " " + timestamp + " "+value);
				}
				if(obj.get("avgtiempo") != null) {
					Long avgTime = null;
					try{
						avgTime = (Long)obj.get("avgtiempo");
					}
					catch(Exception e){
						avgTime = ((Double)obj.get("avgtiempo")).longValue();
					}
					stats.add(sbKey.toString()+"AVG_TIME_"+time.toString()+ "MIN" + " " + timestamp + " "+avgTime.toString());
				}
			}

			String summaryStat = appcode + "_CONTROLLER_";

			if(trsname != null && !"".equals(trsname)) {
				summaryStat += trsname + "_";
			}
			else {
				summaryStat += "TODOS"+"_";
			}

			summaryStat += time + "MIN" + " "+timestamp +  " " + (System.currentTimeMillis() - initTime);
			stats.add(summaryStat);

			return stats;
		}
		catch (Exception e) {
			logger.error("[getZabbixStats] Unable to retrieve log data: " + e.getMessage());
			throw new Exception(e.getMessage(), e);
		}
	}

	/**
	 * Same line format as getZabbixStats, but the label is DATE instead of a minute count, and the
	 * DAO gets no time window. The reference instant is either now or the given date moved forward
	 * by 23 hours 59 minutes, so the date is required when today is false.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List<String> getZabbixStatsByDate(String appcode, String appcomponent, String trsname, Date date, boolean today, String metric) throws Exception {

		long initTime = System.currentTimeMillis();
		List<String> stats = new ArrayList<String>();

		MongoCursor<Document> out = null;
		String timestamp = "";

		try {

			Calendar cal = Calendar.getInstance();

			if(!today) {
				cal.setTime(date);
				// For a date at 00:00 this gives 23:59 the same day; a date at 10:00 would become
				// 09:59 the next day.
				cal.add(Calendar.HOUR_OF_DAY, 23);
				cal.add(Calendar.MINUTE, 59);
			}
			else {
				cal.setTime(new Date());
			}

			// Seconds of the reference instant, used in every emitted line and in the summary.
			timestamp = String.valueOf(cal.getTime().getTime());
			timestamp = timestamp.substring(0, timestamp.length() - 3);

			out = monitoringDao.aggByComponentZabbix(appcode, appcomponent, null, trsname, cal.getTime(), null);

			// The metric filter and line building are shared with getZabbixStatsByHours; no hour
			// column is added here.
			stats.addAll(loadStatsByComponent(out, timestamp, null, metric));

			String summaryStat = appcode + "_CONTROLLER_";

			if(trsname != null && !"".equals(trsname)) {
				summaryStat += trsname + "_";
			}
			else {
				summaryStat += "TODOS"+"_";
			}

			// The summary ends with the elapsed milliseconds, like the other line-producing
			// methods.
			summaryStat += "DATE" + " "+timestamp +  " " + (System.currentTimeMillis() - initTime);

			stats.add(summaryStat);


			return stats;
		}
		catch (Exception e) {
			logger.error("[getZabbixStatsByDate] Unable to retrieve log data: " + e.getMessage());
			throw new Exception(e.getMessage(), e);
		}
	}

	/**
	 * Queries the DAO once per hour with a 60 window, each query ending on that hour, and labels
	 * each hour's lines with the hour before it. For iniHour "8" and endHour "10", the loop runs i
	 * = 9 and 10, querying at 09:00 and 10:00 with labels 8 and 9. Without iniHour it starts at 1;
	 * without endHour it stops at the current hour of the base time.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List<String> getZabbixStatsByHours(String appcode, String appcomponent, String trsname, String metric, String iniHour, String endHour, Date date) throws Exception {

		long initTime = System.currentTimeMillis();
		List<String> stats = new ArrayList<String>();

		MongoCursor<Document> out = null;
		String timestamp = "";

		Integer initialHour = 1;
		Integer finalHour = 23;

		try {

			Calendar cal = Calendar.getInstance();

			if(date != null) {
				cal.setTime(date);
			}
			else {
				cal.setTime(new Date());
			}

			// Taken before the hour is changed, so every line from the loop carries the same base
			// timestamp.
			timestamp = String.valueOf(cal.getTime().getTime());
			timestamp = timestamp.substring(0, timestamp.length() - 3);

			if(!StringUtils.isEmpty(iniHour)){
				// A non-numeric hour string throws NumberFormatException, which is wrapped by the
				// catch below.
				initialHour = Integer.parseInt(iniHour) + 1;
			}

			// Zeroing minutes and seconds makes each query instant fall exactly on the hour.
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);

			if(!StringUtils.isEmpty(endHour)) {
				finalHour = Integer.parseInt(endHour);
			}
			else {
				// Read from the base date, or from now when no date was given.
				finalHour = cal.get(Calendar.HOUR_OF_DAY);
			}

			// Hour 24 is replaced by 23:59 so that a lenient Calendar does not roll over to
			// midnight of the next day.
			for(int i = initialHour; i <= finalHour; i++){
				cal.set(Calendar.HOUR_OF_DAY, i);
                if(i == 24) {
                    cal.set(Calendar.HOUR_OF_DAY, 23);
                    cal.set(Calendar.MINUTE, 59);
                }
				out = monitoringDao.aggByComponentZabbix(appcode, appcomponent, null, trsname, cal.getTime(), 60);
				stats.addAll(loadStatsByComponent(out, timestamp, i-1, metric));
			}

			String summaryStat = appcode + "_CONTROLLER_";

			if(trsname != null && !"".equals(trsname)) {
				summaryStat += trsname + "_";
			}
			else {
				summaryStat += "TODOS"+"_";
			}

			summaryStat += "DATE" + " "+timestamp +  " " + (System.currentTimeMillis() - initTime);

			stats.add(summaryStat);
			return stats;
		}
		catch (Exception e) {
			logger.error("[getZabbixStatsByHours] Unable to retrieve log data: " + e.getMessage());
			throw new Exception(e.getMessage(), e);
		}
	}

	/**
	 * Turns cursor rows into "id1 id2 id3 id4 METRIC_DATE <seconds> [hour] <value>" lines. A null
	 * or empty metric emits all three metrics; otherwise only the named one (NUM_TRA, AVG_NRESP or
	 * AVG_TIME) is emitted. A null cursor gives an empty list, and any exception returns the lines
	 * built so far without logging.
	 */
	@SuppressWarnings("unchecked")
	private List<String> loadStatsByComponent(MongoCursor<Document> results, String timestamp, Integer hour, String metric) {

		List<String> stats = new ArrayList<String>();
		StringBuilder sbKey = new StringBuilder();
		// With an hour the value is preceded by " <hour> ", otherwise by a single space, so both
		// forms keep space separation.
		String textHour = hour != null ? " " + Integer.toString(hour) + " " : " ";

		try {
			if(results != null) {

				while(results.hasNext()) {
					Document obj = results.next();

					if(obj.get("_id") != null) {
						sbKey = new StringBuilder();
						Document idObj = (Document) obj.get("_id");
						sbKey.append((String)idObj.get("id1")+' ');
						sbKey.append((String)idObj.get("id2")+' ');
						sbKey.append((String)idObj.get("id3")+' ');
						sbKey.append((String)idObj.get("id4")+' ');
					}

					String value = "";
					// Spring's isEmpty is true for both null and "".
					if(obj.get("registros") != null && (StringUtils.isEmpty(metric) || metric.equals("NUM_TRA"))) {
						value = ((Integer)obj.get("registros")).toString();
						stats.add(sbKey.toString()+"NUM_TRA_"+"DATE" + " "+ timestamp + textHour+value);
					}
					if(obj.get("avgresultados") != null && (StringUtils.isEmpty(metric) || metric.equals("AVG_NRESP"))) {
						// The average number of responses is truncated to an int, as in
						// getZabbixStats.
						value = Integer.toString(((Double)obj.get("avgresultados")).intValue());
						stats.add(sbKey.toString()+"AVG_NRESP_"+"DATE" + " "+ timestamp + textHour+value);
					}
					if(obj.get("avgtiempo") != null && (StringUtils.isEmpty(metric) || metric.equals("AVG_TIME"))) {
						Long avgTime = null;
						try{
							avgTime = (Long)obj.get("avgtiempo");
						}
						catch(Exception e){
							avgTime = ((Double)obj.get("avgtiempo")).longValue();
						}
						stats.add(sbKey.toString()+"AVG_TIME_"+"DATE" + " "+ timestamp + textHour+avgTime.toString());
					}
				}
			}
			return stats;
		}
		catch(Exception e) {
			return stats;
		}
	}

	/**
	 * The errorMsgType filter is not sent to the DAO; it is applied afterwards in mapErrors.
	 */
	@Override
	public List<Error> getErrors(String errorcode, String errorMsgType, String appcode, String appcomponent, String channel, String trsname, Date date, Integer time) throws Exception, MongoException {
		List<Error> errors = new ArrayList<Error>();
		Iterable<Document> results = null;

		try {
			MongoCursor<Document> out = monitoringDao.aggError(errorcode, appcode, appcomponent, channel, trsname, date, time);

			if(out != null) {
				// The lambda returns the same cursor on each call, so this Iterable can be walked
				// only once; mapErrors asks for its iterator exactly once.
				results = () -> out;
				errors = mapErrors(results, errorMsgType);
			}

			return errors;
		}
		catch(MongoException me) {
			// Database errors are rethrown without logging as a new MongoException carrying only
			// the code and message, so callers see them apart from the generic wrapper below.
			throw new MongoException(me.getCode(), me.getMessage());
		}
		catch(Exception e) {
			logger.error("[getErrors] Unable to retrieve log data: " + e.getMessage());
			throw new Exception(e.getMessage(), e);
		}
	}

	/**
	 * Builds one Error per raw log document, reading top-level fields rather than an _id group.
	 * Codes starting with E or W get a name from the matching enum, and other codes get none. A
	 * trsname that is not a TransactionTypeEnum constant throws and aborts the whole mapping,
	 * unlike mapStats, which only logs it.
	 */
	private List<Error> mapErrors(Iterable<Document> results, String errorMsgType) throws Exception {

		List<Error> errors = new ArrayList<Error>();
		Iterator<Document> iter = results.iterator();
		// Matches createLog's yyyyMMdd date and HH:mm:ss time strings once they are joined with a
		// space.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
		Error error = null;

		try {
			while (iter.hasNext()) {
				Document obj = iter.next();
				error = new Error();

				if(obj.get("errorcode") != null) {
					error.setErrorCode((String)obj.get("errorcode"));

					if(error.getErrorCode().startsWith("E")) {
						// The error name is looked up from the error code.
						error.setErrorName(MonitorLogExceptionEnum.Error.fromString(error.getErrorCode()));
					}
					else if(error.getErrorCode().startsWith("W")) {
						error.setErrorName(MonitorLogExceptionEnum.Warning.fromString(error.getErrorCode()));
					}
				}

				if(obj.get("appcode") != null) {
					error.setAppCode((String)obj.get("appcode"));
				}

				if(obj.get("appcomponent") != null) {
					String component = (String)obj.get("appcomponent");
					error.setAppComponent(component);
					error.setAppNameComponent(ApplicationEnum.ApplicationComponentEnum.fromString(component));
				}

				if(obj.get("trsname") != null) {
					TransactionEnum.TransactionTypeEnum trsName = TransactionEnum.TransactionTypeEnum.valueOf((String) obj.get("trsname"));
					error.setTrsName(trsName.toString());
				}

				if(obj.get("demandchannel") != null) {
					String channel = (String)obj.get("demandchannel");
					error.setDemandChannel(channel);
				}

				if(obj.get("date") != null && obj.get("time") != null) {
					try {
						error.setTimestamp(sdf.parse((String)obj.get("date") + " " + (String)obj.get("time")));
					}
					catch(Exception e) {
						//continue with null timestamp
					}
				}

				if(obj.get("error") != null) {
					error.setErrorText((String)obj.get("error"));
				}

				if(obj.get("session") != null) {
					error.setSession((String)obj.get("session"));
				}

				if(obj.get("params") != null) {
					error.setParameters(obj.get("params").toString());
				}

				if(obj.get("server") != null) {
					error.setServer((String)obj.get("server"));
				}

				// A null or "T" filter keeps every error; any other value keeps codes starting
				// with it, e.g. "W" keeps only warnings. With such a filter, a document without
				// errorcode fails on the null code and is wrapped.
				if(errorMsgType == null || "T".equals(errorMsgType)) {
					errors.add(error);
				}
				else {
					if(error.getErrorCode().startsWith(errorMsgType)) {
						errors.add(error);
					}
				}
			}

			return errors;
		}
		catch(Exception e) {
			logger.error("[mapErrors] There whas an error mapping results: " + e.getMessage());
			throw new Exception(e.getMessage(), e);
		}
	}

	/**
	 * Builds one summary per aggregated row, taking the code from _id, the count from registros
	 * and the last occurrence from timestamp. The same E/W/T filtering as in mapErrors is applied
	 * to the results.
	 */
	@Override
	public List<ErrorSummary> getErrorSummary(String errorcode, String errorMsgType, Date date, Integer time) throws Exception {
		List<ErrorSummary> errors = new ArrayList<ErrorSummary>();

		try {
			MongoCursor<Document> out = monitoringDao.aggErrorSummary(errorcode, date, time);
			ErrorSummary error = null;

			while(out.hasNext()) {
				Document obj = out.next();

				if(obj.get("_id") != null) {
					Document idObj = (Document) obj.get("_id");
					error = new ErrorSummary();

					if(idObj.get("errorcode") != null) {
						error.setErrorCode((String)idObj.get("errorcode"));
						String errorText = "";

						// Every code that does not start with E is looked up as a warning here,
						// whereas mapErrors names only codes starting with W.
						if(error.getErrorCode().startsWith("E")) {
							errorText = MonitorLogExceptionEnum.Error.fromString(error.getErrorCode());
						}
						else {
							errorText = MonitorLogExceptionEnum.Warning.fromString(error.getErrorCode());
						}

						error.setErrorText(errorText);
					}
				}

				if(obj.get("registros") != null) {
					error.setErrorQuantity((Integer)obj.get("registros"));
				}

				if(obj.get("timestamp") != null) {
					error.setErrorLast((Date)obj.get("timestamp"));
				}

				if(errorMsgType == null || "T".equals(errorMsgType)) {
					errors.add(error);
				}
				else {
					if(error.getErrorCode().startsWith(errorMsgType)) {
						errors.add(error);
					}
				}
			}

			return errors;
		}
		catch(Exception e) {
			logger.error("[getErrors] Unable to retrieve log data: " + e.getMessage());
			throw new Exception(e.getMessage(), e);
		}
	}

	/**
	 * Like getZabbixStats, but the DAO aggregates by error code, the metric filter of
	 * loadStatsByComponent applies, and each label gains "_ERRORS_<errorCode>"; e.g. time 15 and
	 * code X give "NUM_TRA_15MIN_ERRORS_X".
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List<String> getZabbixErrors(String appcode, String appcomponent, String trsname, Integer time, String errorCode, String metric) throws Exception, MongoException  {
	
		long initTime = System.currentTimeMillis();
		List<String> stats = new ArrayList<String>();
	
	    StringBuilder sbKey = new StringBuilder(); 
	    MongoCursor<Document> out = null;
	    Date date = new Date();
	    String timestamp = "";
	    
	    try{
			
	    	timestamp = String.valueOf(date.getTime());
			timestamp = timestamp.substring(0, timestamp.length() - 3);
			    	
	    	// The channel is always null; the same current instant is used for both the query and
	    	// the timestamp.
	    	out = monitoringDao.aggByErrorCodeZabbix(appcode,  appcomponent, null,  trsname, date, time, errorCode);
	    	while(out.hasNext()){
	    		Document obj = out.next();
	    		if(obj.get("_id") != null){
					sbKey = new StringBuilder();
					Document idObj = (Document) obj.get("_id");
					sbKey.append((String)idObj.get("id1")+' ');
					sbKey.append((String)idObj.get("id2")+' ');
					sbKey.append((String)idObj.get("id3")+' ');
					sbKey.append((String)idObj.get("id4")+' ');
				}
	    		
	    		String value = "";
	    		 
	    		if(obj.get("registros") != null && (StringUtils.isEmpty(metric) || metric.equals("NUM_TRA"))){
		   			value = ((Integer)obj.get("registros")).toString();
		   			stats.add(sbKey.toString()+"NUM_TRA_"+time.toString()+ "MIN" +"_"+"ERRORS"+"_"+errorCode+" "+timestamp+" "+value);
		   		}
		   		if(obj.get("avgresultados") != null && (StringUtils.isEmpty(metric) || metric.equals("AVG_NRESP"))){
		   			value = Integer.toString(((Double)obj.get("avgresultados")).intValue());
		   			stats.add(sbKey.toString()+"AVG_NRESP_"+time.toString()+ "MIN" +"_"+"ERRORS"+"_"+errorCode+" "+timestamp+" "+value);
		   		}
		   		if(obj.get("avgtiempo") != null && (StringUtils.isEmpty(metric) || metric.equals("AVG_TIME"))){
		   			Long avgTime = null;
					try{
						avgTime = (Long)obj.get("avgtiempo");
					}
					catch(Exception e){
						avgTime = ((Double)obj.get("avgtiempo")).longValue();
					}
		   			stats.add(sbKey.toString()+"AVG_TIME_"+time.toString()+ "MIN" +"_"+"ERRORS"+"_"+errorCode+" "+timestamp+" "+avgTime.toString());
		   		}
	    	}
	    	
	    	// The summary follows the getZabbixStats form with the _ERRORS_ suffix added before
	    	// the timestamp.
	    	String summaryStat = appcode + "_CONTROLLER_";
	    	
	    	if(trsname != null && !"".equals(trsname)){
	    		summaryStat += trsname + "_";
	    	}
	    	else{
	    		summaryStat += "TODOS"+"_";
	    	}
	    	
	    	summaryStat += time  + "MIN" +"_"+"ERRORS"+"_"+errorCode+" "+timestamp+" "+ (System.currentTimeMillis() - initTime);
	    	stats.add(summaryStat);
	    	
	    	return stats;
	    }
		catch(Exception e){
			logger.error("[getZabbixErrors] Unable to retrieve log data: " + e.getMessage());
			throw new Exception(e.getMessage(), e);
		}
	}

	/**
	 * Delegates to the DAO; failures are logged and rethrown as a generic Exception with the
	 * original as cause.
	 */
	@Override
	public void clearCollections() throws Exception {
		try {
			monitoringDao.clearCollections();
		}
		catch(Exception e) {
			logger.error("[clearCollections] There was an error clearing collections: " + e.getMessage());
			throw new Exception(e.getMessage(), e);
		}
	}

	public MonitoringDao getMonitoringDao() {
		return monitoringDao;
	}

	/**
	 * Allows the DAO to be replaced, which is the way to supply it when the no-argument
	 * constructor is used outside Spring.
	 */
	public void setMonitoringDao(MonitoringDao monitoringDao) {
		this.monitoringDao = monitoringDao;
	}
}
