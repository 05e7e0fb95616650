/*
 * Runs the MonitoringClientImpl writer and the MonitoringManagerImpl reader against one in-memory
 * MongoServer bound to a free port and started once per class. Before each test the manager drops
 * every collection and the client writes the same eight logs dated yesterday, so no test sees
 * another's writes. recordNow adds two logs to today's collection for windows that end at the
 * current time. Zabbix lines carry epoch seconds, which withoutController masks as TS before
 * comparison.
 */
package com.solbevel.monapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solbevel.monapp.client.impl.MonitoringClientImpl;
import com.solbevel.monapp.service.model.Error;
import com.solbevel.monapp.service.model.ErrorSummary;
import com.solbevel.monapp.service.model.MonitorLog;
import com.solbevel.monapp.service.model.Statistic;
import com.solbevel.monapp.service.impl.MonitoringManagerImpl;
import com.mongodb.MongoClient;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * MongoDB jobs, on the in-process MongoDB stand-in. The logs lie yesterday around REF (14:30), so
 * every query that takes a date switches to yesterday's collection.
 */
public class MonitoringJobsTest {

	private static MongoServer server;
	private static MongoClient mongo;
	private static MonitoringClientImpl client;
	private static MonitoringManagerImpl manager;
	/**
	 * A 60-minute window ending here covers the logs from 14:05 to 14:20. It excludes 13:20, which
	 * is 70 minutes earlier, and 14:40, which comes after.
	 */
	private static final Date REF = yesterday(14, 30);

	@BeforeClass
	public static void start() throws Exception {
		server = new MongoServer(new MemoryBackend());
		InetSocketAddress address = server.bind();
		// The connection is static, so it must be set before the client is built, using the port
		// bind() chose.
		MonitoringClientImpl.setConnection(address.getHostString(), address.getPort());
		client = new MonitoringClientImpl();
		mongo = new MongoClient(address.getHostString(), address.getPort());
		manager = new MonitoringManagerImpl(mongo);
	}

	@AfterClass
	public static void stop() {
		// The manager's client is closed before the server stops.
		mongo.close();
		server.shutdownNow();
	}

	@Before
	public void record() throws Exception {
		// Clearing before writing means logs added by one test, such as addLog or recordNow, never
		// reach the next.
		manager.clearCollections();
		client.addLogs(Arrays.asList(
				log("AGH", "HOT", "WEB", "AVAILABILITY", "OK", 100, 10, null, yesterday(13, 20)),
				log("AGH", "HOT", "WEB", "AVAILABILITY", "OK", 100, 10, null, yesterday(14, 5)),
				log("AGH", "HOT", "WEB", "AVAILABILITY", "OK", 200, 20, null, yesterday(14, 10)),
				log("AGT", "VUE", "WEB", "AVAILABILITY", "KO", 300, 0, "W-DIS-1001", yesterday(14, 12)),
				log("AGH", "HOT", "WEB", "AVAILABILITY", "KO", 400, 0, "E-GEN-0010", yesterday(14, 15)),
				log("AGT", "VUE", "WEB", "AVAILABILITY", "KO", 500, 0, "W-DIS-1001", yesterday(14, 18)),
				log("AGH", "HOT", "APP", "BOOKING", "OK", 50, 1, null, yesterday(14, 20)),
				log("AGH", "HOT", "WEB", "AVAILABILITY", "OK", 100, 10, null, yesterday(14, 40))));
	}

	@Test
	public void addLogRecordsOneLog() throws Exception {
		assertTrue(client.addLog(log("AGH", "HOT", "WEB", "LOGIN", "OK", 80, 2, null, yesterday(14, 25))));

		// LOGIN appears only in this test's extra log, so the window yields one statistic whose
		// average time is that log's 80.
		Statistic stat = single(manager.getStaticsByComponent("AGH", "HOT", "WEB", "LOGIN", REF, 60));
		assertEquals(1, stat.getTransactionsOK());
		assertEquals(80, stat.getAvgTimeOK());
	}

