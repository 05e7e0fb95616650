/*
 * Rebuilds the registry tables from scratch, fills them with two applications, three components
 * and two channels, then reads them through ApplicationManagerImpl backed by ApplicationDaoImpl on
 * the same DataSource. The list assertions compare ordered lists, so they rely on rows coming back
 * as A before B and HOT before HOTUSA.
 */
package com.solbevel.monapp;

import static org.junit.Assert.assertEquals;

import com.solbevel.monapp.data.impl.ApplicationDaoImpl;
import com.solbevel.monapp.data.model.Application;
import com.solbevel.monapp.data.model.Channel;
import com.solbevel.monapp.data.model.Component;
import com.solbevel.monapp.service.impl.ApplicationManagerImpl;

import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

import org.junit.Test;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

/**
 * Application registry on MariaDB (property mariadb.url, by default the test database on this
 * machine), with the schema that ships in src/main/resources.
 */
public class ApplicationManagerTest {

	@Test
	public void registryListsApplicationsAndTheirComponentsAndChannels() throws Exception {
		// Pass -Dmariadb.url to point the test at another server or database.
		DataSource ds = new DriverManagerDataSource(System.getProperty("mariadb.url", "jdbc:mariadb://127.0.0.1:3306/test?user=root&password="));
		JdbcTemplate jdbc = new JdbcTemplate(ds);
		// Dropping first lets the test run again on the same database, and the script then
		// recreates the tables.
		jdbc.execute("DROP TABLE IF EXISTS MON_APPLICATIONS, MON_COMPONENTS, MON_CHANNELS");
		new ResourceDatabasePopulator(new ClassPathResource("mon-registry.sql")).execute(ds);
		jdbc.update("INSERT INTO MON_APPLICATIONS VALUES ('A', 'Hoteles', 'Agregador de Hoteles'), ('B', 'Vuelos', 'Agregador de Vuelos')");
		// Values follow the table's column order: code, application code, name, description. The
		// components helper joins them in that same order.
		jdbc.update("INSERT INTO MON_COMPONENTS VALUES ('HOT', 'A', 'Hoteles', 'c1'), ('HOTUSA', 'A', 'Hotusa', 'c2'), ('VUE', 'B', 'Vuelos', 'c3')");
		// WEB belongs to A and APP to B, so filtering by B must return exactly one channel.
		jdbc.update("INSERT INTO MON_CHANNELS VALUES ('WEB', 'A', 'Web', 'w'), ('APP', 'B', 'App', 'a')");

		ApplicationDaoImpl dao = new ApplicationDaoImpl();
		dao.setDataSource(ds);
		ApplicationManagerImpl manager = new ApplicationManagerImpl();
		manager.setApplicationDao(dao);

		List<String> apps = new ArrayList<String>();
		for (Application app : manager.getApplications()) {
			apps.add(app.getCode() + " " + app.getName() + " " + app.getDescription());
		}
		assertEquals(List.of("A Hoteles Agregador de Hoteles", "B Vuelos Agregador de Vuelos"), apps);
		assertEquals(List.of("HOT A Hoteles c1", "HOTUSA A Hotusa c2"), components(manager.getComponents("A")));
		// A null application code applies no filter and returns all three components from both
		// applications.
		assertEquals(3, manager.getComponents(null).size());
		List<Channel> channels = manager.getChannels("B");
		assertEquals(1, channels.size());
		assertEquals("APP App a", channels.get(0).getCode() + " " + channels.get(0).getName() + " " + channels.get(0).getDescription());
		// A null code likewise returns both channels.
		assertEquals(2, manager.getChannels(null).size());
	}

	private static List<String> components(List<Component> components) {
		List<String> out = new ArrayList<String>();
		for (Component cmp : components) {
			// One string per component lets a whole row be compared against the inserted values in
			// a single equality.
			out.add(cmp.getCode() + " " + cmp.getAppcode() + " " + cmp.getName() + " " + cmp.getDescription());
		}
		return out;
	}
}
