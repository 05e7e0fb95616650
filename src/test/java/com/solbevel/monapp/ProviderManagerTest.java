/*
 * Builds a small provider graph in an in-memory H2 database in Oracle mode, then checks that
 * ProviderManagerImpl, through ProviderDaoImpl, returns only fully linked providers. The rows are
 * inserted with JdbcTemplate first, and then the manager is wired to the same data source.
 */
package com.solbevel.monapp;

import static org.junit.Assert.assertEquals;

import com.solbevel.monapp.data.impl.ProviderDaoImpl;
import com.solbevel.monapp.data.model.Provider;
import com.solbevel.monapp.service.impl.ProviderManagerImpl;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import standin.OracleStandIn;

/**
 * Provider list on the Oracle stand-in.
 */
public class ProviderManagerTest {

	@Test
	public void listsTheProvidersThatPassEveryJoin() throws Exception {
		OracleStandIn ds = new OracleStandIn("providers");
		JdbcTemplate jdbc = new JdbcTemplate(ds);
		jdbc.update("INSERT INTO int_t_system VALUES ('S1')");
		jdbc.update("INSERT INTO int_t_operation VALUES ('OP1')");
		jdbc.update("INSERT INTO int_t_channel VALUES ('CH1', 'S', 'N'), ('CH2', 'N', 'N')");
		jdbc.update("INSERT INTO int_t_operation_property VALUES ('OP1', 'CH1'), ('OP1', 'CH2')");
		jdbc.update("INSERT INTO int_t_system_operation VALUES ('OP1', 'CH1', 'S1'), ('OP1', 'CH2', 'S1')");
		// HB and HA have a detail row, AA has none; OFF is only on the inactive channel; NOCRED has no credential
		for (String[] p : new String[][] { { "HB", "HOT", "hotel bEDS-one", " beds " }, { "OFF", "HOT", "off", "off" },
				{ "AA", "AIR", "air ALPHA", "alpha" }, { "NOCRED", "AIR", "no", "no" }, { "HA", "HOT", "h a", "ha" } }) {
			jdbc.update("INSERT INTO int_t_provider VALUES (?, ?, ?, ?)", (Object[]) p);
			// OFF is linked only to CH2, and CH2 is the channel with 'N' in its second column.
			// Every other provider is linked to CH1.
			jdbc.update("INSERT INTO int_t_channel_provider VALUES (?, ?, 'S')", p[0].equals("OFF") ? "CH2" : "CH1", p[0]);
			jdbc.update("INSERT INTO int_t_system_provider VALUES (?, 'S1', 'S')", p[0]);
			if (!p[0].equals("NOCRED")) {
				jdbc.update("INSERT INTO int_t_provider_credential VALUES (?, 'S1')", p[0]);
			}
		}
		// OFF has a detail row but is still left out of the list. AA has no detail row but is
		// listed, so the detail table is joined as optional.
		jdbc.update("INSERT INTO int_t_provider_detail VALUES ('HB'), ('HA'), ('OFF')");

		ProviderDaoImpl dao = new ProviderDaoImpl();
		// The DAO gets the same data source, so its queries see the rows inserted above.
		dao.setDataSource(ds);
		ProviderManagerImpl manager = new ProviderManagerImpl();
		manager.setProviderDao(dao);

		List<String> providers = new ArrayList<String>();
		for (Provider provider : manager.getProviders()) {
			providers.add(provider.getProductType() + " " + provider.getCode() + " " + provider.getDescr() + " " + provider.getName());
		}
		// The expected list is ordered by product type and then code. Descriptions start each word
		// with a capital, and a hyphen also begins a word. Names are trimmed and upper-cased.
		assertEquals(List.of("AIR AA Air Alpha ALPHA", "HOT HA H A HA", "HOT HB Hotel Beds-One BEDS"), providers);
	}
}