	@Test
	public void addLogsRecordsEveryLogOfTheBatch() throws Exception {
		assertTrue(client.addLogs(Arrays.asList(log("AGC", "CAR", "WEB", "AVAILABILITY", "OK", 10, 1, null, yesterday(14, 1)),
				log("AGC", "CAR", "WEB", "AVAILABILITY", "KO", 30, 0, null, yesterday(14, 2)))));

		// AGC exists only in this batch, and its KO log counts even without an error code.
		Statistic stat = single(manager.getStaticsByComponent("AGC", null, null, null, REF, 60));
		assertEquals(1, stat.getTransactionsOK());
		assertEquals(1, stat.getTransactionsKO());
	}

	@Test
	public void statisticsByComponentMergeOkAndKo() throws Exception {
		// AGH in the window groups into WEB/AVAILABILITY and APP/BOOKING, in no fixed order, so
		// the statistic is picked by transaction name.
		List<Statistic> stats = manager.getStaticsByComponent("AGH", null, null, null, REF, 60);

		assertEquals(2, stats.size());
		Statistic stat = stats.get(0).getTrsName().equals("AVAILABILITY") ? stats.get(0) : stats.get(1);
		assertEquals("HOT", stat.getAppComponent());
		// No log carries Hoteles, so the manager supplies the component name for HOT.
		assertEquals("Hoteles", stat.getAppNameComponent());
		assertEquals("WEB", stat.getDemandChannel());
		assertEquals(2, stat.getTransactionsOK());
		assertEquals(1, stat.getTransactionsKO());
		assertEquals(3, stat.getTotalTransactions());
		assertEquals(30, stat.getTotalResults());
		// Worked example: the OK logs at 14:05 and 14:10 average (100+200)/2=150, and the KO log
		// at 14:15 gives 400. The overall average is (150*2+400)/3=233 in integer division, and
		// the OK ratio is 2 of 3 as a percentage.
		assertEquals(150, stat.getAvgTimeOK());
		assertEquals(400, stat.getAvgTimeKO());
		assertEquals((150 * 2 + 400) / 3, stat.getAvgTime());
		assertEquals(200.0 / 3, stat.getRatioTransactionOK(), 1e-9);
	}

	@Test
	public void statisticsByChannelPutTheChannelInTheComponentField() throws Exception {
		// Grouping by channel swaps the fields: WEB goes in appComponent and HOT in demandChannel.
		// The total of 3 counts the AGH WEB logs at 14:05, 14:10 and 14:15.
		Statistic stat = single(manager.getStaticsByChannel("AGH", null, "WEB", null, REF, 60));

		assertEquals("WEB", stat.getAppComponent());
		assertEquals("HOT", stat.getDemandChannel());
		assertEquals(3, stat.getTotalTransactions());
	}

	@Test
	public void zabbixStatsOfTheLastMinutes() throws Exception {
		// The 10-minute window ends now, so it sees only recordNow's two logs and none from
		// yesterday.
		recordNow();

		List<String> lines = manager.getZabbixStats("AGH", "HOT", "AVAILABILITY", 10);

		// Lines come KO before OK, each with count, average responses and average time: KO 1, 0,
		// 300 and OK 1, 4, 100.
		assertEquals(Arrays.asList("AGH HOT AVAILABILITY KO NUM_TRA_10MIN TS 1", "AGH HOT AVAILABILITY KO AVG_NRESP_10MIN TS 0",
				"AGH HOT AVAILABILITY KO AVG_TIME_10MIN TS 300", "AGH HOT AVAILABILITY OK NUM_TRA_10MIN TS 1",
				"AGH HOT AVAILABILITY OK AVG_NRESP_10MIN TS 4", "AGH HOT AVAILABILITY OK AVG_TIME_10MIN TS 100"),
				withoutController(lines, "AGH_CONTROLLER_AVAILABILITY_10MIN"));
	}

