/*
 * Turns each row of the provider query in ProviderDaoImpl into a Provider by reading the aliases
 * that query selects.
 */
package com.solbevel.monapp.data.rowmapper;

import com.solbevel.monapp.data.model.Provider;

import java.sql.ResultSet;

import org.springframework.dao.DataAccessException;
import org.springframework.dao.DataRetrievalFailureException;
import org.springframework.jdbc.core.RowMapper;

/**
 * Provider row mapper.
 *
 */
public class ProviderRowMapper 
{
	/**
	 * Provider row mapper.
	 *
	 */
	public final static class ProviderRowMapper1 implements RowMapper<Provider>
	{
		@Override
		public Provider mapRow(ResultSet rs, int rowNum) throws DataAccessException 
		{
			final Provider app = new Provider();
			
			try 
			{
				// PRO_NAME arrives already upper-cased and trimmed, and PRO_DESCR in initial
				// capitals, as the SQL produces them; no formatting happens here.
				app.setCode(rs.getString("PRO_CODE"));
				app.setName(rs.getString("PRO_NAME"));
				app.setDescr(rs.getString("PRO_DESCR"));
				app.setProductType(rs.getString("PRO_TPROD"));
			}
			catch (Exception e) {
				throw new DataRetrievalFailureException(e.getMessage(), e);
			}
			
			return app;
		}
	}
	
}
