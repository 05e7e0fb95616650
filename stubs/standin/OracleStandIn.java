package standin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.h2.jdbcx.JdbcDataSource;
import org.springframework.jdbc.datasource.DelegatingDataSource;

/**
 * Stand-in for the Oracle database of the project's Oracle SQL (ProviderDaoImpl,
 * AccessFeedDaoImpl), which can't be had here: a DataSource on an in-memory H2 database in Oracle
 * mode, whose tables oracle-standin.sql creates. H2 already treats '' as NULL and knows TO_DATE and
 * to_char. What it lacks is added here for any statement prepared on its connections: INITCAP
 * (created by the script on initcap below) and Oracle's outer-join marker, where a condition
 * "a = t.c(+)" makes t a LEFT JOIN on that condition and the other tables of the list CROSS JOINs.
 */
public class OracleStandIn extends DelegatingDataSource {

	private static final Pattern OUTER_JOIN = Pattern.compile("([\\w.]+)\\s*=\\s*(\\w+)\\.(\\w+)\\s*\\(\\+\\)");
	private static final Pattern FROM_LIST = Pattern.compile("(?is)\\bFROM\\s+(.*?)\\s+WHERE\\b");

	public OracleStandIn(String name) {
		JdbcDataSource h2 = new JdbcDataSource();
		h2.setURL("jdbc:h2:mem:" + name + ";MODE=Oracle;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:oracle-standin.sql'");
		setTargetDataSource(h2);
	}

	@Override
	public Connection getConnection() throws SQLException {
		Connection connection = super.getConnection();
		return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class<?>[] { Connection.class },
				(proxy, method, args) -> {
					if (method.getName().startsWith("prepare") && args[0] instanceof String) {
						args[0] = outerJoins((String) args[0]);
					}
					try {
						return method.invoke(connection, args);
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
				});
	}

	static String outerJoins(String sql) {
		Map<String, List<String>> conditions = new LinkedHashMap<>();
		Matcher marker = OUTER_JOIN.matcher(sql);
		while (marker.find()) {
			conditions.computeIfAbsent(marker.group(2).toUpperCase(), alias -> new ArrayList<>())
					.add(marker.group(1) + " = " + marker.group(2) + "." + marker.group(3));
		}
		Matcher from = FROM_LIST.matcher(sql);
		if (conditions.isEmpty() || !from.find()) {
			return sql;
		}
		StringBuilder tables = new StringBuilder();
		StringBuilder outer = new StringBuilder();
		for (String table : from.group(1).trim().split("\\s*,\\s*")) {
			String[] words = table.split("\\s+");
			List<String> on = conditions.get(words[words.length - 1].toUpperCase());
			if (on == null) {
				tables.append(tables.length() == 0 ? "" : " CROSS JOIN ").append(table);
			} else {
				outer.append(" LEFT JOIN ").append(table).append(" ON ").append(String.join(" AND ", on));
			}
		}
		return sql.substring(0, from.start(1)) + tables + outer
				+ OUTER_JOIN.matcher(sql.substring(from.end(1))).replaceAll("1 = 1");
	}

	/**
	 * Oracle's INITCAP: the first letter of each word in upper case, the others in lower case.
	 */
	public static String initcap(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder out = new StringBuilder();
		boolean wordStart = true;
		for (char c : text.toCharArray()) {
			out.append(wordStart ? Character.toUpperCase(c) : Character.toLowerCase(c));
			wordStart = !Character.isLetterOrDigit(c);
		}
		return out.toString();
	}

}