	@Test
	public void zabbixStatsOfADayAndOfToday() throws Exception {
		// A whole-day query stamps its lines with 23:59 of that day.
		String ts = seconds(yesterday(23, 59));
		// A midnight date means the whole day. The OK logs at 13:20, 14:05, 14:10 and 14:40 give a
		// count of 4, average responses 50/4=12 and average time 500/4=125. The one KO log gives
		// 400, and BOOKING is excluded.
		List<String> lines = manager.getZabbixStatsByDate("AGH", "HOT", "AVAILABILITY", yesterday(0, 0), false, null);

		assertEquals(Arrays.asList("AGH HOT AVAILABILITY KO NUM_TRA_DATE " + ts + " 1", "AGH HOT AVAILABILITY KO AVG_NRESP_DATE " + ts + " 0",
				"AGH HOT AVAILABILITY KO AVG_TIME_DATE " + ts + " 400", "AGH HOT AVAILABILITY OK NUM_TRA_DATE " + ts + " 4",
				"AGH HOT AVAILABILITY OK AVG_NRESP_DATE " + ts + " 12", "AGH HOT AVAILABILITY OK AVG_TIME_DATE " + ts + " 125"),
				lines.subList(0, lines.size() - 1));
		// Index 6 is the controller line, after the six metric lines.
		assertTrue(lines.get(6).startsWith("AGH_CONTROLLER_AVAILABILITY_DATE " + ts + " "));

		recordNow();
		// A null date with true reads today, where only recordNow's logs exist. NUM_TRA keeps only
		// the count lines.
		lines = manager.getZabbixStatsByDate("AGH", "HOT", "AVAILABILITY", null, true, "NUM_TRA");
		assertEquals(Arrays.asList("AGH HOT AVAILABILITY KO NUM_TRA_DATE TS 1", "AGH HOT AVAILABILITY OK NUM_TRA_DATE TS 1"),
				withoutController(lines, "AGH_CONTROLLER_AVAILABILITY_DATE"));
	}

	@Test
	public void zabbixStatsHourByHour() throws Exception {
		String ts = seconds(REF);
		// Hours 13 to 15 of REF's day: hour 13 has the OK log at 13:20. Hour 14 has the KO at
		// 14:15 and the OK logs at 14:05, 14:10 and 14:40. Each line puts the hour before its
		// count.
		List<String> lines = manager.getZabbixStatsByHours("AGH", "HOT", "AVAILABILITY", "NUM_TRA", "13", "15", REF);

		assertEquals(Arrays.asList("AGH HOT AVAILABILITY OK NUM_TRA_DATE " + ts + " 13 1", "AGH HOT AVAILABILITY KO NUM_TRA_DATE " + ts + " 14 1",
				"AGH HOT AVAILABILITY OK NUM_TRA_DATE " + ts + " 14 3"), lines.subList(0, lines.size() - 1));
		assertTrue(lines.get(3).startsWith("AGH_CONTROLLER_AVAILABILITY_DATE " + ts + " "));
	}

	@Test
	public void errorsCarryTheErrorNameAndTheComponentName() throws Exception {
		// Type T with AGH leaves only the E-GEN-0010 log at 14:15. The error name is not in the
		// logs, while the error text comes from the log helper.
		Error error = single(manager.getErrors(null, "T", "AGH", null, null, null, REF, 60));

		assertEquals("E-GEN-0010", error.getErrorCode());
		assertEquals("Timeout Connection Exception", error.getErrorName());
		assertEquals("Hoteles", error.getAppNameComponent());
		assertEquals("AVAILABILITY", error.getTrsName());
		assertEquals("WEB", error.getDemandChannel());
		assertEquals("error E-GEN-0010", error.getErrorText());
		assertEquals(yesterday(14, 15), error.getTimestamp());
	}

