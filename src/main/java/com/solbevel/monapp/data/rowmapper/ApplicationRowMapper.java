/*
 * Three Spring RowMapper classes turn JDBC rows into Application, Component and Channel objects by
 * reading fixed column aliases, so each query that uses one must select those aliases. Each mapper
 * builds a new object per row. Each one rethrows any read failure as DataRetrievalFailureException
 * and keeps the original exception as the cause.
 */
package com.solbevel.monapp.data.rowmapper;

import com.solbevel.monapp.data.model.Application;
import com.solbevel.monapp.data.model.Channel;
import com.solbevel.monapp.data.model.Component;

import java.sql.ResultSet;

import org.springframework.dao.DataAccessException;
import org.springframework.dao.DataRetrievalFailureException;
import org.springframework.jdbc.core.RowMapper;

/**
 * Application row mapper.
 *
 */
public class ApplicationRowMapper 
{
	/**
	 * Application row mapper.
	 *
	 */
	public final static class ApplicationRowMapper1 implements RowMapper<Application>
	{
		@Override
		public Application mapRow(ResultSet resultSet, int rowNum) throws DataAccessException 
		{
			final Application app = new Application();
			
			try 
			{
				app.setCode(resultSet.getString("APP_CODE"));
				app.setName(resultSet.getString("APP_NAME"));
				app.setDescription(resultSet.getString("APP_DESC"));
			}
			catch (Exception e) {
				// Wrapping keeps the original SQLException as the cause while meeting the
				// unchecked DataAccessException contract of mapRow.
				throw new DataRetrievalFailureException(e.getMessage(), e);
			}
			
			return app;
		}
	}
	
	/**
	 * Component row mapper.
	 *
	 */
	public final static class ComponentRowMapper1 implements RowMapper<Component>
	{
		@Override
		public Component mapRow(ResultSet resultSet, int rowNum) throws DataAccessException 
		{
			// A new Component is built for every row, since JdbcTemplate collects each returned
			// object into its result list.
			final Component cmp = new Component();
			
			try 
			{
				// The COM_ aliases must match those selected by the component query; if any one is
				// missing, the whole row fails.
				cmp.setCode(resultSet.getString("COM_CODE"));
				cmp.setName(resultSet.getString("COM_NAME"));
				cmp.setAppcode(resultSet.getString("COM_APPCOD"));
				cmp.setDescription(resultSet.getString("COM_DESC"));
			}
			catch (Exception e) {
				throw new DataRetrievalFailureException(e.getMessage(), e);
			}
			
			return cmp;
		}
	}
	
	/**
	 * Channel row mapper.
	 *
	 */
	public final static class ChannelRowMapper1 implements RowMapper<Channel>
	{
		@Override
		public Channel mapRow(ResultSet resultSet, int rowNum) throws DataAccessException 
		{
			final Channel chann = new Channel();
			
			try 
			{
				// The CHN_ aliases must match the channel query's select list in the same way.
				chann.setCode(resultSet.getString("CHN_CODE"));
				chann.setName(resultSet.getString("CHN_NAME"));
				chann.setDescription(resultSet.getString("CHN_DESC"));
			}
			catch (Exception e) {
				throw new DataRetrievalFailureException(e.getMessage(), e);
			}
			
			return chann;
		}
	}
}
