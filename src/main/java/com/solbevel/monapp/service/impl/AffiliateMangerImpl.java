/*
 * Builds text lines that report affiliate access counts per product type and minute. The window
 * spans the given number of minutes and ends one minute before date. Both public methods compute
 * the same window and ISO day of week and fetch rows from AccessFeedDao, one as AccessFeed objects
 * and one as a MongoDB cursor of grouped documents. Each row becomes "AFILIADOS_<type>_<n>MIN
 * <epoch seconds> <count>". Each list ends with a controller line that carries the request time
 * and the milliseconds the call took.
 */
package com.solbevel.monapp.service.impl;

import com.solbevel.monapp.data.AccessFeedDao;
import com.solbevel.monapp.data.model.AccessFeed;
import com.solbevel.monapp.service.AffiliateManager;
import com.mongodb.client.MongoCursor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.bson.Document;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

public class AffiliateMangerImpl implements AffiliateManager {
	
	/**
	 * Spring fills this with the bean named accessFeedDao; setAccessFeedDao can replace it.
	 */
	@Autowired
	@Qualifier("accessFeedDao")
	private AccessFeedDao					accessFeedDao;

	@Override
	public List<String> getAccessFeeds(Date date, Integer minutes) throws Exception {
		// Start time for the elapsed figure on the final line.
		long initTime = System.currentTimeMillis();

		List<String> results = new ArrayList<String>();
		List<AccessFeed> lAccessFeed = null;
		Calendar from = Calendar.getInstance();
		Calendar dateTo = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		Integer dayOfWeek = null;
		String timestamp = "";
		
		try {
			
			timestamp = String.valueOf(date.getTime());
			// Dropping the last three digits turns milliseconds into whole seconds; for example,
			// 90123 becomes "90".
			timestamp = timestamp.substring(0, timestamp.length() - 3);
			
			from.setTime(date);
			//Bbdd cuenta el domingo como 7, hay que ajustar esta situación
			dayOfWeek = from.get(Calendar.DAY_OF_WEEK) - 1;
			// Calendar counts Sunday as 1 through Saturday as 7. The subtraction gives Monday 1
			// through Saturday 6, and Sunday 0, which becomes 7 here.
			if(dayOfWeek == 0){
				dayOfWeek = 7;
			}
			from.set(Calendar.SECOND, 0);
			
			dateTo.setTime(date);
			dateTo.set(Calendar.SECOND, 0);
			dateTo.add(Calendar.MINUTE, -1);
			
			// This runs after dayOfWeek is read, so the day sent is the day of date even when the
			// window starts the day before. With date at 10:30:45 and minutes 5, from becomes
			// 10:25:00 and dateTo becomes 10:29:00.
			from.add(Calendar.MINUTE, minutes * (-1));
			
			lAccessFeed = accessFeedDao.getAccessFeeds(from.getTime(), dateTo.getTime(), dayOfWeek);
			
			for (AccessFeed accessFeed : lAccessFeed) {
				String result = "";
				Calendar aux = Calendar.getInstance();
				
				// Parsing the dd/MM/yyyy text gives midnight, so once hour and minute are set, the
				// seconds and milliseconds are zero and the trimmed value below is an exact epoch
				// second.
				aux.setTime(sdf.parse(accessFeed.getDate()));
				aux.set(Calendar.HOUR_OF_DAY, Integer.parseInt(accessFeed.getHour()));
				aux.set(Calendar.MINUTE, Integer.parseInt(accessFeed.getMinute()));
				
				String millis = Long.toString(aux.getTimeInMillis());
				millis = millis.substring(0, millis.length() - 3);
				
				// With product type T, minutes 5, a minute at 90 seconds and 12 requests, this
				// gives "AFILIADOS_T_5MIN 90 12".
				result = "AFILIADOS_" + accessFeed.getProductType() + "_" + minutes + "MIN " + millis + " " + accessFeed.getTotalRequest() ; 
				
				results.add(result);
			}
			
			// The closing line reports date in seconds and the elapsed milliseconds of the whole
			// call.
			results.add("AFILIADOS_CONTROLLER_TODOS_" + minutes + "MIN " + timestamp+ " " + (System.currentTimeMillis() - initTime));
			
		}catch (Exception e) {
			// Any failure, including a parse error on a row's date, hour or minute, aborts the
			// whole list; the failure becomes the cause of a new Exception.
			throw new Exception(e);
		}
		
		return results;
	}
	
	
	/**
	 * Uses the same window and day of week as getAccessFeeds, but rows come from a MongoDB cursor.
	 * Each document holds a count in "registros" and a group key in "_id" with "fac_tprod", "h"
	 * and "m".
	 */
	@Override
	public List<String> getAccessFeedsMongo(Date date, Integer minutes) throws Exception {
		long initTime = System.currentTimeMillis();
		
		List<String> accessFeeds = new ArrayList<String>();
		Calendar from = Calendar.getInstance();
		Calendar dateTo = Calendar.getInstance();
		Integer dayOfWeek = null;
		String timestamp = "";
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		MongoCursor<Document> out = null;
		
		try {
			timestamp = String.valueOf(date.getTime());
			timestamp = timestamp.substring(0, timestamp.length() - 3);
			
			from.setTime(date);
			//Bbdd cuenta el domingo como 7, hay que ajustar esta situación
			dayOfWeek = from.get(Calendar.DAY_OF_WEEK) - 1;
			if(dayOfWeek == 0){
				dayOfWeek = 7;
			}
			from.set(Calendar.SECOND, 0);
			
			dateTo.setTime(date);
			dateTo.set(Calendar.SECOND, 0);
			dateTo.add(Calendar.MINUTE, -1);
			
			from.add(Calendar.MINUTE, minutes * (-1));
						
			out = accessFeedDao.getAccessFeedsMongo(from.getTime(), dateTo.getTime(), dayOfWeek);
			
			while (out.hasNext()) {
				Document obj = out.next();
				Document idObj = (Document) obj.get("_id");
				String totalRequest = "";
				String result = "AFILIADOS_";
				// A missing count leaves the figure empty. A present count must be stored as a
				// 32-bit integer, or the cast fails the whole call.
				if (obj.get("registros") != null) {
					totalRequest = ((Integer) obj.get("registros")).toString();
				}
				// Without a group key, the line is just "AFILIADOS_", with no time or count.
				if (idObj != null) {
					Integer hour = 0;
					Integer minute = 0;
					if (idObj.get("fac_tprod") != null) {
						result = result + (String) idObj.get("fac_tprod");
					}
					// The stored hour is shifted by the local offset. An hour of 23 with +1 gives
					// (23+1+24)%24 = 0, and an hour of 2 with -5 gives 21. The added 24 keeps
					// negative sums non-negative before the modulo.
					if (idObj.get("h") != null) {
						hour = (Integer) idObj.get("h");
						//Ajuste por la diferencia horaria de la zona, dentro de 0..23
						hour = (hour + timeZoneDifference(date) + 24) % 24;
					}
					if (idObj.get("m") != null) {
						minute = (Integer) idObj.get("m");
					}
					
					calendar = Calendar.getInstance();
					// Formatting and reparsing keeps only the day of date, at midnight. The hour
					// and minute are then set from the group key. A time later than date belongs
					// to the day before, as when the window starts before midnight.
					calendar.setTime(sdf.parse(sdf.format(date)));
					calendar.set(Calendar.HOUR_OF_DAY, hour);
					calendar.set(Calendar.MINUTE, minute);
					// For a date at 00:03 and a key of 23:59, calendar first reads 23:59 on date's
					// day, which is after date, so it moves back one day.
					if (calendar.getTime().after(date)) {
						calendar.add(Calendar.DATE, -1);
					}
					String millis = Long.toString(calendar.getTimeInMillis());
					millis = millis.substring(0, millis.length() - 3);
					result = result + "_" + minutes + "MIN " + millis + " " + totalRequest;
				}
				accessFeeds.add(result);
			}
			accessFeeds.add("AFILIADOS_CONTROLLER_TODOS_" + minutes + "MIN " + timestamp+ " " + (System.currentTimeMillis() - initTime));

		} catch (Exception e) {
			// Wraps the failure with the cause's message, while getAccessFeeds wraps only the
			// cause.
			throw new Exception(e.getMessage(), e);
		} finally {
			// The cursor is closed whether formatting succeeded or failed.
			if (out != null) {
				out.close();
			}
		}

		return accessFeeds;
	}
	
	/**
	 * Reads the signed hours of the "Z" offset, so "+0100" gives 1 and "-0500" gives -5. Any
	 * failure yields 0.
	 */
	private Integer timeZoneDifference (Date date) {
		Integer dtz = 0; 
		String timeZone;
		// Formats in the JVM's default time zone, so the offset is the one in force at date,
		// daylight saving included.
		SimpleDateFormat sdf = new SimpleDateFormat("Z");
		
		try {
			timeZone = sdf.format(date);
			// The first three characters are the sign and the two hour digits, so the minutes of
			// an offset are dropped; "+0530" gives 5.
			dtz = Integer.parseInt(timeZone.substring(0, 3));
		} catch (Exception e) {
			dtz = 0;
		}
		
		return dtz;
	}
	
	public AccessFeedDao getAccessFeedDao()
	{
		return accessFeedDao;
	}

	
	public void setAccessFeedDao(AccessFeedDao accessFeedDao)
	{
		this.accessFeedDao = accessFeedDao;
	}


	

}
