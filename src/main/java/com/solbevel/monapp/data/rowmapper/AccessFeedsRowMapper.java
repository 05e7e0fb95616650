/*
 * Maps one JDBC result row of access-feed counts into an AccessFeed. It reads the product type,
 * request total, date, hour and minute by column alias.
 */
package com.solbevel.monapp.data.rowmapper;

import com.solbevel.monapp.data.model.AccessFeed;

import java.sql.ResultSet;

import org.springframework.dao.DataAccessException;
import org.springframework.dao.DataRetrievalFailureException;
import org.springframework.jdbc.core.RowMapper;

public class AccessFeedsRowMapper 
{
	/**
	 * Access feeds row mapper.
	 *
	 */
	public final static class AccessFeedsRowMapper1 implements RowMapper<AccessFeed>
	{
		@Override
		public AccessFeed mapRow(ResultSet resultSet, int rowNum) throws DataAccessException 
		{
			final AccessFeed accessFeed = new AccessFeed();
			
			try 
			{
				accessFeed.setProductType(resultSet.getString("TIPO_PRODUCTO"));
				accessFeed.setTotalRequest(resultSet.getInt("TOTAL_PETICIONES"));
				// Date, hour and minute stay as text. getAccessFeeds in AffiliateMangerImpl later
				// parses the date as dd/MM/yyyy and the hour and minute as integers.
				accessFeed.setDate(resultSet.getString("FECHA"));
				accessFeed.setHour(resultSet.getString("HORA"));
				accessFeed.setMinute(resultSet.getString("MINUTO"));
			}
			catch (Exception e) {
				// Any read failure, such as a missing column alias, is rethrown as Spring's
				// unchecked DataRetrievalFailureException, which fits the DataAccessException
				// signature of mapRow.
				throw new DataRetrievalFailureException(e.getMessage(), e);
			}
			
			return accessFeed;
		}
	}
}