	@Test
	public void errorSummaryCountsEachCode() throws Exception {
		// W-DIS-1001 has two logs, at 14:12 and 14:18, so it comes first and its latest date is
		// 14:18. E-GEN-0010 has one.
		List<ErrorSummary> summary = manager.getErrorSummary(null, null, REF, 60);

		assertEquals(2, summary.size());
		assertEquals("W-DIS-1001", summary.get(0).getErrorCode());
		assertEquals("General Availability Warning", summary.get(0).getErrorText());
		assertEquals(Integer.valueOf(2), summary.get(0).getErrorQuantity());
		assertEquals(yesterday(14, 18), summary.get(0).getErrorLast());
		assertEquals("E-GEN-0010", summary.get(1).getErrorCode());
		assertEquals(Integer.valueOf(1), summary.get(1).getErrorQuantity());
	}

	@Test
	public void zabbixErrorsOfTheLastMinutes() throws Exception {
		recordNow();

		// Only recordNow's KO log carries E-GEN-0010 within the last 10 minutes: 300 ms and 0
		// responses.
		List<String> lines = manager.getZabbixErrors("AGH", "HOT", "AVAILABILITY", 10, "E-GEN-0010", null);

		assertEquals(Arrays.asList("AGH HOT AVAILABILITY KO NUM_TRA_10MIN_ERRORS_E-GEN-0010 TS 1",
				"AGH HOT AVAILABILITY KO AVG_NRESP_10MIN_ERRORS_E-GEN-0010 TS 0",
				"AGH HOT AVAILABILITY KO AVG_TIME_10MIN_ERRORS_E-GEN-0010 TS 300"),
				withoutController(lines, "AGH_CONTROLLER_AVAILABILITY_10MIN_ERRORS_E-GEN-0010"));
	}

	@Test
	public void clearCollectionsDropsEveryDay() throws Exception {
		recordNow();

		manager.clearCollections();

		// A whole-day query of yesterday finds nothing once the collections are dropped.
		assertTrue(manager.getStaticsByComponent(null, null, null, null, yesterday(0, 0), null).isEmpty());
		// The monitoring database must be left with no collections of any name.
		assertFalse(mongo.getDatabase("monitoring").listCollectionNames().iterator().hasNext());
	}

	@Test
	public void dateWindows() throws Exception {
		// a date at 00:00 means the whole day
		assertEquals(4, single(manager.getStaticsByComponent("AGH", "HOT", "WEB", "AVAILABILITY", yesterday(0, 0), null)).getTransactionsOK());
		// a null window: since midnight by component, the last 60 minutes by channel
		assertEquals(3, single(manager.getStaticsByComponent("AGH", "HOT", "WEB", "AVAILABILITY", REF, null)).getTransactionsOK());
		// Worked example: since midnight up to 14:30 gives the OK logs at 13:20, 14:05 and 14:10,
		// which is three. The last 60 minutes drop 13:20, leaving two. 14:40 lies after REF in
		// both cases.
		assertEquals(2, single(manager.getStaticsByChannel("AGH", "HOT", "WEB", "AVAILABILITY", REF, null)).getTransactionsOK());
		// a log dated yesterday is in yesterday's collection, not in today's
		Calendar today = Calendar.getInstance();
		// Today's midnight, built as yesterday's midnight plus one day, selects today's
		// collection, where the setup wrote nothing.
		today.setTime(yesterday(0, 0));
		today.add(Calendar.DATE, 1);
		assertTrue(manager.getStaticsByComponent("AGH", null, null, null, today.getTime(), null).isEmpty());
	}

