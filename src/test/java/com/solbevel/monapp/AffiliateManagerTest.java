package com.solbevel.monapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solbevel.monapp.data.impl.AccessFeedDaoImpl;
import com.solbevel.monapp.service.impl.AffiliateMangerImpl;
import com.mongodb.MongoClient;
import com.mongodb.client.MongoCollection;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.bson.Document;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import standin.OracleStandIn;

/**
 * Affiliate access lines for a 5 minute window before Wednesday 10:15:42, which runs from 10:10 to
 * 10:14. The MongoDB stand-in evaluates $hour in the JVM's zone where MongoDB uses UTC, so the
 * MongoDB test holds in a UTC zone, as on these machines.
 */
public class AffiliateManagerTest {

	private static final Date DATE = at(15, 42);
	// 3 is Wednesday (Monday 1 to Sunday 7): 10:09:59 is before the window, the last row of another
	// weekday; the lines come by time, whatever the order of the rows
	private static final Object[][] ROWS = { { at(12, 0), "AIR", 3 }, { at(9, 59), "HOT", 3 }, { at(10, 5), "HOT", 3 },
			{ at(10, 30), "HOT", 3 }, { at(11, 0), "HOT", 4 } };

	@Test
	public void accessLinesFromSql() throws Exception {
		OracleStandIn ds = new OracleStandIn("feeds");
		JdbcTemplate jdbc = new JdbcTemplate(ds);
		for (Object[] row : ROWS) {
			jdbc.update("INSERT INTO xml_feeds_acceso VALUES (?, ?, ?)", new Timestamp(((Date) row[0]).getTime()), row[1], row[2]);
		}
		// the upper bound is exclusive in SQL
		jdbc.update("INSERT INTO xml_feeds_acceso VALUES (?, 'HOT', 3)", new Timestamp(at(14, 0).getTime()));
		AccessFeedDaoImpl dao = new AccessFeedDaoImpl();
		dao.setDataSource(ds);

		checkLines(manager(dao).getAccessFeeds(DATE, 5));
	}

	@Test
	public void accessLinesFromMongo() throws Exception {
		MongoServer server = new MongoServer(new MemoryBackend());
		InetSocketAddress address = server.bind();
		try (MongoClient mongo = new MongoClient(address.getHostString(), address.getPort())) {
			MongoCollection<Document> feeds = mongo.getDatabase("front_log").getCollection("xml_feeds_acceso");
			for (Object[] row : ROWS) {
				feeds.insertOne(new Document("fac_fecha", row[0]).append("fac_tprod", row[1]).append("fac_dia_semana", row[2]));
			}

			checkLines(manager(new AccessFeedDaoImpl(mongo)).getAccessFeedsMongo(DATE, 5));

			// a window from Wednesday 23:57 (10:00 plus 838 minutes is 23:58): the row, with the request's weekday, keeps its day
			feeds.insertOne(new Document("fac_fecha", at(838, 0)).append("fac_tprod", "HOT").append("fac_dia_semana", 4));
			List<String> lines = manager(new AccessFeedDaoImpl(mongo)).getAccessFeedsMongo(at(842, 30), 5);
			assertEquals("AFILIADOS_HOT_5MIN " + at(838, 0).getTime() / 1000 + " 1", lines.get(0));
		} finally {
			server.shutdownNow();
		}
	}

	@Test
	public void timeZoneShiftIsTheSignedHoursOfTheOffset() throws Exception {
		Method shift = AffiliateMangerImpl.class.getDeclaredMethod("timeZoneDifference", Date.class);
		shift.setAccessible(true);
		TimeZone zone = TimeZone.getDefault();
		try {
			TimeZone.setDefault(TimeZone.getTimeZone("GMT-05:00"));
			assertEquals(-5, shift.invoke(new AffiliateMangerImpl(), DATE));
			TimeZone.setDefault(TimeZone.getTimeZone("GMT+10:00"));
			assertEquals(10, shift.invoke(new AffiliateMangerImpl(), DATE));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	private static void checkLines(List<String> lines) {
		long minute = at(0, 0).getTime() / 1000;
		assertEquals(List.of("AFILIADOS_HOT_5MIN " + (minute + 600) + " 2", "AFILIADOS_AIR_5MIN " + (minute + 720) + " 1"), lines.subList(0, 2));
		assertEquals(3, lines.size());
		assertTrue(lines.get(2).matches("AFILIADOS_CONTROLLER_TODOS_5MIN " + DATE.getTime() / 1000 + " \\d+"));
	}

	private static AffiliateMangerImpl manager(AccessFeedDaoImpl dao) {
		AffiliateMangerImpl manager = new AffiliateMangerImpl();
		manager.setAccessFeedDao(dao);
		return manager;
	}

	/** Wednesday 15 May 2024 at 10:minute:second. */
	private static Date at(int minute, int second) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(2024, Calendar.MAY, 15, 10, minute, second);
		return cal.getTime();
	}
}
