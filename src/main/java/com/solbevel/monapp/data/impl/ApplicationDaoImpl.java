/*
 * Loads applications and their components and channels from SQL tables, optionally filtered by
 * application code, through a JdbcTemplate built in setDataSource. That method therefore has to be
 * called before any query. Each query method logs the message of a failure and rethrows the same
 * exception.
 */
package com.solbevel.monapp.data.impl;

import com.solbevel.monapp.data.ApplicationDao;
import com.solbevel.monapp.data.model.Application;
import com.solbevel.monapp.data.model.Channel;
import com.solbevel.monapp.data.model.Component;
import com.solbevel.monapp.data.rowmapper.ApplicationRowMapper;

import java.util.List;

import javax.sql.DataSource;

import org.apache.log4j.Logger;
import org.springframework.jdbc.core.JdbcTemplate;

public class ApplicationDaoImpl implements ApplicationDao{

	private static final Logger logger = Logger.getLogger(ApplicationDaoImpl.class);
	private JdbcTemplate jdbcTemplate;
		
	private static final String GET_APPLICATIONS = 
			  new StringBuilder().append("SELECT APP_CODE, APP_NAME, APP_DESC FROM MON_APPLICATIONS").toString();

	/**
	 * IFNULL(?, COM_APPCOD) turns a null code into COM_APPCOD = COM_APPCOD, so every component
	 * with a non-null code is returned. An empty string is not null and matches only rows whose
	 * code is empty.
	 */
	private static final String GET_COMPONENTS = 
			  new StringBuilder().append("SELECT COM_CODE, COM_APPCOD, COM_NAME, COM_DESC ")
				.append("  FROM MON_COMPONENTS ")
				.append(" WHERE COM_APPCOD = IFNULL(?, COM_APPCOD)").toString();

	/**
	 * Uses the same null-means-all filter as the component query, applied to the channel's
	 * application code.
	 */
	private static final String GET_CHANNELS = 
			  new StringBuilder().append("SELECT CHN_CODE, CHN_APPCOD, CHN_NAME, CHN_DESC ")
				.append(" FROM MON_CHANNELS ")
				.append(" WHERE CHN_APPCOD = IFNULL(?, CHN_APPCOD) ").toString();
	
	@Override
	public void setDataSource(DataSource dataSource) {
		jdbcTemplate = new JdbcTemplate(dataSource);
	}

	@Override
	public List<Application> getApplications() throws Exception {
		List<Application> list = null;
		try {
			// The empty argument array matches the query, which has no placeholders.
			list = jdbcTemplate.query(GET_APPLICATIONS
					, new Object[] { }
					, new ApplicationRowMapper.ApplicationRowMapper1());
		} 
		catch (Exception e){
			logger.error("There was an error executing query: " + e.getMessage());
			throw e;
		}
		return list;
	}

	@Override
	public List<Component> getComponents(String appcode) throws Exception{
		try {
			// The code is bound as the single IFNULL parameter, so passing null returns components
			// of all applications.
			return jdbcTemplate.query(GET_COMPONENTS 
					, new Object[] {appcode}
					, new ApplicationRowMapper.ComponentRowMapper1() );
		}
		catch (Exception e) {
			logger.error("There was an error executing query: " + e.getMessage());
			throw e;
		}
	}
	
	@Override
	public List<Channel> getChannels(String appcode) throws Exception {
		try {
			return  jdbcTemplate.query(GET_CHANNELS
							, new Object[] {appcode}
							, new ApplicationRowMapper.ChannelRowMapper1());
		}
		catch (Exception e) {
			logger.error("There was an error executing query: " + e.getMessage());
			throw e;
		}
	}
	
}