	@Test
	public void errorTypeFilters() throws Exception {
		// With no filters, the three KO logs come in time order: 14:12, 14:15, 14:18. E keeps only
		// E-GEN-0010, W keeps only W-DIS-1001, and T combined with a code filters by that code.
		assertEquals(Arrays.asList("W-DIS-1001", "E-GEN-0010", "W-DIS-1001"), codes(manager.getErrors(null, null, null, null, null, null, REF, 60)));
		assertEquals(Arrays.asList("E-GEN-0010"), codes(manager.getErrors(null, "E", null, null, null, null, REF, 60)));
		assertEquals(Arrays.asList("W-DIS-1001", "W-DIS-1001"), codes(manager.getErrors(null, "W", null, null, null, null, REF, 60)));
		assertEquals(Arrays.asList("W-DIS-1001", "W-DIS-1001"), codes(manager.getErrors("W-DIS-1001", "T", null, null, null, null, REF, 60)));

		List<ErrorSummary> summary = manager.getErrorSummary(null, "E", REF, 60);
		assertEquals("E-GEN-0010", single(summary).getErrorCode());
		// Type T keeps both codes in the summary.
		assertEquals(2, manager.getErrorSummary(null, "T", REF, 60).size());
	}

	private static MonitorLog log(String app, String component, String channel, String trs, String result, long time, int count,
			String errorCode, Date date) {
		MonitorLog log = new MonitorLog();
		log.setApplicationCode(app);
		log.setApplicationComponent(component);
		log.setDemandChannel(channel);
		log.setTransactionName(trs);
		log.setTransactionResult(result);
		log.setResponseTime(time);
		log.setResponseCount(count);
		log.setErrorCode(errorCode);
		// The error text is derived from the code so tests can expect "error E-GEN-0010".
		log.setErrorText(errorCode == null ? null : "error " + errorCode);
		log.setDate(date);
		return log;
	}

	/** Two logs two minutes ago; skipped near midnight, where the window would reach back into yesterday. */
	private static void recordNow() throws Exception {
		Calendar now = Calendar.getInstance();
		// Minutes since midnight must be at least 12. At 00:05, for example, 5 is less than 12, so
		// the test is skipped, because the logs two minutes back plus a 10-minute window would
		// reach into yesterday.
		Assume.assumeTrue(now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) >= 12);
		// Two minutes back keeps both logs inside a 10-minute window ending at the query.
		now.add(Calendar.MINUTE, -2);
		client.addLogs(Arrays.asList(log("AGH", "HOT", "WEB", "AVAILABILITY", "OK", 100, 4, null, now.getTime()),
				log("AGH", "HOT", "WEB", "AVAILABILITY", "KO", 300, 0, "E-GEN-0010", now.getTime())));
	}

	/** Checks the closing controller line and returns the others with their epoch seconds as TS. */
	private static List<String> withoutController(List<String> lines, String controller) {
		// The controller line must end with ten-digit epoch seconds and a number.
		assertTrue(lines.get(lines.size() - 1).matches(controller + " \\d{10} \\d+"));
		List<String> out = new ArrayList<String>();
		for (String line : lines.subList(0, lines.size() - 1)) {
			// Only a number with a space on each side is masked, so the trailing count stays as it
			// is.
			out.add(line.replaceAll(" \\d{10} ", " TS "));
		}
		return out;
	}

	private static List<String> codes(List<Error> errors) {
		List<String> out = new ArrayList<String>();
		for (Error error : errors) {
			out.add(error.getErrorCode());
		}
		return out;
	}

	private static <T> T single(List<T> list) {
		// Fails unless the list has exactly one element.
		assertEquals(1, list.size());
		return list.get(0);
	}

	private static String seconds(Date date) {
		// Epoch seconds, the unit the Zabbix lines carry.
		return String.valueOf(date.getTime() / 1000);
	}

	private static Date yesterday(int hour, int minute) {
		Calendar cal = Calendar.getInstance();
		// Yesterday relative to the JVM clock and default zone. Seconds and milliseconds are
		// zeroed so the values equal the stored dates.
		cal.add(Calendar.DATE, -1);
		cal.set(Calendar.HOUR_OF_DAY, hour);
		cal.set(Calendar.MINUTE, minute);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	}
}
