/*
 * Data takes two separate connections to the same host and port. Writes go through
 * MonitoringClientImpl, whose static setConnection must run before the client is built. Reads go
 * through MonitoringManagerImpl, which gets its own MongoClient that try-with-resources closes
 * after printing. All three logs share one date two minutes in the past, so they fall inside the
 * ten-minute window used by both reads.
 */
import com.solbevel.monapp.client.MonitoringClient;
import com.solbevel.monapp.client.impl.MonitoringClientImpl;
import com.solbevel.monapp.service.MonitoringManager;
import com.solbevel.monapp.service.impl.MonitoringManagerImpl;
import com.solbevel.monapp.service.model.MonitorLog;
import com.solbevel.monapp.service.model.Statistic;
import com.mongodb.MongoClient;

import java.util.Arrays;
import java.util.Date;

/**
 * Ejemplo: the caller's part. Records three logs through the client, then prints the statistics
 * and the Zabbix lines of the last 10 minutes. Arguments: MongoDB host and port (default 127.0.0.1
 * 27017).
 */
public class MonitoringExample {

	public static void main(String[] args) throws Exception {
		String host = args.length > 0 ? args[0] : "127.0.0.1";
		// Integer.parseInt throws NumberFormatException on a non-numeric port, and arguments past
		// the second are ignored.
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 27017;

		MonitoringClientImpl.setConnection(host, port);
		MonitoringClient client = new MonitoringClientImpl();
		// 2 * 60 * 1000 ms is two minutes, well inside the window of 10 passed to both manager
		// calls below.
		Date date = new Date(System.currentTimeMillis() - 2 * 60 * 1000);
		client.addLog(log("OK", 120L, 8, null, date));
		// The batch adds one OK log and one KO log with error code E-GEN-0010 and a response count
		// of 0.
		client.addLogs(Arrays.asList(log("OK", 80L, 4, null, date), log("KO", 300L, 0, "E-GEN-0010", date)));

		try (MongoClient mongo = new MongoClient(host, port)) {
			MonitoringManager manager = new MonitoringManagerImpl(mongo);
			// The three nulls leave channel, transaction name and date unset, and 10 is the same
			// window given to getZabbixStats.
			for (Statistic stat : manager.getStaticsByComponent("AGH", "HOT", null, null, null, 10)) {
				System.out.println(stat.getAppCode() + " " + stat.getAppNameComponent() + " " + stat.getDemandChannel() + " "
						+ stat.getTrsName() + ": " + stat.getTransactionsOK() + " OK, " + stat.getTransactionsKO() + " KO, avg time "
						+ stat.getAvgTime() + " ms, " + stat.getRatioTransactionOK() + "% OK");
			}
			manager.getZabbixStats("AGH", "HOT", "AVAILABILITY", 10).forEach(System.out::println);
		}
	}

	/**
	 * The helper fixes application, component, channel and transaction, and it sets no error text.
	 */
	private static MonitorLog log(String result, Long time, Integer count, String errorCode, Date date) {
		MonitorLog log = new MonitorLog();
		log.setDate(date);
		log.setApplicationCode("AGH");
		log.setApplicationComponent("HOT");
		log.setDemandChannel("WEB");
		log.setTransactionName("AVAILABILITY");
		log.setTransactionResult(result);
		log.setResponseTime(time);
		log.setResponseCount(count);
		log.setErrorCode(errorCode);
		return log;
	}
}
